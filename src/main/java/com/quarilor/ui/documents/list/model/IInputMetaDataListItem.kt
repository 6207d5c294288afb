/*
 * Contract for metadata input fields, covering form and field ids, title, required and validity
 * state, and copying.
 */
package com.quarilor.ui.documents.list.model

interface IInputMetaDataListItem {
    val formId: Int
    val id: Int
    val title: String
    val valueForDocumentGeneratedName: String?
    val isRequired: Boolean

    val isValid: Boolean

    fun createCopy(): IInputMetaDataListItem
}
