/*
 * Holds a date, time or date-time field whose content is an API string, parsing it to milliseconds
 * and formatting it for display. The flags pick both the parser and the formatter.
 */
package com.quarilor.model

import com.quarilor.extensions.formatToDate
import com.quarilor.extensions.formatToDateTime
import com.quarilor.extensions.formatToTime
import com.quarilor.extensions.parseApiDate
import com.quarilor.extensions.parseApiTime
import com.quarilor.util.DateTimeUtils
import kotlinx.parcelize.Parcelize

@Parcelize
data class MetaDataDateTime(
    override val id: Int,
    override val title: String,
    override val isRequired: Boolean,
    val content: String?,
    val isTimeOnly: Boolean,
    val isDateOnly: Boolean,
    val isToday: Boolean,
) : IMetaData {

    override val formattedContent: String? get() = getFormattedContent(getMillis(content, isTimeOnly), isTimeOnly, isDateOnly)

    companion object {
        fun getMillis(content: String?, isTimeOnly: Boolean): Long? {
            return if (isTimeOnly) content?.parseApiTime() else content?.parseApiDate()
        }

        // When both flags are set, isTimeOnly wins over isDateOnly. The 24-hour setting is read on
        // each call, so the output follows the current system preference.
        fun getFormattedContent(millis: Long?, isTimeOnly: Boolean, isDateOnly: Boolean): String? {
            val is24HourFormat = DateTimeUtils.is24HourFormat()
            return when {
                isTimeOnly -> millis?.formatToTime(is24HourFormat)
                isDateOnly -> millis?.formatToDate()
                else -> millis?.formatToDateTime(is24HourFormat)
            }
        }

        // A required field needs a value, and any value given must be positive. For example,
        // isValid(0, false) is false, while isValid(null, false) is true.
        fun isValid(content: Long?, isRequired: Boolean): Boolean {
            return (content != null || !isRequired) && (content == null || content > 0)
        }
    }
}
