/*
 * Holds a text form field's state, with flags for long, email and URL input; its raw text serves
 * as the formatted content.
 */
package com.quarilor.ui.documents.list.model

data class InputMetaDataTextListItem(
    override val formId: Int,
    override val id: Int,
    override val title: String,
    override val isRequired: Boolean,
    override val isFocused: Boolean,
    override val content: String?,
    override val focusedContent: String?,
    override val isValid: Boolean,
    val text: String?,
    val isLongText: Boolean,
    val isEmail: Boolean,
    val isUrl: Boolean,
) : ITextInputMetaDataListItem {
    override val formattedContent: String?
        get() = this.text

    override fun createCopy(): IInputMetaDataListItem = copy()

    override val valueForDocumentGeneratedName: String?
        get() {
            // Empty content counts as no value, so both "" and null yield null.
            return this.content?.takeIf { it.isNotEmpty() }
        }
}
