package com.quarilor.util

import java.text.DateFormat
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale

object DateTimeUtils {

    // Follows the device locale's short time pattern: "H"/"k" mean a 24-hour clock.
    fun is24HourFormat(): Boolean {
        val pattern = (DateFormat.getTimeInstance(DateFormat.SHORT, Locale.getDefault()) as? SimpleDateFormat)?.toPattern()
        return pattern == null || pattern.contains('H') || pattern.contains('k')
    }

    // Calendar days from the day of `from` to the day of `to`.
    fun getDaysBetween(from: Long, to: Long): Int {
        return ((startOfDay(to) - startOfDay(from)) / (24 * 60 * 60 * 1000L)).toInt()
    }

    private fun startOfDay(millis: Long): Long = Calendar.getInstance().apply {
        timeInMillis = millis
        set(Calendar.HOUR_OF_DAY, 12)
        set(Calendar.MINUTE, 0)
        set(Calendar.SECOND, 0)
        set(Calendar.MILLISECOND, 0)
    }.timeInMillis
}
