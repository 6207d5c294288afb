/*
 * Holds one form field's metadata, which Gson fills from JSON through the serialized names, and
 * writes it to and reads it back from an Android Parcel.
 */
package com.quarilor.model

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

data class DocumentMetaData(
    @SerializedName("columnName") val columnName: String?,
    @SerializedName("formFieldId") val formFieldId: Int,
    @SerializedName("formId") val formId: Int,
    @SerializedName("humanReadableValue") val humanReadableValue: String?,
    @SerializedName("stringValue") val stringValue: String?,
    @SerializedName("topLevelFormFieldId") val topLevelFormFieldId: Int
) : Parcelable {

    /**
     * Reads values in exactly the order writeToParcel writes them, so reordering either side
     * without the other shifts every later value.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString(),
        parcel.readInt(),
        parcel.readInt(),
        parcel.readString(),
        parcel.readString(),
        parcel.readInt()
    ) {
    }
    /**
     * Zero means the parcel carries no file descriptors.
     */
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(columnName)
        dest.writeInt(formFieldId)
        dest.writeInt(formId)
        dest.writeString(humanReadableValue)
        dest.writeString(stringValue)
        dest.writeInt(topLevelFormFieldId)
    }

    /**
     * Android finds the creator through the static field named CREATOR, so the companion must keep
     * that name.
     */
    companion object CREATOR : Parcelable.Creator<DocumentMetaData> {
        override fun createFromParcel(parcel: Parcel): DocumentMetaData {
            return DocumentMetaData(parcel)
        }

        override fun newArray(size: Int): Array<DocumentMetaData?> {
            return arrayOfNulls(size)
        }
    }
}
