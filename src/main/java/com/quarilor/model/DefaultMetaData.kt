/*
 * Holds an id and a list of int-to-string maps, parcelled by hand and merged on demand into one
 * map. The parcel holds the id, then the number of maps, then for each map its size followed by
 * key and value pairs. createFromParcel must read them in that order.
 */
package com.quarilor.model

import android.annotation.SuppressLint
import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

@SuppressLint("ParcelCreator")
data class DefaultMetaData(@SerializedName("ID") val id: Int,
                           @SerializedName("Values") val values: List<Map<Int, String>>): Parcelable {

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<DefaultMetaData> = object: Parcelable.Creator<DefaultMetaData> {
            override fun createFromParcel(parcel: Parcel): DefaultMetaData {
                val id = parcel.readInt()
                val valuesLength = parcel.readInt()
                val values = ArrayList<Map<Int, String>>(valuesLength)
                for (i in 0 until valuesLength) {
                    val valuesMapLength = parcel.readInt()
                    // LinkedHashMap keeps the pairs in the order they were written.
                    val map = LinkedHashMap<Int, String>(valuesMapLength)
                    for (j in 0 until valuesMapLength) {
                        val key = parcel.readInt()
                        val value = parcel.readString()
                        // A null string is stored as an empty string, so the map holds only
                        // non-null values.
                        map[key] = value ?: ""
                    }
                    values.add(map)
                }
                return DefaultMetaData(
                        id = id,
                        values = values
                )
            }

            override fun newArray(size: Int) = arrayOfNulls<DefaultMetaData>(size)
        }
    }

    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(id)
        dest.writeInt(values.size)
        values.forEach {
            dest.writeInt(it.size)
            it.forEach {
                dest.writeInt(it.key)
                dest.writeString(it.value)
            }
        }
    }

    /**
     * Rebuilt on each access; when a key appears in several maps, the last map's value wins, so
     * [{1:"a"}, {1:"b", 2:"c"}] gives {1:"b", 2:"c"}.
     */
    val mapValues: Map<Int, String>
        get() {
            val map = mutableMapOf<Int, String>()
            values.forEach {
                map.putAll(it)
            }
            return map
        }

}
