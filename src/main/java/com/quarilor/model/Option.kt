/*
 * Describes one named option that Gson reads from JSON using the capitalised field names, and that
 * can be passed between Android components as a Parcelable.
 */
package com.quarilor.model

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import kotlinx.parcelize.Parcelize

@Parcelize
data class Option(
    @SerializedName("ObjectType")
    val objectType: String,
    @SerializedName("ID")
    val id: Int,
    @SerializedName("Name")
    val name: OptionName,
    @SerializedName("Value")
    val value: String,
) : Parcelable {
     /**
      * Pairs each option name with its apiValue spelling, which differs from the Kotlin constant
      * name for several entries, such as ALL_ROWS and AllRows.
      */
     enum class OptionName(val apiValue: String) {
        UNKNOWN(""),
        EMAIL("Email"),
        DIGITS("Digits"),
        PLACES("Places"),
        HIGHLIGHT("Highlight"),
        MIN("Min"),
        MAX("Max"),
        URL("URL"),
        TODAY("Today"),
        ALL_ROWS("AllRows"),
        CURRENCY("Currency"),
        VALUE("Value"),
        SORT("Sort"),
        DEFAULT_STAR("DefaultStar"),
        NUM_STARS("NumStars"),
        FORM("Form"),
    }
}
