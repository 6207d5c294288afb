/*
 * Gson-mapped uploaded attachment; the raw uploaded string is kept and only parsed when
 * getUploadDate is called, while fileName exposes name.
 */
package com.quarilor.model

import com.quarilor.extensions.parseApiDate
import com.google.gson.annotations.SerializedName

data class Attachment(
        @SerializedName("id") val id: Int,
        @SerializedName("name") val name: String,
        @SerializedName("uploaded") val uploaded: String,
        @SerializedName("uploadedBy") val uploadedBy: ContactGeneralInfo
    ) : IAttachment {

    fun getUploadDate() = uploaded.parseApiDate()

    override val fileName
        get() = name
}
