/*
 * Gson-mapped document attachment holding only id and name, with name as fileName.
 */
package com.quarilor.model

import com.google.gson.annotations.SerializedName

data class AttachmentDocument(
        @SerializedName("id") val id: Int,
        @SerializedName("name") val name: String
) : IAttachment {
    override val fileName
        get() = name
}
