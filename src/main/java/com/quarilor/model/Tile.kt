/*
 * Wraps one tile image as a base64 string, read from the API's URL field.
 */
package com.quarilor.model

import com.google.gson.annotations.SerializedName

data class Tile(
    @SerializedName("URL")
    val base64Tile: String
)
