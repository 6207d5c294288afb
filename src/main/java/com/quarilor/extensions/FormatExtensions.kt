/*
 * Formats Doubles through java.text.NumberFormat, rounding to a fixed count of decimals. Plain
 * numbers use either the default locale or, for input fields, US style without grouping; currency
 * amounts use the currency's own decimal count.
 */
package com.quarilor.extensions

import java.text.NumberFormat
import java.util.Currency
import java.util.Locale

fun Double.formatNumber(places: Int): String {
    return getNumberFormat(Locale.getDefault(), places).format(this)
}

fun Double.formatInputNumber(places: Int, digits: Int? = null): String {
    val formatter = getNumberFormat(Locale.US, places)
    formatter.isGroupingUsed = false
    // For example, 1234.5 with places 2 and digits 5 gives 01234.50.
    if (digits != null) formatter.minimumIntegerDigits = digits
    return formatter.format(this)
}

fun Double.formatCurrency(currency: Currency): String =
        getCurrencyFormat(currency).format(this)

private fun getNumberFormat(locale: Locale, places: Int): NumberFormat {
    val format = NumberFormat.getInstance(locale)
    format.minimumFractionDigits = places
    format.maximumFractionDigits = places
    return format
}

private fun getCurrencyFormat(currency: Currency): NumberFormat {
    val format = NumberFormat.getCurrencyInstance(Locale.getDefault())
    format.minimumFractionDigits = currency.defaultFractionDigits
    format.maximumFractionDigits = currency.defaultFractionDigits
    format.currency = currency
    return format
}
