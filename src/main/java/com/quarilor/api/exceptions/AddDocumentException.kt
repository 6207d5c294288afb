/*
 * Wraps an upload error with the failing document's index and the revisions already uploaded.
 */
package com.quarilor.api.exceptions

import com.quarilor.model.DocumentRevision

class AddDocumentException(val error: Throwable, val failedDocumentIndex: Int,
                           val uploadedDocuments: List<DocumentRevision>) : Exception()
