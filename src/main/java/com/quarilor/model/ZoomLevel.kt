/*
 * A width and height pair, read by Gson from the Width and Height keys.
 */
package com.quarilor.model

import com.google.gson.annotations.SerializedName

data class ZoomLevel(
    @SerializedName("Width") val width: Int,
    @SerializedName("Height") val height: Int
)
