/*
 * Form list item for a date-time metadata field. It stores the value as millis plus time-only and
 * date-only flags. It formats them into the text shown when unfocused and into the value for the
 * generated document name, so both always agree; a null millis goes to the formatter unchanged.
 */
package com.quarilor.ui.documents.list.model

import com.quarilor.model.MetaDataDateTime

data class InputMetaDataDateTimeListItem(
    override val formId: Int,
    override val id: Int,
    override val title: String,
    override val isRequired: Boolean,
    override val isFocused: Boolean,
    override val content: String?,
    override val focusedContent: String?,
    override val isValid: Boolean,
    val millis: Long?,
    val isTimeOnly: Boolean,
    val isDateOnly: Boolean,
    val isToday: Boolean
) : ITextInputMetaDataListItem {

    override val formattedContent: String?
        get() = MetaDataDateTime.getFormattedContent(millis, isTimeOnly, isDateOnly)

    override fun createCopy(): IInputMetaDataListItem = copy()

    override val valueForDocumentGeneratedName: String?
        get() = formattedContent
}
