/*
 * Maps a user from capitalized JSON keys, exposing street, zip code and city only through one
 * address string built by FormatUtils.
 */
package com.quarilor.model

import com.quarilor.util.FormatUtils
import com.google.gson.annotations.SerializedName

data class User(@SerializedName("ID") val id: Int,
                @SerializedName("Name") val name: String,
                @SerializedName("Function") val function: String?,
                @SerializedName("Address") private val street: String,
                @SerializedName("Zip") private val zipCode: String,
                @SerializedName("City") private val city: String,
                @SerializedName("Email") val email: String,
                @SerializedName("Phone") val phone: String,
                @SerializedName("Mobile") val mobile: String,
                @SerializedName("Fax") val fax: String) {

    /**
     * Built again on every read; nothing stores the combined address.
     */
    val address: String
        get() = FormatUtils.formatAddress(street, zipCode, city)

    /**
     * Declared outside the constructor, so equals, hashCode, toString and copy ignore it; starts
     * null.
     */
    var imageUrl: String? = null
}
