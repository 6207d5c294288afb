/*
 * Tells BaseDiffCallback how rows of a task detail list relate between an old and a new list.
 * Types 1, 2, 3, 5 and 6 always match, options match by title, previews match by path, and
 * contents are compared with ==.
 */
package com.quarilor.ui.tasks.list.utils

import com.quarilor.ui.BaseDiffCallback
import com.quarilor.model.ListItem
import com.quarilor.model.AttachmentPreview
import com.quarilor.ui.tasks.model.TaskOptionListItem

class TaskDetailDiffCallback(oldList: List<ListItem<*>>, newList: List<ListItem<*>>) : BaseDiffCallback(oldList, newList) {

    override fun areItemsTheSame(type: Int, oldData: Any?, newData: Any?): Boolean {

        return when(type) {

            // Single-instance rows: same type means same item
            1, 2, 3, 5, 6 -> true

            // Two different options with the same title are treated as one item.
            4 -> {
                (oldData as TaskOptionListItem).title == (newData as TaskOptionListItem).title
            }

            // Previews are identified only by path, so a changed file at the same path counts as
            // the same item.
            7 -> {
                (oldData as AttachmentPreview).path == (newData as AttachmentPreview).path
            }

            else -> false
        }
    }

    override fun areContentsTheSame(type: Int, oldData: Any?, newData: Any?): Boolean {
        return oldData == newData
    }

    override fun getChangePayload(type: Int, oldData: Any?, newData: Any?): Any? {
        return newData
    }
}
