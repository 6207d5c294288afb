/*
 * Carries a named document status with an ordering number, and passes it through a Parcel by
 * writing its three fields and reading them back in the same order.
 */
package com.quarilor.model

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

data class ProjectDocumentStatus(
    @SerializedName("ID")
    val id: Int,
    @SerializedName("Name")
    val name: String,
    @SerializedName("Sequence")
    val sequence: Int
): Parcelable {
    override fun describeContents(): Int = 0

    /**
     * Write order id, name, sequence must match the reads in the private constructor, or fields
     * get mismatched values.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(this.id)
        dest.writeString(this.name)
        dest.writeInt(this.sequence)
    }

    companion object CREATOR : Parcelable.Creator<ProjectDocumentStatus> {
        override fun createFromParcel(parcel: Parcel): ProjectDocumentStatus =
            ProjectDocumentStatus(parcel)

        override fun newArray(size: Int): Array<ProjectDocumentStatus?> = arrayOfNulls(size)
    }

    private constructor(parcel: Parcel): this(
        id = parcel.readInt(),
        name = parcel.readString()!!,
        sequence = parcel.readInt()
    )
}
