/*
 * Lets one list hold either a whole document or one revision.
 */
package com.quarilor.model

sealed class DocumentItem {
    data class Document(val document: com.quarilor.model.Document) : DocumentItem()

    data class Revision(val revision: DocumentRevision) : DocumentItem()
}
