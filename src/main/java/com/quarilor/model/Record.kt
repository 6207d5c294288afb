/*
 * Holds an object type, id and a list of string maps, and flattens them into a Parcel as counts
 * followed by key and value strings, rebuilding the maps from the same layout.
 */
package com.quarilor.model

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

import java.util.LinkedHashMap

data class Record(
    @SerializedName("ObjectType")
    val objectType: String,
    @SerializedName("ID")
    val id: Int,
    @SerializedName("Values")
    val values: List<Map<String, String>>
): Parcelable {
    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(this.objectType)
        dest.writeInt(this.id)
        // Layout example: values [{a=1, b=2}] writes 1, then 2, then a, 1, b, 2.
        dest.writeInt(values.size)
        for (map in values) {
            dest.writeInt(map.size)
            for ((key, value) in map) {
                dest.writeString(key)
                dest.writeString(value)
            }
        }
    }

    companion object CREATOR : Parcelable.Creator<Record> {
        override fun createFromParcel(parcel: Parcel): Record {
            val objectType = parcel.readString()!!
            val id = parcel.readInt()
            val mapCount = parcel.readInt()
            val maps = mutableListOf<Map<String, String>>()
            for (i in 0..< mapCount) {
                val entryCount = parcel.readInt()
                // LinkedHashMap keeps entries in the order they were written; entryCount only sets
                // its initial capacity.
                val map = LinkedHashMap<String?, String?>(entryCount)
                for (j in 0..< entryCount) {
                    // The key read runs before the value read, matching the write order.
                    map[parcel.readString()] = parcel.readString()
                }
                // readString returns String?, so the map is built with nullable types and the cast
                // changes only its static type.
                @Suppress("UNCHECKED_CAST")
                maps.add(map as Map<String, String>)
            }
            return Record(objectType, id, maps)
        }

        override fun newArray(size: Int): Array<Record?> = arrayOfNulls(size)
    }
}
