/*
 * Models an address metadata field made of optional child parts, each a MetaDataAddressChild, and
 * passes it between Android components as a Parcelable. formattedContent builds display text from
 * the street, zip, city, state and country parts, while telephone and cellphone are carried but
 * never shown in it. writeToParcel and Creator.createFromParcel must agree field for field: id,
 * title and required flag come first, then each of the seven children as a presence int followed
 * by that child's own fields. Adding, removing or reordering a child means changing both methods
 * in step.
 */
package com.quarilor.model

import android.os.Parcel
import android.os.Parcelable

data class MetaDataAddress(
    override val id: Int,
    override val title: String,
    override val isRequired: Boolean,
    val street: MetaDataAddressChild?,
    val zip: MetaDataAddressChild?,
    val city: MetaDataAddressChild?,
    val state: MetaDataAddressChild?,
    val country: MetaDataAddressChild?,
    val telephone: MetaDataAddressChild?,
    val cellphone: MetaDataAddressChild?
) :
    IMetaData {

    override val formattedContent: String
        get() {
            // Zip and city share one line, joined by a space, so zip 12345 with a null city gives
            // "12345". If both are null, the list is empty and takeIf turns it into null, which
            // drops the line.
            val zipCityContent: String? =
                listOfNotNull(zip?.content, city?.content).takeIf { it.isNotEmpty() }
                    ?.joinToString(" ")

            // Null parts are skipped, so absent parts leave no blank lines, and with every part
            // null the result is an empty string.
            return listOfNotNull(street?.content, zipCityContent, state?.content, country?.content)
                .joinToString("\n")
        }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(this.id)
        dest.writeString(this.title)
        // Booleans are written as 1 or 0 because they are read back with readInt() != 0.
        dest.writeInt(if (this.isRequired) 1 else 0)
        // Each child is preceded by a 0 or 1 marker that tells the reader whether that child's
        // fields follow.
        if (this.street == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            this.street.writeToParcel(dest, flags)
        }

        if (this.zip == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            this.zip.writeToParcel(dest, flags)
        }

        if (this.city == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            this.city.writeToParcel(dest, flags)
        }

        if (this.state == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            this.state.writeToParcel(dest, flags)
        }

        if (this.country == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            this.country.writeToParcel(dest, flags)
        }

        if (this.telephone == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            this.telephone.writeToParcel(dest, flags)
        }

        if (this.cellphone == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            this.cellphone.writeToParcel(dest, flags)
        }
    }

    class Creator : Parcelable.Creator<MetaDataAddress> {
        override fun createFromParcel(parcel: Parcel): MetaDataAddress {
            // Kotlin evaluates arguments left to right, so the reads run in the order
            // writeToParcel wrote them. The last child tests != 0 rather than == 0, with the same
            // outcome.
            return MetaDataAddress(
                parcel.readInt(),
                parcel.readString()!!,
                parcel.readInt() != 0,
                if (parcel.readInt() == 0) null else MetaDataAddressChild.CREATOR.createFromParcel(
                    parcel
                ),
                if (parcel.readInt() == 0) null else MetaDataAddressChild.CREATOR.createFromParcel(
                    parcel
                ),
                if (parcel.readInt() == 0) null else MetaDataAddressChild.CREATOR.createFromParcel(
                    parcel
                ),
                if (parcel.readInt() == 0) null else MetaDataAddressChild.CREATOR.createFromParcel(
                    parcel
                ),
                if (parcel.readInt() == 0) null else MetaDataAddressChild.CREATOR.createFromParcel(
                    parcel
                ),
                if (parcel.readInt() == 0) null else MetaDataAddressChild.CREATOR.createFromParcel(
                    parcel
                ),
                if (parcel.readInt() != 0) MetaDataAddressChild.CREATOR.createFromParcel(
                    parcel
                ) else null
            )
        }

        override fun newArray(size: Int): Array<MetaDataAddress?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR = Creator()
    }
}
