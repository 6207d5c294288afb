/*
 * Form list item for a numeric metadata field. It keeps the parsed number, its digits and places
 * and optional min and max bounds beside the shared text-input state.
 */
package com.quarilor.ui.documents.list.model

import com.quarilor.model.MetaDataNumber

data class InputMetaDataNumberListItem(
    override val formId: Int,
    override val id: Int,
    override val title: String,
    override val isRequired: Boolean,
    override val isFocused: Boolean,
    override val content: String?,
    override val focusedContent: String?,
    override val isValid: Boolean,
    val number: Double?,
    val digits: Int,
    val places: Int,
    val min: Int?,
    val max: Int?,
    val highLight: Boolean
) : ITextInputMetaDataListItem {

    /**
     * The formatted value comes from number, so an unfocused field shows the number with its
     * places rather than the text typed.
     */
    override val formattedContent: String?
        get() = MetaDataNumber.getFormattedContent(number, places)

    /**
     * copy() with no arguments gives an equal but separate instance through the list item
     * interface.
     */
    override fun createCopy(): IInputMetaDataListItem = copy()

    override val valueForDocumentGeneratedName: String?
        get() = formattedContent
}
