/*
 * Contract for list rows backed by a Document, so callers can read the document whatever the row
 * type.
 */
package com.quarilor.ui.documents.list.model

import com.quarilor.model.Document

interface IDocumentListItem {
    val document: Document
}
