/*
 * Bundles the file and form values for adding a document to a folder; revisionForDocumentId and
 * documentId default to null when not supplied.
 */
package com.quarilor.model

import java.io.File

data class AddDocumentData(
        val folderId: Int,
        val file: File,
        val name: String,
        val description: String,
        val status: ProjectDocumentStatus,
        val metaData: List<UploadMetaDataForm>,
        val revisionForDocumentId: Int? = null,
        val replaceRevision: Boolean,
        val renameRevision: Boolean,
        val documentId: Int? = null
)
