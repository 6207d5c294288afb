// Stand-in for the maker's library object be.nextapps.core.util.DateUtil (not obtainable), written from its
// only caller, com.quarilor.extensions.DateExtensions: SimpleDateFormat parsing and formatting.
package be.nextapps.core.util

import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Date
import java.util.TimeZone

object DateUtil {

    /** Null when the text does not match the format. */
    fun stringToDate(text: String, format: String): Date? =
        try {
            SimpleDateFormat(format).parse(text)
        } catch (e: ParseException) {
            null
        }

    fun dateToString(date: Date, format: String): String = SimpleDateFormat(format).format(date)

    fun dateToString(date: Date, format: String, timeZone: TimeZone): String =
        SimpleDateFormat(format).apply { this.timeZone = timeZone }.format(date)
}
