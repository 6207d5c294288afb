/*
 * Joins street, newline and "zip city", leaving out each separator after an empty part.
 */
package com.quarilor.util

object FormatUtils {

    fun formatAddress(street: String, zipCode: String, city: String): String {
        val secondAddressRow = "$zipCode${if (zipCode.isEmpty()) "" else " "}$city"

        return "$street${if (street.isEmpty()) "" else "\n"}$secondAddressRow"
    }

}
