/*
 * Holds one choice row of a metadata form together with its choice records. MetaDataChoice builds
 * the display text from name and description.
 */
package com.quarilor.ui.documents.list.model

import com.quarilor.model.MetaDataChoice
import com.quarilor.model.MetaDataChoiceItem

data class InputMetaDataChoiceListItem(
    override val formId: Int,
    override val id: Int,
    override val title: String,
    override val isRequired: Boolean,
    override val isFocused: Boolean,
    override val focusedContent: String?,
    override val content: String?,
    override val isValid: Boolean,
    val recordId: Int?,
    val name: String?,
    val description: String?,
    val records: List<MetaDataChoiceItem>
) : ITextInputMetaDataListItem {

    /**
     * A data-class copy() with no arguments shares the same records list instance.
     */
    override fun createCopy(): IInputMetaDataListItem = copy()

    override val formattedContent: String? get() = MetaDataChoice.getFormattedContent(name, description)

    /**
     * Falls back to description only when name is null, so an empty name is still returned.
     */
    override val valueForDocumentGeneratedName: String? get() = name ?: description
}
