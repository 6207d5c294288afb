/*
 * Keeps one process-wide set of chosen documents and revisions and notifies a single listener
 * after each add or remove. init() must run before getInstance(). Each later init() replaces the
 * shared instance and drops earlier selections and the listener. Documents are matched by id and
 * revisions by revisionId.
 */
package com.quarilor.ui.tasks.model

import com.quarilor.model.Document
import com.quarilor.model.DocumentRevision

class AttachmentPickerHelper {

    /**
     * This list is public and accepts any object. Only Document and DocumentRevision entries can
     * be matched or removed by the methods below.
     */
    val documentAttachments = mutableListOf<Any>()

    private var listener: AttachmentPickerHelperListener? = null

    companion object {
        /**
         * Set only by init(). Every call creates a new helper and discards the old one.
         */
        private var _instance: AttachmentPickerHelper? = null

        fun init() : AttachmentPickerHelper {
            _instance = AttachmentPickerHelper()
            return _instance as AttachmentPickerHelper
        }

        fun getInstance(): AttachmentPickerHelper {
            // getInstance() fails rather than creating an instance lazily.
            if(_instance == null) throw IllegalStateException("Init must be called from the activity class before calling getInstance.")
            return _instance as AttachmentPickerHelper
        }
    }

    fun setListener(listener: AttachmentPickerHelperListener) { this.listener = listener }
    fun isSelected(attachment: Any) : Boolean {
        return if(attachment is Document) {
            return documentAttachments.any { x -> x is Document && x.id == attachment.id }
        } else if(attachment is DocumentRevision) {
            // A revision matches on its revisionId compared against the stored revision's revisionId.
            return documentAttachments.any { x -> x is DocumentRevision && x.revisionId == attachment.revisionId }
        } else {
            // Objects that are neither documents nor revisions are never reported as selected.
            false
        }
    }

    fun addDocumentAttachment(attachment: Any) {
        // No duplicate check is made, so adding the same document twice stores two entries. A
        // later remove clears both because it removes all matches.
        documentAttachments.add(attachment)
        listener?.onContentUpdated()
    }

    fun removeDocumentAttachment(attachment: Any) {
        if(attachment is Document) {
            documentAttachments.removeAll { x -> x is Document && x.id == attachment.id }
        } else if(attachment is DocumentRevision) {
            // Other object types remove nothing, yet the listener below is still notified.
            documentAttachments.removeAll { x -> x is DocumentRevision && x.revisionId == attachment.revisionId }
        }
        listener?.onContentUpdated()
    }

    interface AttachmentPickerHelperListener {
        fun onContentUpdated()
    }
}
