/*
 * Describes a form field mapped from JSON through Gson keys and nested as a tree through its
 * children, and flattens it into a Parcel and back. writeToParcel and createFromParcel must stay
 * in lockstep: each list travels as a count followed by its elements, children recurse through
 * this same CREATOR, options go through the parcelize-generated creator, and the nullable records
 * list is preceded by a presence flag. Any field added, removed or reordered on one side must
 * change on the other.
 */
package com.quarilor.model

import android.os.Parcel
import android.os.Parcelable
import kotlinx.parcelize.parcelableCreator
import com.google.gson.annotations.SerializedName

data class Field(
        @SerializedName("ObjectType") val objectType: String,
        @SerializedName("ID") val id: Int,
        @SerializedName("Name") val name: String,
        @SerializedName("FormFieldType") val formFieldType: FormFieldType,
        @SerializedName("Children") val children: List<Field>,
        @SerializedName("Options") val options: List<Option>,
        @SerializedName("Records") val records: List<Record>?,
        @SerializedName("Required") val required: Boolean,
        @SerializedName("Sequence") val sequence: Int,
        @SerializedName("Width") val width: Int,
        @SerializedName("Height") val height: Int
) : Parcelable {

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(objectType)
        dest.writeInt(id)
        dest.writeString(name)
        // The enum travels as its constant name rather than apiValue, and valueOf throws on read
        // if that name is not a declared constant.
        dest.writeString(formFieldType.name)
        dest.writeInt(children.size)
        // Each child writes its whole subtree here, so a root with two leaf children writes 2,
        // then both children in full, each ending its children part with a count of 0.
        children.forEach { it.writeToParcel(dest, flags) }
        dest.writeInt(options.size)
        options.forEach { it.writeToParcel(dest, flags) }
        // Presence flag first, since records may be null
        if (records == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            // An empty but non-null list writes 1 then 0, which reads back as an empty list rather
            // than null.
            dest.writeInt(records.size)
            records.forEach { it.writeToParcel(dest, flags) }
        }
        // Stored as 1 or 0; the reader treats any non-zero int as true.
        dest.writeInt(if (required) 1 else 0)
        dest.writeInt(sequence)
        dest.writeInt(width)
        dest.writeInt(height)
    }

    companion object CREATOR : Parcelable.Creator<Field> {
        override fun createFromParcel(parcel: Parcel): Field {
            return Field(
                    parcel.readString()!!,
                    parcel.readInt(),
                    parcel.readString()!!,
                    FormFieldType.valueOf(parcel.readString()!!),
                    parcel.readInt().let { size ->
                        ArrayList<Field>(size).also {
                            // Each recursive call consumes one child's complete subtree, leaving
                            // the parcel positioned at the next sibling or at the options count.
                            repeat(size) { _ ->
                                it.add(CREATOR.createFromParcel(parcel))
                            }
                        }
                    },
                    parcel.readInt().let { size ->
                        ArrayList<Option>(size).also {
                            repeat(size) { _ ->
                                it.add(parcelableCreator<Option>().createFromParcel(parcel))
                            }
                        }
                    },
                    if (parcel.readInt() == 0) null else parcel.readInt().let { size ->
                        ArrayList<Record>(size).also {
                            repeat(size) { _ ->
                                it.add(Record.CREATOR.createFromParcel(parcel))
                            }
                        }
                    },
                    parcel.readInt() != 0,
                    parcel.readInt(),
                    parcel.readInt(),
                    parcel.readInt()
            )
        }

        override fun newArray(size: Int): Array<Field?> {
            return arrayOfNulls(size)
        }
    }

    /**
     * Each constant carries the string used for it in the API.
     */
    enum class FormFieldName(val apiValue: String) {
        NAME("Name"),
        DESCRIPTION("Description"),
        STREET("Street"),
        ZIP("Zip"),
        CITY("City"),
        STATE("State"),
        COUNTRY("Country"),
        TELEPHONE("Telephone"),
        CELLPHONE("Cellphone")
    }

    /**
     * apiValue equals the constant name for every type except UNKNOWN; parcelling uses the name,
     * never apiValue.
     */
    enum class FormFieldType(val apiValue: String) {
        UNKNOWN(""),
        TEXT("TEXT"),
        NUMBER("NUMBER"),
        DATE("DATE"),
        TIME("TIME"),
        DATETIME("DATETIME"),
        ADDRESS("ADDRESS"),
        CHECKBOX("CHECKBOX"),
        COUNTER("COUNTER"),
        CURRENCY("CURRENCY"),
        CHOICE("CHOICE"),
        RATING("RATING")
    }
}
