/*
 * Maps JSON ID and Name to a customer; imageUrl, outside the constructor, is excluded from equals
 * and copy.
 */
package com.quarilor.model

import com.google.gson.annotations.SerializedName

data class Customer(
    @SerializedName("ID")
    val id: Int,
    @SerializedName("Name")
    val name: String
) {
    // Set after parsing, as Project.imageUrl is.
    var imageUrl: String? = null
}
