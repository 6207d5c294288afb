/*
 * Holds revision upload toggles: which replace and rename options show, their checked states, and
 * the rename target.
 */
package com.quarilor.ui.documents.list.model

data class UploadDocumentRevisionListItem(
    val revisionToggleChecked: Boolean,
    val showAdditionalOptions: Boolean,
    val revisionForDocumentName: String?,

    val showReplaceRevision: Boolean,
    val replaceRevision: Boolean,

    val showRenameRevision: Boolean,
    val renameRevisionChecked: Boolean,
    val renameRevisionTo: String,
)
