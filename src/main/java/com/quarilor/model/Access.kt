/*
 * Holds eight permission flags that Gson fills from keys such as VIEW and VIEW_OWN, and passes
 * them between Android components as a Parcelable. Each flag travels as one int: writeToParcel
 * writes 1 or 0, and the Parcel constructor reads the ints back in the same field order. CREATOR
 * gives the framework a way to rebuild instances and arrays.
 */
package com.quarilor.model

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class Access(
        @SerializedName("VIEW")
        val viewAllowed: Boolean,
        @SerializedName("VIEW_OWN")
        val viewAllowedForOwner: Boolean,
        @SerializedName("DOWNLOAD")
        val downloadAllowed: Boolean,
        @SerializedName("DOWNLOAD_OWN")
        val downloadAllowedForOwner: Boolean,
        @SerializedName("DELETE")
        val deleteAllowed: Boolean,
        @SerializedName("DELETE_OWN")
        val deleteAllowedForOwner: Boolean,
        @SerializedName("ADD_REVISION")
        val addRevisionAllowed: Boolean,
        @SerializedName("ADD_REVISION_OWN")
        val addRevisionAllowedForOwner: Boolean
) : Parcelable {
    /**
     * Reads the ints in exactly the order writeToParcel writes them; any nonzero value becomes
     * true, so 1 restores true and 0 restores false.
     */
    constructor(source: Parcel) : this(
            0 != source.readInt(),
            0 != source.readInt(),
            0 != source.readInt(),
            0 != source.readInt(),
            0 != source.readInt(),
            0 != source.readInt(),
            0 != source.readInt(),
            0 != source.readInt()
    )

    override fun describeContents() = 0

    /**
     * The write order must match the constructor's read order, or flags would land in the wrong
     * fields.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
        writeInt((if (viewAllowed) 1 else 0)); writeInt((if (viewAllowedForOwner) 1 else 0)); writeInt((if (downloadAllowed) 1 else 0)); writeInt((if (downloadAllowedForOwner) 1 else 0)); writeInt((if (deleteAllowed) 1 else 0)); writeInt((if (deleteAllowedForOwner) 1 else 0)); writeInt((if (addRevisionAllowed) 1 else 0)); writeInt((if (addRevisionAllowedForOwner) 1 else 0))
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<Access> = object : Parcelable.Creator<Access> {
            override fun createFromParcel(source: Parcel): Access = Access(source)
            override fun newArray(size: Int): Array<Access?> = arrayOfNulls(size)
        }
    }
}
