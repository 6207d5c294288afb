/*
 * Carries a document name, its extension, and whether editing is allowed.
 */
package com.quarilor.ui.documents.list.model

data class InputNameListItem(
    val name: String,
    val canEditName: Boolean,
    val extension: String
)
