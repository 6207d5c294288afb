/*
 * Holds one selectable entry of a choice list, with an id and an optional name and description,
 * parcelled as a fixed sequence of int, string, string.
 */
package com.quarilor.model

import android.os.Parcel
import android.os.Parcelable

data class MetaDataChoiceItem(
    val id: Int,
    val name: String?,
    val description: String?
) : Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(id)
        dest.writeString(name)
        dest.writeString(description)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<MetaDataChoiceItem> =
            object : Parcelable.Creator<MetaDataChoiceItem> {
                override fun createFromParcel(parcel: Parcel): MetaDataChoiceItem {
                    // Reads in the same order writeToParcel wrote; MetaDataChoice calls this once
                    // per counted item, so any field added here must be added to both methods in
                    // the same position.
                    return MetaDataChoiceItem(
                        id = parcel.readInt(),
                        name = parcel.readString(),
                        description = parcel.readString()
                    )
                }

                override fun newArray(size: Int): Array<MetaDataChoiceItem?> = Array(size) { null }
            }
    }
}
