/*
 * Callbacks for a document row, one for the row itself and one for its menu.
 */
package com.quarilor.ui.documents.list.listeners

import com.quarilor.model.Document

interface DocumentListener {
    fun onDocumentClicked(document: Document)
    fun onDocumentMenuClicked(document: Document)
}
