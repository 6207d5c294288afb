/*
 * Holds a role's id, name and color as read from JSON by Gson.
 */
package com.quarilor.model

import com.google.gson.annotations.SerializedName

data class RoleV2(
    @SerializedName("id")
    val id: Int,
    @SerializedName("name")
    val name: String,
    @SerializedName("color")
    val color: String,
)
