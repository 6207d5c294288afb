/*
 * Models a checkbox metadata field that parcels its id, title, required flag and checked state in
 * that order, and shows its state as a yes or no string from ResourceProvider.
 */
package com.quarilor.model

import android.os.Parcel
import android.os.Parcelable
import com.quarilor.util.ResourceProvider

data class MetaDataCheckbox(
    override val id: Int,
    override val title: String,
    override val isRequired: Boolean,
    val isChecked: Boolean
) :
    IMetaData {

    /**
     * Delegates to the companion helper, so the same yes/no text can also be produced without an
     * instance.
     */
    override val formattedContent: String
        get() = getFormattedContent(isChecked)

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(this.id)
        dest.writeString(this.title)
        dest.writeInt(if (this.isRequired) 1 else 0)
        // Written as 1 or 0 and restored by comparing the read int with 0.
        dest.writeInt(if (this.isChecked) 1 else 0)
    }

    class Creator : Parcelable.Creator<MetaDataCheckbox> {
        override fun createFromParcel(parcel: Parcel): MetaDataCheckbox {
            return MetaDataCheckbox(
                parcel.readInt(),
                parcel.readString()!!,
                parcel.readInt() != 0,
                parcel.readInt() != 0
            )
        }

        override fun newArray(size: Int): Array<MetaDataCheckbox?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR = Creator()

        fun getFormattedContent(isChecked: Boolean) =
            if (isChecked) ResourceProvider.getYesString() else ResourceProvider.getNoString()

        /**
         * A required checkbox is valid only when checked, and an optional one is always valid.
         */
        fun isValid(isChecked: Boolean, isRequired: Boolean) =
            isRequired.not() || isChecked
    }
}
