/*
 * Models a choice-type metadata entry with an optional record id, a name, a description and a list
 * of choice items, and carries it across Android parcels. writeToParcel and CREATOR must agree
 * field by field, since the reader consumes values in exactly the order they were written; nested
 * items go through MetaDataChoiceItem's own writer and creator. Companion helpers build display
 * text and check required input.
 */
package com.quarilor.model

import android.os.Parcel
import android.os.Parcelable

data class MetaDataChoice(
    override val id: Int,
    override val title: String,
    override val isRequired: Boolean,
    val recordId: Int?,
    val name: String?,
    val description: String?,
    val records: List<MetaDataChoiceItem>
) : IMetaData {

    override val formattedContent: String
        get() = Companion.getFormattedContent(name, description)

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(id)
        dest.writeString(title)
        dest.writeInt(if (isRequired) 1 else 0)
        // 0 for null, otherwise 1 followed by the value
        dest.writeInt(recordId?.run {
            dest.writeInt(1)
            recordId
        } ?: 0)
        dest.writeString(name)
        dest.writeString(description)
        // The count goes first so the reader knows how many nested items to rebuild; each item
        // then writes its own id, name and description in sequence.
        dest.writeInt(records.size)
        records.forEach {
            it.writeToParcel(dest, flags)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<MetaDataChoice> =
            object : Parcelable.Creator<MetaDataChoice> {
                override fun createFromParcel(parcel: Parcel): MetaDataChoice {
                    return MetaDataChoice(
                        id = parcel.readInt(),
                        title = parcel.readString()!!,
                        isRequired = (parcel.readInt() != 0),
                        recordId = if (parcel.readInt() == 0) null else parcel.readInt(),
                        name = parcel.readString(),
                        description = parcel.readString(),
                        records = mutableListOf<MetaDataChoiceItem>().apply {
                            addAll(
                                Array(parcel.readInt()) {
                                    MetaDataChoiceItem.CREATOR.createFromParcel(parcel)
                                }
                            )
                        }
                    )
                }

                override fun newArray(size: Int): Array<MetaDataChoice?> = Array(size) { null }
            }


        /**
         * Drops null and empty parts before joining, so name "Red" with an empty description gives
         * "Red", both set gives "Red, Blue", and neither gives no text.
         */
        fun getFormattedContent(name: String?, description: String?) =
            listOf(name, description).filter { !it.isNullOrEmpty() }.joinToString(", ")

        /**
         * When required, passes if either name or description is non-empty, and records are not
         * considered; when not required it always passes.
         */
        fun isValid(name: String?, description: String?, isRequired: Boolean) =
            if (isRequired) name?.isNotEmpty() == true || description?.isNotEmpty() == true
            else true
    }
}
