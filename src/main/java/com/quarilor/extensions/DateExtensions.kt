/*
 * Converts between epoch-millisecond Longs and text, in both the API's wire formats and display
 * formats, with DateUtil doing the pattern work and ResourceProvider supplying the relative day
 * words. Display functions first run the day checks, which compare year and day of year of
 * Calendars in the default time zone, and otherwise fall back to a fixed pattern. Parsers turn a
 * null date from DateUtil into 0.
 */
package com.quarilor.extensions

import be.nextapps.core.util.DateUtil
import com.quarilor.util.ResourceProvider
import java.util.Calendar
import java.util.Date
import java.util.TimeZone

/**
 * Z in this pattern is a numeric offset such as +0100, which is why parseApiDate first rewrites
 * every Z in the input as +0000, so a trailing UTC marker parses.
 */
const val FORMAT_API = "yyyy-MM-dd'T'HH:mm:ssZ"         // HH = hours in 24h format | hh in 12 h format | mm minutes | ss seconds
const val FORMAT_API2 = "yyyy-MM-dd'T'HH:mm:ss.SSSZ"
/**
 * The quoted 'Z' is written as a literal letter, not an offset, so formatApiDate3 pairs it with
 * the UTC zone.
 */
const val FORMAT_API3 = "yyyy-MM-dd'T'HH:mm:ss'Z'"
const val FORMAT_API_TIME = "HH:mm:ss"
const val FORMAT_TIME = "HH:mm"
const val FORMAT_TIME_AM_PM = "hh:mm a"
const val FORMAT_DATE = "d MMM yyyy"
const val FORMAT_DATE_TIME = "d MMM yyyy HH:mm"
const val FORMAT_DATE_TIME_AM_PM = "d MMM yyyy hh:mm a"
const val FORMAT_DATE_DOCUMENT_RENAME = "yyyy-MM-dd"
const val FORMAT_TIME_DOCUMENT_RENAME = "HH:mm"

// PARSE AND FORMAT API
fun String.parseApiDate() =
        DateUtil.stringToDate(replace("Z", "+0000"), FORMAT_API)?.time ?: 0L

fun Long.formatApiDate2(): String =
        DateUtil.dateToString(Date(this), FORMAT_API2)

fun Long.formatApiDate3(): String =
        DateUtil.dateToString(Date(this), FORMAT_API3, TimeZone.getTimeZone("UTC"))

fun String.parseApiTime() =
        DateUtil.stringToDate(this, FORMAT_API_TIME)?.time ?: 0L

fun Long.formatApiTime(): String =
        DateUtil.dateToString(Date(this), FORMAT_API_TIME)

// FORMAT TIME AND DATE
fun Long.formatToTime(is24HourFormat: Boolean = true): String {
    return if (is24HourFormat) DateUtil.dateToString(Date(this), FORMAT_TIME)
    else DateUtil.dateToString(Date(this), FORMAT_TIME_AM_PM)
}

fun Long.formatToDate(relative: Boolean = true): String =
        when {
            relative && isToday() -> {
                ResourceProvider.getTodayString(false)
            }
            relative && isYesterday() -> {
                ResourceProvider.getYesterdayString(false)
            }
            relative && isTomorrow() -> {
                ResourceProvider.getTomorrowString()
            }
            else -> {
                DateUtil.dateToString(Date(this), FORMAT_DATE)
            }
        }

/**
 * Unlike formatToDate there is no tomorrow branch, so tomorrow gets the full date-time pattern;
 * for today and yesterday the ResourceProvider string serves as a format whose placeholder
 * receives the time.
 */
fun Long.formatToDateTime(is24HourFormat: Boolean = true): String {
    return when {
        isToday() -> String.format(ResourceProvider.getTodayString(true), formatToTime(is24HourFormat))
        isYesterday() -> String.format(ResourceProvider.getYesterdayString(true), formatToTime(is24HourFormat))
        else -> {
            var format = if (is24HourFormat) FORMAT_DATE_TIME else FORMAT_DATE_TIME_AM_PM
            DateUtil.dateToString(Date(this), format)
        }
    }
}

fun Long.formatToDateTimeDocumentRename(dateOnly: Boolean, timeOnly: Boolean): String {
    var rawDate = DateUtil.dateToString(Date(this), FORMAT_DATE_DOCUMENT_RENAME)
    val rawTime = DateUtil.dateToString(Date(this), FORMAT_TIME_DOCUMENT_RENAME)
    return when {
        // timeOnly wins when both flags are set; with neither, the result is the date, a space and
        // the time, as yyyy-MM-dd HH:mm.
        timeOnly -> rawTime
        dateOnly -> rawDate
        else -> "$rawDate $rawTime"
    }
}

// TIME UTILITY
fun Long.isPast(): Boolean {
    val date = Calendar.getInstance()
    date.timeInMillis = this
    val test = Calendar.getInstance()
    // Year is compared first, so the last day of the previous year counts as past even though its
    // day of year is larger; a time earlier today is not past.
    return date.get(Calendar.YEAR) < test.get(Calendar.YEAR) ||
            (date.get(Calendar.YEAR) == test.get(Calendar.YEAR) && date.get(Calendar.DAY_OF_YEAR) < test.get(Calendar.DAY_OF_YEAR))
}

fun Long.isToday(): Boolean {
    val test = Calendar.getInstance()
    return isSameDay(test)
}

fun Long.isYesterday(): Boolean {
    val test = Calendar.getInstance()
    test.add(Calendar.DAY_OF_YEAR, -1)
    return isSameDay(test)
}

fun Long.isTomorrow(): Boolean {
    val test = Calendar.getInstance()
    test.add(Calendar.DAY_OF_YEAR, 1)
    return isSameDay(test)
}

// HELPER FUNCTIONS
fun Long.isSameDay(other: Calendar): Boolean {
    val date = Calendar.getInstance()
    date.timeInMillis = this
    return date.get(Calendar.YEAR) == other.get(Calendar.YEAR) &&
            date.get(Calendar.DAY_OF_YEAR) == other.get(Calendar.DAY_OF_YEAR)
}
