/*
 * Pairs a document's details with the ID of the project it belongs to.
 */
package com.quarilor.ui.documents.model

import com.quarilor.model.DocumentDetails

data class DocumentDetailsWrapper(
    val projectId: Int,
    val documentDetails: DocumentDetails
)
