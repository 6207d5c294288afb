/*
 * Models a metadata entry holding an optional whole-number count and carries it across Android
 * parcels. The nullable count is encoded as a presence flag followed by the value, and CREATOR
 * reads the flag first to decide whether a second int follows, so both sides must keep the same
 * field order.
 */
package com.quarilor.model

import android.os.Parcel
import android.os.Parcelable

data class MetaDataCounter(
    override val id: Int,
    override val title: String,
    override val isRequired: Boolean,
    val content: Int?
) : IMetaData {

    override val formattedContent: String?
        get() = Companion.getFormattedContent(content)

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(id)
        dest.writeString(title)
        dest.writeInt(if (isRequired) 1 else 0)
        // 0 for null, otherwise 1 followed by the value
        dest.writeInt(content?.run {
            dest.writeInt(1)
            content
        } ?: 0)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<MetaDataCounter> =
            object : Parcelable.Creator<MetaDataCounter> {
                override fun createFromParcel(parcel: Parcel): MetaDataCounter {
                    return MetaDataCounter(
                        id = parcel.readInt(),
                        title = parcel.readString()!!,
                        isRequired = (parcel.readInt() != 0),
                        content = if (parcel.readInt() == 0) null else parcel.readInt()
                    )
                }

                override fun newArray(size: Int): Array<MetaDataCounter?> = Array(size) { null }
            }

        /**
         * Null stays null rather than becoming text, so a count of 5 shows as "5" and a missing
         * count shows nothing.
         */
        fun getFormattedContent(content: Int?): String? = content?.toString()
    }
}
