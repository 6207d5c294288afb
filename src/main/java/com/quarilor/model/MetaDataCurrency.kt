/*
 * Models a monetary metadata entry: an optional amount in a given currency, optional integer
 * bounds and a highlight flag. It is parcelled as a fixed field sequence in which each nullable
 * value is preceded by a presence int, and the currency travels as a serialized object that
 * CREATOR casts back. Companion helpers format the amount three ways through the imported
 * extensions and validate it against required status and bounds.
 */
package com.quarilor.model

import android.os.Parcel
import android.os.Parcelable
import com.quarilor.extensions.formatCurrency
import com.quarilor.extensions.formatInputNumber
import com.quarilor.extensions.formatNumber
import java.util.Currency

data class MetaDataCurrency(
    override val id: Int,
    override val title: String,
    override val isRequired: Boolean,
    val content: Double?,
    val currency: Currency,
    val min: Int?,
    val max: Int?,
    val highLight: Boolean
) : IMetaData {

    override val formattedContent: String?
        get() = Companion.getFormattedContent(content, currency)

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(id)
        dest.writeString(title)
        dest.writeInt(if (isRequired) 1 else 0)
        if (content == null) dest.writeInt(0)
        else {
            dest.writeInt(1)
            dest.writeDouble(content)
        }
        // java.util.Currency is Serializable, so it is written as an object rather than as a code;
        // createFromParcel casts the result back to Currency.
        dest.writeSerializable(currency)
        if (min == null) dest.writeInt(0)
        else {
            dest.writeInt(1)
            dest.writeInt(min)
        }
        if (max == null) dest.writeInt(0)
        else {
            dest.writeInt(1)
            dest.writeInt(max)
        }
        dest.writeInt(if (highLight) 1 else 0)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<MetaDataCurrency> =
            object : Parcelable.Creator<MetaDataCurrency> {
                override fun createFromParcel(parcel: Parcel): MetaDataCurrency {
                    return MetaDataCurrency(
                        id = parcel.readInt(),
                        title = parcel.readString()!!,
                        isRequired = (parcel.readInt() != 0),
                        content = if (parcel.readInt() == 0) null else parcel.readDouble(),
                        currency = parcel.readSerializable() as Currency,
                        min = if (parcel.readInt() == 0) null else parcel.readInt(),
                        max = if (parcel.readInt() == 0) null else parcel.readInt(),
                        highLight = parcel.readInt() != 0
                    )
                }

                override fun newArray(size: Int): Array<MetaDataCurrency?> = Array(size) { null }
            }

        fun getFormattedContent(content: Double?, currency: Currency) =
            content?.formatCurrency(currency)

        /**
         * This and the input variant pass the currency's default fraction digits, for example 2
         * for USD and 0 for JPY, instead of the currency itself.
         */
        fun getFormattedContentWithoutSymbol(content: Double?, currency: Currency) =
            content?.formatNumber(currency.defaultFractionDigits)

        fun getFormattedInputContent(content: Double?, currency: Currency) =
            content?.formatInputNumber(currency.defaultFractionDigits)

        /**
         * Missing content passes only when not required. The range check runs only when both
         * bounds exist and is inclusive: content 150.0 with min 0 and max 100 fails, 100.0 passes,
         * and a single bound on its own is ignored.
         */
        fun isValid(content: Double?, min: Int?, max: Int?, isRequired: Boolean) =
            if (content == null) !isRequired
            else if (content != null && min != null && max != null)
                content in min.toDouble()..max.toDouble()
            else true
    }
}
