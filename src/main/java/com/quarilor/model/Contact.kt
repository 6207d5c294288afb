/*
 * Models a contact read from JSON through Gson field names and passed between Android components
 * as a Parcelable. writeToParcel and the hand-written CREATOR share one field layout: id, name and
 * function, then the optional organisation list, then seven strings. Both sides must read and
 * write in the same order. Street, zip and city stay private and are exposed only through the
 * computed address.
 */
package com.quarilor.model

import android.annotation.SuppressLint
import android.os.Parcel
import android.os.Parcelable
import kotlinx.parcelize.parcelableCreator
import com.quarilor.util.FormatUtils
import com.google.gson.annotations.SerializedName

@SuppressLint("ParcelCreator")
data class Contact(
        @SerializedName("ID") val id: Int,
        @SerializedName("Name") val name: String,
        @SerializedName("Function") val function: String?,
        @SerializedName("Organizations") val organisations: List<Organisation>?,
        @SerializedName("Address") private val street: String,
        @SerializedName("Zip") private val zipCode: String,
        @SerializedName("City") private val city: String,
        @SerializedName("Email") val email: String,
        @SerializedName("Phone") val phone: String,
        @SerializedName("Mobile") val mobile: String,
        @SerializedName("Fax") val fax: String): Parcelable {

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<Contact> = object: Parcelable.Creator<Contact> {
            override fun createFromParcel(parcel: Parcel): Contact {
                val id = parcel.readInt()
                // The non-null assertion throws if this slot holds null; function, read next, is
                // the only nullable string.
                val name = parcel.readString()!!
                val function = parcel.readString()
                // 0 marks a missing organisation list
                val organisationHasArray = parcel.readInt()
                // Any non-zero flag means a count follows, then that many Organisation records; an
                // empty list is written as 1, 0, so it comes back empty rather than null.
                val organisations = when (organisationHasArray) {
                    0 -> null
                    else -> {
                        val organisationLength = parcel.readInt()
                        val organisations = ArrayList<Organisation>(organisationLength)
                        for (i in 0 until organisationLength) {
                            // Each record is read through Organisation's own creator and consumes
                            // what its writeToParcel wrote in the loop below.
                            val organisation = parcelableCreator<Organisation>().createFromParcel(parcel)
                            organisations.add(organisation)
                        }
                        organisations
                    }
                }
                // These seven reads must stay in the same order as the last seven writes in
                // writeToParcel, because a parcel carries no field names.
                val street = parcel.readString()!!
                val zipCode = parcel.readString()!!
                val city = parcel.readString()!!
                val email = parcel.readString()!!
                val phone = parcel.readString()!!
                val mobile = parcel.readString()!!
                val fax = parcel.readString()!!
                return Contact(
                        id = id,
                        name = name,
                        function = function,
                        organisations = organisations,
                        street = street,
                        zipCode = zipCode,
                        city = city,
                        email = email,
                        phone = phone,
                        mobile = mobile,
                        fax = fax
                )
            }

            override fun newArray(size: Int) = arrayOfNulls<Contact>(size)
        }
    }

    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(id)
        dest.writeString(name)
        dest.writeString(function)
        // Two organisations are written as 1, 2 and then both records; null is written as 0 alone.
        when (organisations) {
            null -> dest.writeInt(0)
            else -> {
                dest.writeInt(1)
                dest.writeInt(organisations.size)
                organisations.forEach {
                    it.writeToParcel(dest, flags)
                }
            }
        }
        dest.writeString(street)
        dest.writeString(zipCode)
        dest.writeString(city)
        dest.writeString(email)
        dest.writeString(phone)
        dest.writeString(mobile)
        dest.writeString(fax)
    }

    /**
     * Built by FormatUtils.formatAddress on each access; only its three parts are stored and
     * parcelled.
     */
    val address: String
        get() = FormatUtils.formatAddress(street, zipCode, city)

}
