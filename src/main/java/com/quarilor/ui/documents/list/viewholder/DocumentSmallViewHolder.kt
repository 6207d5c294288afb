/*
 * Compact document row showing the file name and type icon. A tap reports the bound document to
 * the listener given at creation. The create factory inflates the layout without attaching it to
 * the parent.
 */
package com.quarilor.ui.documents.list.viewholder

import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.quarilor.databinding.ListItemDocumentSmallBinding
import com.quarilor.model.Document

class DocumentSmallViewHolder(
    private val binding: ListItemDocumentSmallBinding,
    private val listener: DocumentSmallViewHolderListener
) : RecyclerView.ViewHolder(binding.root) {

    /**
     * Assigned in bind; a click before the first bind throws UninitializedPropertyAccessException.
     */
    private lateinit var document: Document

    /**
     * The listener is attached once and reads the latest bound document, so it stays correct after
     * recycling.
     */
    init {
        binding.root.setOnClickListener {
            listener.onDocumentClicked(document)
        }
    }

    fun bind(document: Document) {
        this.document = document

        binding.textFileName.text = document.name
        binding.imageDocumentIcon.setImageResource(document.type.iconResId)
    }

    companion object {
        fun create(
            parent: ViewGroup,
            listener: DocumentSmallViewHolderListener
        ): DocumentSmallViewHolder {
            val binding = ListItemDocumentSmallBinding.inflate(
                LayoutInflater.from(parent.context),
                parent,
                false
            )
            return DocumentSmallViewHolder(binding, listener)
        }
    }

    interface DocumentSmallViewHolderListener {
        fun onDocumentClicked(document: Document)
    }
}
