/*
 * Holds folder, document and revision ids plus a name and file guid, parceled by hand with reader
 * and writer in the same field order.
 */
package com.quarilor.model

import android.os.Parcel
import android.os.Parcelable

data class DocumentIds(
    val folderId: Int?,
    val documentId: Int,
    val documentName: String?,
    val revisionId: Int,
    val revisionNumber: Int,
    val fileGuid: String?,
) : Parcelable {
    override fun describeContents(): Int = 0

    override fun writeToParcel(
        parcel: Parcel,
        flags: Int,
    ) {
        // folderId is a nullable Int, so a 0/1 flag comes first: null writes 0, while 7 writes 1
        // then 7.
        if (folderId == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(folderId)
        }
        parcel.writeInt(documentId)
        parcel.writeString(documentName)
        parcel.writeInt(revisionId)
        parcel.writeInt(revisionNumber)
        parcel.writeString(fileGuid)
    }

    companion object CREATOR : Parcelable.Creator<DocumentIds> {
        /**
         * Kotlin evaluates named arguments in the order they appear here, so this order is the
         * read order and must match writeToParcel.
         */
        override fun createFromParcel(parcel: Parcel): DocumentIds =
            DocumentIds(
                folderId = if(parcel.readInt() == 0) null else parcel.readInt(),
                documentId = parcel.readInt(),
                documentName = parcel.readString(),
                revisionId = parcel.readInt(),
                revisionNumber = parcel.readInt(),
                fileGuid = parcel.readString(),
            )

        override fun newArray(size: Int): Array<DocumentIds?> = arrayOfNulls(size)
    }
}
