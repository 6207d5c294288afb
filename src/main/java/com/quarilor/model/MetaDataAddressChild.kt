/*
 * Represents one part of an address metadata field with optional content, and parcels its id,
 * title, required flag and content in that fixed order.
 */
package com.quarilor.model

import android.os.Parcel
import android.os.Parcelable

class MetaDataAddressChild(
    override val id: Int,
    override val title: String,
    override val isRequired: Boolean,
    val content: String?
) : IMetaData {

    override val formattedContent: String?
        get() = content

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(this.id)
        dest.writeString(this.title)
        dest.writeInt(if (this.isRequired) 1 else 0)
        // Content may be null, and Parcel's writeString and readString carry the null through.
        dest.writeString(this.content)
    }

    class Creator : Parcelable.Creator<MetaDataAddressChild> {
        override fun createFromParcel(parcel: Parcel): MetaDataAddressChild {
            return MetaDataAddressChild(
                parcel.readInt(),
                parcel.readString()!!,
                parcel.readInt() != 0,
                parcel.readString()
            )
        }

        override fun newArray(size: Int): Array<MetaDataAddressChild?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR = Creator()

        /**
         * True when the part is optional, or when it is required and its content is neither null
         * nor empty. For example, required with "" gives false.
         */
        fun isValid(content: String?, isRequired: Boolean): Boolean =
            isRequired.not() || content.isNullOrEmpty().not()
    }
}
