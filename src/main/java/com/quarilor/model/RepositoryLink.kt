/*
 * Holds a form link with optional default metadata and name-generation settings, and writes it to
 * a Parcel in a fixed order: form, a metadata presence flag and the metadata, then the two
 * booleans around the delimiter.
 */
package com.quarilor.model

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

data class RepositoryLink(
    @SerializedName("Form")
    val form: Form,
    @SerializedName("DefaultMetadata")
    val defaultMetaData: DefaultMetaData?,
    @SerializedName("UseFieldsInName")
    val generateName: Boolean,
    @SerializedName("ReservationDelimiter")
    val generatedNameDelimiter: String?,
    @SerializedName("LinkToRevision")
    val showFormForRevisions: Boolean
): Parcelable {
    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        this.form.writeToParcel(dest, flags)

        // The 0/1 marker tells createFromParcel whether to call DefaultMetaData.CREATOR or use
        // null.
        if (this.defaultMetaData == null) {
            dest.writeInt(0)
        }
        else {
            dest.writeInt(1)
            this.defaultMetaData.writeToParcel(dest, flags)
        }

        // Booleans travel as ints: written as 1 or 0, read back as true for any nonzero value.
        dest.writeInt(if (this.generateName) 1 else 0)

        dest.writeString(this.generatedNameDelimiter)

        dest.writeInt(if (this.showFormForRevisions) 1 else 0)
    }

    companion object CREATOR : Parcelable.Creator<RepositoryLink> {
        override fun createFromParcel(parcel: Parcel): RepositoryLink {
            // Kotlin evaluates these named arguments in the order written, which keeps the reads
            // aligned with writeToParcel.
            return RepositoryLink(
                form = Form.CREATOR.createFromParcel(parcel),
                defaultMetaData = if (parcel.readInt() == 0) null else DefaultMetaData.CREATOR.createFromParcel(parcel),
                generateName = parcel.readInt() != 0,
                generatedNameDelimiter = parcel.readString(),
                showFormForRevisions = parcel.readInt() != 0
            )
        }

        override fun newArray(size: Int): Array<RepositoryLink?> = arrayOfNulls(size)
    }
}
