/*
 * Wraps a single-line title row for a list adapter: create inflates the row layout against its
 * parent without attaching it, and bind writes the given string into the title text view.
 */
package com.quarilor.ui.general.list.viewholder

import android.view.LayoutInflater
import android.view.ViewGroup

import com.quarilor.databinding.ListItemTitleBinding
import com.quarilor.ui.BaseViewHolder

class TitleViewHolder(binding: ListItemTitleBinding) : BaseViewHolder<ListItemTitleBinding>(binding) {

    fun bind(title: String) {
        binding.textViewTitle.text = title
    }

    companion object {
        fun create(parent: ViewGroup): TitleViewHolder {
            val binding = ListItemTitleBinding.inflate(LayoutInflater.from(parent.context), parent, false)
            return TitleViewHolder(binding)
        }
    }
}
