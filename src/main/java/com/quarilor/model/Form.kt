/*
 * Names a form and its fields; Gson fills it from JSON and Parcel carries it.
 */
package com.quarilor.model

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class Form(
    @SerializedName("ID") val id: Int,
    @SerializedName("Name") val name: String,
    @SerializedName("Fields") val fields: List<Field>
) : Parcelable {

    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(id)
        dest.writeString(name)
        // The count comes before the fields so the reader knows how many Field entries follow.
        dest.writeInt(fields.size)
        fields.forEach { field -> field.writeToParcel(dest, flags) }
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<Form> {
            override fun createFromParcel(parcel: Parcel) = with(parcel) {
                // Arguments are read in stream order: id, then name, then the count. The count
                // sets how many Field objects are built, and zero gives an empty list.
                Form(
                    readInt(),
                    readString()!!,
                    (0 until readInt()).map { Field.CREATOR.createFromParcel(parcel) }
                )
            }

            override fun newArray(size: Int): Array<Form?> {
                return arrayOfNulls(size)
            }
        }
    }
}
