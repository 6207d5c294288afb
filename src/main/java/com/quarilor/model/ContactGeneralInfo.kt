/*
 * Carries a contact's id and name, read from JSON under either capitalised or lowercase keys and
 * parcelled as an int followed by a string.
 */
package com.quarilor.model

import android.annotation.SuppressLint
import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

@SuppressLint("ParcelCreator")
data class ContactGeneralInfo(
        @SerializedName(value = "ID", alternate = ["id"]) val id: Int,
        @SerializedName(value = "Name", alternate = ["name"]) val name: String): Parcelable {

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<ContactGeneralInfo> = object: Parcelable.Creator<ContactGeneralInfo> {
            override fun createFromParcel(parcel: Parcel): ContactGeneralInfo {
                // Arguments are evaluated in order, so the int is read before the string, matching
                // writeToParcel; a null name throws.
                return ContactGeneralInfo(
                        id = parcel.readInt(),
                        name = parcel.readString()!!
                )
            }

            override fun newArray(size: Int) = arrayOfNulls<ContactGeneralInfo>(size)
        }
    }

    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(id)
        dest.writeString(name)
    }

}
