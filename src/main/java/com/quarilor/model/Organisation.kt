/*
 * Represents an organisation that Gson reads from JSON and that can be passed between Android
 * components as a Parcelable; street, zip code and city stay private and are exposed only as one
 * combined address string.
 */
package com.quarilor.model

import android.os.Parcelable
import com.quarilor.util.FormatUtils
import com.google.gson.annotations.SerializedName
import kotlinx.parcelize.Parcelize

@Parcelize
data class Organisation(
    @SerializedName("ID")
    val id: Int,
    @SerializedName("Name")
    val name: String,
    @SerializedName("Function")
    val function: String?,
    @SerializedName("VAT")
    val vatNumber: String?,
    @SerializedName("Address")
    private val street: String,
    @SerializedName("Zip")
    private val zipCode: String,
    @SerializedName("City")
    private val city: String,
    @SerializedName("Email")
    val email: String,
    @SerializedName("Phone")
    val phone: String,
    @SerializedName("Fax")
    val fax: String,
) : Parcelable {

    /**
     * Built through FormatUtils on every access rather than stored, so it follows the three
     * private fields.
     */
    val address: String
        get() = FormatUtils.formatAddress(street, zipCode, city)
}
