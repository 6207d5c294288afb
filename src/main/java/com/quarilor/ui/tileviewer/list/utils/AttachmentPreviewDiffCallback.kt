/*
 * Compares two attachment-preview lists row by row, choosing the rule by view type. Type 1 rows
 * (AttachmentPreview) match by path and never count as changed. Type 2 rows (String) always match,
 * change when their text differs, and carry the new text as payload. Other types never match.
 */
package com.quarilor.ui.tileviewer.list.utils

import com.quarilor.model.AttachmentPreview
import com.quarilor.model.ListItem
import com.quarilor.ui.BaseDiffCallback

/**
 * Diff Callback class that calculates the difference between two list when displaying attachment previews.
 */
class AttachmentPreviewDiffCallback(
    oldList: List<ListItem<*>>,
    newList: List<ListItem<*>>
) : BaseDiffCallback(oldList, newList) {

    override fun areItemsTheSame(viewType: Int, oldData: Any?, newData: Any?): Boolean =
        when (viewType) {
            1 -> (oldData as AttachmentPreview).path == (newData as AttachmentPreview).path
            2 -> true
            else -> false
        }

    override fun areContentsTheSame(viewType: Int, oldData: Any?, newData: Any?): Boolean =
        when (viewType) {
            1 -> true
            // Both values are cast to String for this type, so any other data type throws
            // ClassCastException.
            2 -> (oldData as String == newData as String)
            else -> false
        }

    override fun getChangePayload(viewType: Int, oldData: Any?, newData: Any?): Any? =
        when (viewType) {
            2 -> newData as String
            else -> null
        }
}
