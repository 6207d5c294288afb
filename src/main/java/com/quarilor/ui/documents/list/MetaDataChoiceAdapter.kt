/*
 * Dropdown adapter that lists metadata choices, each row showing the name and description
 * formatted together, and passes the tapped choice to a callback. onCreate builds a holder and
 * returns it together with its binding, and onBind hands the item to that holder. The holder
 * stores the bound item so that its single click listener reports whichever item it shows now.
 */
package com.quarilor.ui.documents.list

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.viewbinding.ViewBinding

import com.quarilor.databinding.ListItemDropdownBinding
import com.quarilor.model.MetaDataChoice
import com.quarilor.model.MetaDataChoiceItem
import com.quarilor.ui.BaseDropdownAdapter

class MetaDataChoiceAdapter(
    context: Context,
    private val callback: (MetaDataChoiceItem) -> Unit
) : BaseDropdownAdapter<MetaDataChoiceItem>(context) {

    override fun onCreate(parent: ViewGroup): Pair<Any, ViewBinding> {
        val viewHolder = MetaDataChoiceItemViewHolder.create(parent, callback)
        return Pair(viewHolder, viewHolder.binding)
    }

    override fun onBind(viewHolder: Any, item: MetaDataChoiceItem) {
        (viewHolder as MetaDataChoiceItemViewHolder).bind(item)
    }

    /**
     * The click listener is set once in init and reads the metaDataChoiceItem field, so after a
     * rebind a tap reports the new item.
     */
    class MetaDataChoiceItemViewHolder(val binding: ListItemDropdownBinding, callback: (MetaDataChoiceItem) -> Unit) {

        /**
         * lateinit, so a click before the first bind throws UninitializedPropertyAccessException.
         */
        private lateinit var metaDataChoiceItem: MetaDataChoiceItem

        init {
            binding.root.setOnClickListener {
                callback(metaDataChoiceItem)
            }
        }

        fun bind(metaDataChoiceItem: MetaDataChoiceItem) {
            this.metaDataChoiceItem = metaDataChoiceItem
            binding.textItem.setText(
                MetaDataChoice.getFormattedContent(
                    name = metaDataChoiceItem.name,
                    description = metaDataChoiceItem.description
                )
            )
        }

        companion object {
            fun create(parent: ViewGroup, callback: (MetaDataChoiceItem) -> Unit): MetaDataChoiceItemViewHolder {
                // Inflated with attachToRoot false; the parent only supplies layout parameters.
                val binding = ListItemDropdownBinding.inflate(LayoutInflater.from(parent.context), parent, false)
                return MetaDataChoiceItemViewHolder(binding = binding, callback = callback)
            }
        }
    }
}
