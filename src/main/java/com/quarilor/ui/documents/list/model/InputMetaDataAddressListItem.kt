/*
 * Holds one address-field row of a document metadata form as an immutable data class. Only a
 * street row contributes to the generated document name.
 */
package com.quarilor.ui.documents.list.model

data class InputMetaDataAddressListItem(
    override val formId: Int,
    override val id: Int,
    override val title: String,
    override val isRequired: Boolean,
    override val isFocused: Boolean,
    override val focusedContent: String?,
    override val content: String?,
    override val isValid: Boolean,
    val text: String?,
    val isStreet: Boolean = false,
    val isZip: Boolean = false,
    val isCity: Boolean = false,
    val isState: Boolean = false,
    val isCountry: Boolean = false,
    val isTelephone: Boolean = false,
    val isCellphone: Boolean = false
) : ITextInputMetaDataListItem {

    override fun createCopy(): IInputMetaDataListItem = copy()

    /**
     * The displayed value comes from text, not from content or focusedContent.
     */
    override val formattedContent: String? get() = text

    override val valueForDocumentGeneratedName: String? get() {
        if (isStreet) {
            // Empty street content yields null, the same result as any non-street row.
            return content?.takeIf { it.isNotEmpty() }
        }

        return null
    }
}
