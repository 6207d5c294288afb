/*
 * Describes a project read from JSON by Gson, which maps keys through SerializedName, so Details
 * fills description and Address fills street.
 */
package com.quarilor.model

import com.google.gson.annotations.SerializedName

data class Project(
    @SerializedName("ID")
    val id: Int,
    @SerializedName("Name")
    val name: String,
    @SerializedName("Details")
    val description: String?,
    @SerializedName("CustomerID")
    val customerId: Int,
    @SerializedName("Customer")
    val customer: Customer,
    @SerializedName("City")
    val city: String?,
    @SerializedName("Address")
    val street: String?,
    @SerializedName("Flags")
    val flags: Flags
) {
    /**
     * Declared in the body, so equals, hashCode, copy and toString ignore it.
     */
    var imageUrl: String? = null

    // City and street joined by a comma, or null when neither has any text
    val address: String?
        get() = listOfNotNull(city, street)
            .filter { it.isNotEmpty() }
            .joinToString(", ")
            .ifEmpty { null }
}
