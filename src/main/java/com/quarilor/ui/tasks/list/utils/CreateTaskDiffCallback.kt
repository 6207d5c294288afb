/*
 * Tells BaseDiffCallback how rows of one list relate between an old and a new list. Identity
 * depends on the row type: types 0 to 4 always match, type 5 matches attachments by id, and every
 * other type never matches. Contents are compared with ==, and the payload is the new row data.
 */
package com.quarilor.ui.tasks.list.utils

import com.quarilor.ui.BaseDiffCallback
import com.quarilor.model.ListItem
import com.quarilor.model.Attachment
import com.quarilor.model.AttachmentDocument
import com.quarilor.model.AttachmentDocumentLocal
import com.quarilor.model.AttachmentLocal
import com.quarilor.ui.tasks.model.TaskAttachmentListItem

class CreateTaskDiffCallback(private val oldData: List<ListItem<*>>, private val newData: List<ListItem<*>>) : BaseDiffCallback(oldData, newData) {

    override fun areItemsTheSame(type: Int, oldData: Any?, newData: Any?): Boolean {

        return when (type) {

            // Single-instance rows: same type means same item
            0, 1, 2, 3, 4 -> {
                true
            }

            5 -> {

                // Both casts assume every type 5 row holds a TaskAttachmentListItem; any other
                // data throws ClassCastException.
                val oldAttachment = (oldData as TaskAttachmentListItem).attachment
                val newAttachment = (newData as TaskAttachmentListItem).attachment

                // Ids are compared only when both attachments share the same concrete class, so an
                // Attachment replaced by an AttachmentLocal with an equal id still counts as a
                // different item.
                return when {
                    oldAttachment is Attachment && newAttachment is Attachment -> {
                        oldAttachment.id == newAttachment.id
                    }
                    oldAttachment is AttachmentDocument && newAttachment is AttachmentDocument -> {
                        oldAttachment.id == newAttachment.id
                    }
                    oldAttachment is AttachmentLocal && newAttachment is AttachmentLocal -> {
                        oldAttachment.id == newAttachment.id
                    }
                    oldAttachment is AttachmentDocumentLocal && newAttachment is AttachmentDocumentLocal -> {
                        oldAttachment.id == newAttachment.id
                    }
                    else -> {
                        // Mixed or unlisted attachment classes are treated as different items, so
                        // the row is removed and inserted rather than updated.
                        false
                    }
                }

            }

            else -> {
                false
            }
        }
    }

    override fun areContentsTheSame(type: Int, oldData: Any?, newData: Any?): Boolean {
        // TaskAttachmentListItem is a plain class without its own equals, so for type 5 rows this
        // compares references and two separately built instances always differ.
        return oldData == newData
    }

    override fun getChangePayload(type: Int, oldData: Any?, newData: Any?): Any? {
        // The payload is the whole new row object rather than a description of what changed.
        return newData
    }
}
