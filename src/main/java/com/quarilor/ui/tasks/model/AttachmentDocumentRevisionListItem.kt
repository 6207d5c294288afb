/*
 * Pairs a document revision with whether it is selected.
 */
package com.quarilor.ui.tasks.model

import com.quarilor.model.DocumentRevision

data class AttachmentDocumentRevisionListItem(
        val revision: DocumentRevision,
        val isSelected: Boolean
)
