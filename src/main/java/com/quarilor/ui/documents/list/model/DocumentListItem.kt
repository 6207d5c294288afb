/*
 * Plain list row that exposes a single Document through the IDocumentListItem contract.
 */
package com.quarilor.ui.documents.list.model

import com.quarilor.model.Document

data class DocumentListItem(
    override val document: Document,
) : IDocumentListItem
