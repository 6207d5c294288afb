/*
 * Holds one document view (ID, name, index and page count) mapped from JSON keys through Gson, and
 * carries it between Android components as a hand-written Parcelable.
 */
package com.quarilor.model

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class DocumentView(
        @SerializedName("ID") val id: Int,
        @SerializedName("Name") val name: String,
        @SerializedName("ViewIndex") val index: Int,
        @SerializedName("NumPages") val pageCount: Int
) : Parcelable {

    override fun describeContents(): Int = 0

    /**
     * Fields are written in constructor order; createFromParcel reads them back in that same
     * order, so reordering either side silently swaps values.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(id)
        dest.writeString(name)
        dest.writeInt(index)
        dest.writeInt(pageCount)
    }

    companion object CREATOR : Parcelable.Creator<DocumentView> {
        override fun createFromParcel(parcel: Parcel): DocumentView {
            return DocumentView(
                    parcel.readInt(),
                    parcel.readString()!!,
                    parcel.readInt(),
                    parcel.readInt()
            )
        }

        override fun newArray(size: Int): Array<DocumentView?> {
            return arrayOfNulls(size)
        }
    }
}
