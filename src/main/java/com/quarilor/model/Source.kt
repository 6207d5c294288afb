/*
 * Maps the lowercase JSON keys id and name to a source.
 */
package com.quarilor.model

import com.google.gson.annotations.SerializedName

data class Source(
    @SerializedName("id")
    val id: Int,
    @SerializedName("name")
    val name: String
)
