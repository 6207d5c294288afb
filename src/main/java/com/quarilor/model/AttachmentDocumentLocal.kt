/*
 * Local document attachment that can pass through an Android Parcel, with name serving as its
 * fileName.
 */
package com.quarilor.model

import android.os.Parcel
import android.os.Parcelable

data class AttachmentDocumentLocal(val id: Int, val name: String) : IAttachment, Parcelable {
    override val fileName: String
        get() = name

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Writes id then name; createFromParcel reads them back in the same order, so the two must
     * change together.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(id)
        parcel.writeString(name)
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<AttachmentDocumentLocal> {
            override fun createFromParcel(parcel: Parcel): AttachmentDocumentLocal {
                // readString is asserted non-null because name is a non-null String when written.
                return AttachmentDocumentLocal(
                    parcel.readInt(),
                    parcel.readString()!!
                )
            }

            // The Parcelable framework gets an array that starts filled with nulls.
            override fun newArray(size: Int): Array<AttachmentDocumentLocal?> {
                return arrayOfNulls(size)
            }
        }
    }

}
