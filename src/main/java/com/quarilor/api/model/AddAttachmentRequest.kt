/*
 * Request body giving an attachment's FileName and Name JSON fields.
 */
package com.quarilor.api.model

import com.google.gson.annotations.SerializedName

data class AddAttachmentRequest(
    @SerializedName("FileName") val fileName: String,
    @SerializedName("Name") val name: String,
)
