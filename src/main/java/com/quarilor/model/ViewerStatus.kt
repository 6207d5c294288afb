/*
 * Pairs a viewer kind with its conversion status; Gson reads it from JSON, and Parcelize lets it
 * pass between Android components as a Parcelable.
 */
package com.quarilor.model

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import kotlinx.parcelize.Parcelize

@Parcelize
data class ViewerStatus(
    @SerializedName("viewerType") val viewerType: ViewerType,
    @SerializedName("conversionStatus") val conversionStatus: ConversionStatus
) : Parcelable {

    /**
     * Each constant carries its own API string in apiValue.
     */
    enum class ViewerType(val apiValue: String) {
        PDF("pdftron-viewer"),
        UNKNOWN("")
    }

    enum class ConversionStatus(val apiValue: String) {
        UNSUPPORTED("UNSUPPORTED"),
        OK("OK"),
        UNKNOWN("")
    }
}
