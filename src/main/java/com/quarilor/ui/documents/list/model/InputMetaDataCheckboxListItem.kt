/*
 * Holds one checkbox row of a metadata form. Its value for the generated document name is always
 * isChecked as the string "true" or "false".
 */
package com.quarilor.ui.documents.list.model

data class InputMetaDataCheckboxListItem(
    override val formId: Int,
    override val id: Int,
    override val title: String,
    override val isRequired: Boolean,
    override val isValid: Boolean,
    val isChecked: Boolean
) : IInputMetaDataListItem {

    override val valueForDocumentGeneratedName: String get() = this.isChecked.toString()

    override fun createCopy(): IInputMetaDataListItem = copy()
}
