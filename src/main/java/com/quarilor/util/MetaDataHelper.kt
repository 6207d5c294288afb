/*
 * Builds a typed, display-ready meta-data object from a form field definition, the values a
 * document already stores for it, and an optional map of default values. parseMetaData is the only
 * public entry; it switches on the field's form type and hands the same three inputs to one
 * private builder. Each builder copies the field's id, name and required flag, reads type-specific
 * settings from field.options by OptionName, and fills the content from defaultMetaData.mapValues
 * (keyed by field id) first, falling back to the document's stored human-readable value. Choice
 * and address builders walk field.children and match each child by its API name. The object keeps
 * no state between calls.
 */
package com.quarilor.util

import com.quarilor.model.DefaultMetaData
import com.quarilor.model.DocumentMetaData
import com.quarilor.model.Field
import com.quarilor.model.IMetaData
import com.quarilor.model.MetaDataAddress
import com.quarilor.model.MetaDataAddressChild
import com.quarilor.model.MetaDataCheckbox
import com.quarilor.model.MetaDataChoice
import com.quarilor.model.MetaDataChoiceItem
import com.quarilor.model.MetaDataCounter
import com.quarilor.model.MetaDataCurrency
import com.quarilor.model.MetaDataDateTime
import com.quarilor.model.MetaDataNumber
import com.quarilor.model.MetaDataRating
import com.quarilor.model.MetaDataText
import com.quarilor.model.MetaDataUnknown
import com.quarilor.model.Option
import java.util.Currency
import java.util.Locale

object MetaDataHelper {
    /**
     * Content stays a raw string. Only the first document entry is read, so an empty list with no
     * default gives null content.
     */
    private fun createMetaDataUnknown(
        field: Field,
        documentMetaData: List<DocumentMetaData>,
        defaultMetaData: DefaultMetaData?,
    ) = MetaDataUnknown(
        id = field.id,
        title = field.name,
        isRequired = field.required,
        content = defaultMetaData?.mapValues?.get(field.id)
            ?: documentMetaData.getOrNull(0)?.humanReadableValue,
    )

    /**
     * A height of 21 or more marks long text, and 20 does not. The EMAIL and URL options use
     * toBoolean, which is true only for "true" in any case, so a missing option or any other text
     * gives false.
     */
    private fun createMetaDataText(
        field: Field,
        documentMetaData: List<DocumentMetaData>,
        defaultMetaData: DefaultMetaData?,
    ) = MetaDataText(
        id = field.id,
        title = field.name,
        isRequired = field.required,
        isLongText = field.height > 20,
        isEmail = field.options.find { it.name == Option.OptionName.EMAIL }?.value?.toBoolean() ?: false,
        isUrl = field.options.find { it.name == Option.OptionName.URL }?.value?.toBoolean() ?: false,
        content = defaultMetaData?.mapValues?.get(field.id)
            ?: documentMetaData.getOrNull(0)?.humanReadableValue,
    )

    /**
     * DIGITS and PLACES fall back to 0 when absent or not an integer, while MIN and MAX stay null.
     * A default that does not parse as a double yields null and so falls through to the document
     * value. For example, default "x" with document "3" gives 3.0, and default "12.5" gives 12.5.
     */
    private fun createMetaDataNumber(
        field: Field,
        documentMetaData: List<DocumentMetaData>,
        defaultMetaData: DefaultMetaData?,
    ) = MetaDataNumber(
        id = field.id,
        title = field.name,
        isRequired = field.required,
        digits = field.options.find { it.name == Option.OptionName.DIGITS }?.value?.toIntOrNull() ?: 0,
        places = field.options.find { it.name == Option.OptionName.PLACES }?.value?.toIntOrNull() ?: 0,
        min = field.options.find { it.name == Option.OptionName.MIN }?.value?.toIntOrNull(),
        max = field.options.find { it.name == Option.OptionName.MAX }?.value?.toIntOrNull(),
        highLight = field.options.find { it.name == Option.OptionName.HIGHLIGHT }?.value?.toBoolean()
            ?: false,
        content = defaultMetaData?.mapValues?.get(field.id)?.toDoubleOrNull()
            ?: documentMetaData.getOrNull(0)?.humanReadableValue?.toDoubleOrNull(),
    )

    /**
     * DATETIME leaves both flags false. A default value is used as-is, even when empty. An empty
     * document value becomes null through takeIf, so the field shows no content.
     */
    private fun createMetaDataDateTime(
        field: Field,
        documentMetaData: List<DocumentMetaData>,
        defaultMetaData: DefaultMetaData?,
    ) = MetaDataDateTime(
        id = field.id,
        title = field.name,
        isRequired = field.required,
        isTimeOnly = field.formFieldType == Field.FormFieldType.TIME,
        isDateOnly = field.formFieldType == Field.FormFieldType.DATE,
        isToday = field.options.find { it.name == Option.OptionName.TODAY }?.value?.toBoolean() ?: false,
        content = defaultMetaData?.mapValues?.get(field.id)
            ?: documentMetaData.getOrNull(0)?.humanReadableValue?.takeIf { it.isNotEmpty() },
    )

    /**
     * Integers only: a stored "4.0" fails toIntOrNull and gives null. An unparsable default falls
     * through to the document value.
     */
    private fun createMetaDataCounter(
        field: Field,
        documentMetaData: List<DocumentMetaData>,
        defaultMetaData: DefaultMetaData?,
    ) = MetaDataCounter(
        id = field.id,
        title = field.name,
        isRequired = field.required,
        content = defaultMetaData?.mapValues?.get(field.id)?.toIntOrNull()
            ?: documentMetaData.getOrNull(0)?.humanReadableValue?.toIntOrNull(),
    )

    /**
     * An explicit CURRENCY option must be a valid ISO 4217 code, or Currency.getInstance throws
     * IllegalArgumentException. Without the option, the currency of the JVM's default locale is
     * used instead.
     */
    private fun createMetaDataCurrency(
        field: Field,
        documentMetaData: List<DocumentMetaData>,
        defaultMetaData: DefaultMetaData?,
    ) = MetaDataCurrency(
        id = field.id,
        title = field.name,
        isRequired = field.required,
        content = defaultMetaData?.mapValues?.get(field.id)?.toDoubleOrNull()
            ?: documentMetaData.getOrNull(0)?.humanReadableValue?.toDoubleOrNull(),
        currency = field.options.find { it.name == Option.OptionName.CURRENCY }?.value?.let { currencyCode ->
            Currency.getInstance(currencyCode)
        } ?: Currency.getInstance(Locale.getDefault()),
        min = field.options.find { it.name == Option.OptionName.MIN }?.value?.toIntOrNull(),
        max = field.options.find { it.name == Option.OptionName.MAX }?.value?.toIntOrNull(),
        highLight = field.options.find { it.name == Option.OptionName.HIGHLIGHT }?.value?.toBoolean()
            ?: false,
    )

    /**
     * The default value is parsed strictly: only exact "true" or "false" count, so "TRUE" or "yes"
     * fall through to the document value. That value is parsed leniently, where "TRUE" counts as
     * true. With neither value present, the box is unchecked.
     */
    private fun createMetaDataCheckbox(
        field: Field,
        documentMetaData: List<DocumentMetaData>,
        defaultMetaData: DefaultMetaData?,
    ) = MetaDataCheckbox(
        id = field.id,
        title = field.name,
        isRequired = field.required,
        isChecked = defaultMetaData?.mapValues?.get(field.id)?.toBooleanStrictOrNull()
            ?: documentMetaData.getOrNull(0)?.humanReadableValue?.toBoolean() ?: false,
    )

    /**
     * Resolves the document's stored name and description from the NAME and DESCRIPTION children.
     * It then turns each record into an item keyed by column id, optionally sorts the items, and
     * picks the selected record id either from the default map or by matching the stored name and
     * description.
     */
    private fun createMetaDataChoice(
        field: Field,
        documentMetaData: List<DocumentMetaData>,
        defaultMetaData: DefaultMetaData?,
    ): MetaDataChoice {
        val records = emptyList<MetaDataChoiceItem>()
        var defaultName: String? = null
        var defaultDescription: String? = null
        // SORT is read leniently: only "true" in any case enables sorting.
        val sortAlphabetically = field.options.find { it.name == Option.OptionName.SORT }?.value?.toBoolean()
            ?: false

        // The meta-data for the choice.
        for (childField in field.children) {
            // Children without a stored document value are skipped. If two children share an API
            // name, the later one's value wins.
            val defaultMetaDataText =
                documentMetaData.find { it.formFieldId == childField.id } ?: continue
            when (childField.name) {
                Field.FormFieldName.NAME.apiValue -> {
                    defaultName = defaultMetaDataText.humanReadableValue
                }

                Field.FormFieldName.DESCRIPTION.apiValue -> {
                    defaultDescription = defaultMetaDataText.humanReadableValue
                }
            }
        }

        // The record values.
        val choiceItems = field.records?.map { record ->
            val recordId = record.id

            // These reset for every record. When several values map to the same column name, the
            // last one seen wins.
            var recordName: String? = null
            var recordDescription: String? = null

            for (recordValue in record.values) {
                for ((columnIdString, value) in recordValue.entries) {
                    // Map keys must be numeric strings, or toInt throws NumberFormatException.
                    // Keys that match no child column are skipped by the continue below.
                    val columnId = columnIdString.toInt()
                    // Get the correct column.
                    val column =
                        field.children.find { columnId == it.id } ?: continue
                    when (column.name) {
                        Field.FormFieldName.NAME.apiValue -> {
                            recordName = value
                        }

                        Field.FormFieldName.DESCRIPTION.apiValue -> {
                            recordDescription = value
                        }
                    }
                }
            }
            // The name and description stay null when the record has no NAME or DESCRIPTION column
            // value.
            MetaDataChoiceItem(recordId, recordName, recordDescription)
        }?.let { choiceItems ->
            if (sortAlphabetically) {
                // Sorts by name, then by description, with nulls first. For example, (B,–), (A,y),
                // (A,x) becomes (A,x), (A,y), (B,–).
                choiceItems.sortedWith(compareBy({ it.name }, { it.description }))
            } else {
                choiceItems
            }
        }.orEmpty()
        /* Check if there is a default value. */
        var choiceId = defaultMetaData?.mapValues?.get(field.id)?.toIntOrNull() ?: choiceItems.find {
            // The first item whose name and description both equal the stored pair wins. When the
            // document stores neither, both are null, so an item with null name and description
            // matches.
            it.name == defaultName && it.description == defaultDescription
        }?.id
        /* Reselect the default value by the chosen record ID. */
        if (defaultMetaData != null) {
            // This only runs when defaults were supplied. The name and description are replaced by
            // the chosen item's. If choiceId matches no item, both become null even when the
            // document had values. For example, default id 9 with items 1 and 2 gives null name
            // and description but keeps recordId 9.
            var matchingChoiceItem =
                choiceId?.let { recordId -> choiceItems.find { choiceItem -> choiceItem.id == recordId } }
            /* Set the new default name and description. */
            defaultName = matchingChoiceItem?.name
            defaultDescription = matchingChoiceItem?.description
        }

        // recordId is null when there is no usable default and no item matches the stored pair.
        return MetaDataChoice(
            id = field.id,
            title = field.name,
            isRequired = field.required,
            recordId = choiceId,
            name = defaultName,
            description = defaultDescription,
            records = choiceItems,
        )
    }

    /**
     * Each child fills one of seven fixed slots by API name, and children with other names are
     * ignored. Titles come from ResourceProvider rather than the child's own name.
     */
    private fun createMetaDataAddress(
        field: Field,
        documentMetaData: List<DocumentMetaData>,
        defaultMetaData: DefaultMetaData?,
    ): MetaDataAddress {
        val isAddressRequired = field.required
        var street: MetaDataAddressChild? = null
        var zip: MetaDataAddressChild? = null
        var city: MetaDataAddressChild? = null
        var state: MetaDataAddressChild? = null
        var country: MetaDataAddressChild? = null
        var telephone: MetaDataAddressChild? = null
        var cellphone: MetaDataAddressChild? = null

        for (childField in field.children) {
            // Unlike the choice builder, a child without a stored value is still kept, with null
            // content unless the default map has its id.
            val defaultMetaDataText =
                documentMetaData.find { it.formFieldId == childField.id }
            // The parent's flag forces every sub-field to be required. For example, an optional
            // address with a required ZIP child gives true for ZIP only, while a required address
            // makes all slots required.
            val isRequired = isAddressRequired || childField.required
            when (childField.name) {
                Field.FormFieldName.STREET.apiValue -> {
                    street = MetaDataAddressChild(
                        id = childField.id,
                        title = ResourceProvider.getStreetString(),
                        isRequired = isRequired,
                        content = defaultMetaData?.mapValues?.get(childField.id)
                            ?: defaultMetaDataText?.humanReadableValue,
                    )
                }

                Field.FormFieldName.ZIP.apiValue -> {
                    zip = MetaDataAddressChild(
                        id = childField.id,
                        title = ResourceProvider.getZipString(),
                        isRequired = isRequired,
                        content = defaultMetaData?.mapValues?.get(childField.id)
                            ?: defaultMetaDataText?.humanReadableValue,
                    )
                }

                Field.FormFieldName.CITY.apiValue -> {
                    city = MetaDataAddressChild(
                        id = childField.id,
                        title = ResourceProvider.getCityString(),
                        isRequired = isRequired,
                        content = defaultMetaData?.mapValues?.get(childField.id)
                            ?: defaultMetaDataText?.humanReadableValue,
                    )
                }

                Field.FormFieldName.STATE.apiValue -> {
                    state = MetaDataAddressChild(
                        id = childField.id,
                        title = ResourceProvider.getStateString(),
                        isRequired = isRequired,
                        content = defaultMetaData?.mapValues?.get(childField.id)
                            ?: defaultMetaDataText?.humanReadableValue,
                    )
                }

                Field.FormFieldName.COUNTRY.apiValue -> {
                    country = MetaDataAddressChild(
                        id = childField.id,
                        title = ResourceProvider.getCountryString(),
                        isRequired = isRequired,
                        content = defaultMetaData?.mapValues?.get(childField.id)
                            ?: defaultMetaDataText?.humanReadableValue,
                    )
                }

                Field.FormFieldName.TELEPHONE.apiValue -> {
                    telephone = MetaDataAddressChild(
                        id = childField.id,
                        title = ResourceProvider.getTelephoneString(),
                        isRequired = isRequired,
                        content = defaultMetaData?.mapValues?.get(childField.id)
                            ?: defaultMetaDataText?.humanReadableValue,
                    )
                }

                Field.FormFieldName.CELLPHONE.apiValue -> {
                    cellphone = MetaDataAddressChild(
                        id = childField.id,
                        title = ResourceProvider.getCellhoneString(),
                        isRequired = isRequired,
                        content = defaultMetaData?.mapValues?.get(childField.id)
                            ?: defaultMetaDataText?.humanReadableValue,
                    )
                }
            }

        }

        // Any slot with no matching child stays null in the result.
        return MetaDataAddress(
            id = field.id,
            title = field.name,
            isRequired = field.required,
            street = street,
            zip = zip,
            city = city,
            state = state,
            country = country,
            telephone = telephone,
            cellphone = cellphone,
        )
    }

    /**
     * stars falls back to 0 when both values are absent or not integers. DEFAULT_STAR and
     * NUM_STARS come only from options and default to 0.
     */
    private fun createMetaDataRating(
        field: Field,
        documentMetaData: List<DocumentMetaData>,
        defaultMetaData: DefaultMetaData?,
    ) = MetaDataRating(
        id = field.id,
        title = field.name,
        isRequired = field.required,
        stars = defaultMetaData?.mapValues?.get(field.id)?.toIntOrNull()
            ?: documentMetaData.getOrNull(0)?.humanReadableValue?.toIntOrNull() ?: 0,
        defaultStars = field.options.find { it.name == Option.OptionName.DEFAULT_STAR }?.value?.toIntOrNull() ?: 0,
        numStars = field.options.find { it.name == Option.OptionName.NUM_STARS }?.value?.toIntOrNull() ?: 0,
    )

    /**
     * The when has no else branch, so it must list every FormFieldType, and a new type will not
     * compile until it gets a branch. With no defaults passed, only document values are used, and
     * the choice builder skips its reselect step.
     */
    fun parseMetaData(
        field: Field, documentMetaDatas: List<DocumentMetaData>,
        defaultMetaData: DefaultMetaData? = null,
    ): IMetaData = when (field.formFieldType) {
        Field.FormFieldType.UNKNOWN -> createMetaDataUnknown(field, documentMetaDatas, defaultMetaData)
        Field.FormFieldType.TEXT -> createMetaDataText(field, documentMetaDatas, defaultMetaData)
        Field.FormFieldType.NUMBER -> createMetaDataNumber(field, documentMetaDatas, defaultMetaData)
        Field.FormFieldType.DATE, Field.FormFieldType.TIME, Field.FormFieldType.DATETIME -> createMetaDataDateTime(
            field, documentMetaDatas, defaultMetaData,
        )

        Field.FormFieldType.COUNTER -> createMetaDataCounter(field, documentMetaDatas, defaultMetaData)
        Field.FormFieldType.CURRENCY -> createMetaDataCurrency(field, documentMetaDatas, defaultMetaData)
        Field.FormFieldType.CHECKBOX -> createMetaDataCheckbox(field, documentMetaDatas, defaultMetaData)
        Field.FormFieldType.CHOICE -> createMetaDataChoice(field, documentMetaDatas, defaultMetaData)
        Field.FormFieldType.ADDRESS -> createMetaDataAddress(field, documentMetaDatas, defaultMetaData)
        Field.FormFieldType.RATING -> createMetaDataRating(field, documentMetaDatas, defaultMetaData)
    }
}
