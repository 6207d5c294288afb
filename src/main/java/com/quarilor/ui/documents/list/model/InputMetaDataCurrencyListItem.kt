/*
 * Form list item for a currency metadata field. It keeps the parsed amount and its Currency beside
 * the shared text-input state. It derives both the shown text and the value for the generated
 * document name from those two, not from content, so a null number is passed to the formatter as
 * is.
 */
package com.quarilor.ui.documents.list.model

import com.quarilor.model.MetaDataCurrency
import java.util.Currency

data class InputMetaDataCurrencyListItem(
    override val formId: Int,
    override val id: Int,
    override val title: String,
    override val isRequired: Boolean,
    override val isFocused: Boolean,
    override val content: String?,
    override val focusedContent: String?,
    override val isValid: Boolean,
    val number: Double?,
    val currency: Currency,
    val min: Int?,
    val max: Int?,
    val highLight: Boolean
) : ITextInputMetaDataListItem {

    /**
     * The symbol is left out because the input layout shows it as a prefix.
     */
    override val formattedContent: String?
        get() = MetaDataCurrency.getFormattedContentWithoutSymbol(number, currency)

    override fun createCopy(): IInputMetaDataListItem = copy()

    override val valueForDocumentGeneratedName: String?
        get() = formattedContent
}
