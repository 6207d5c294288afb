/*
 * Dropdown adapter that lists project document statuses by name and passes the tapped status to a
 * callback. onCreate builds a holder and returns it with its binding, and onBind gives the holder
 * its status.
 */
package com.quarilor.ui.documents.list

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.viewbinding.ViewBinding

import com.quarilor.databinding.ListItemDropdownBinding
import com.quarilor.model.ProjectDocumentStatus
import com.quarilor.ui.BaseDropdownAdapter

class StatusAdapter(context: Context, private val callback: (status: ProjectDocumentStatus) -> Unit) :
    BaseDropdownAdapter<ProjectDocumentStatus>(context) {

    override fun onCreate(parent: ViewGroup): Pair<Any, ViewBinding> {
        val viewHolder = StatusViewHolder.create(parent, callback)
        return Pair(viewHolder, viewHolder.binding)
    }

    override fun onBind(viewHolder: Any, item: ProjectDocumentStatus) {
        (viewHolder as StatusViewHolder).bind(item)
    }

    /**
     * The click listener is attached once in init and reads the status field, so after the row is
     * rebound a tap reports the newly bound status.
     */
    class StatusViewHolder(val binding: ListItemDropdownBinding, callback: (status: ProjectDocumentStatus) -> Unit) {
        /**
         * lateinit, so a tap before the first bind throws UninitializedPropertyAccessException.
         */
        private lateinit var status: ProjectDocumentStatus

        init {
            binding.root.setOnClickListener {
                callback(status)
            }
        }

        fun bind(status: ProjectDocumentStatus) {
            this.status = status
            binding.textItem.setText(status.name)
        }

        companion object {
            fun create(parent: ViewGroup, callback: (status: ProjectDocumentStatus) -> Unit): StatusViewHolder {
                // attachToRoot is false because the dropdown adds the row view itself; the parent
                // only provides layout parameters.
                val binding = ListItemDropdownBinding.inflate(LayoutInflater.from(parent.context), parent, false)
                return StatusViewHolder(binding = binding, callback = callback)
            }
        }
    }
}
