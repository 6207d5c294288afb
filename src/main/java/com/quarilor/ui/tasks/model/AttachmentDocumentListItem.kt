/*
 * Pairs a document with whether it is selected.
 */
package com.quarilor.ui.tasks.model

import com.quarilor.model.Document

data class AttachmentDocumentListItem(
        val document: Document,
        val isSelected: Boolean
)
