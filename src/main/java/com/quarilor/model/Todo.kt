/*
 * Holds one to-do as Gson maps it from API JSON, keeping due and start dates as raw API strings
 * and parsing them to Long only when dueDate or startDate is read; endDate stays an unparsed
 * string.
 */
package com.quarilor.model

import com.quarilor.extensions.parseApiDate
import com.google.gson.annotations.SerializedName

data class Todo(@SerializedName("id") val id: Int,
                @SerializedName("name") val name: String,
                @SerializedName("description") val description: String,
                @SerializedName("dueDate") val dueDateApiFormatted: String?,
                @SerializedName("type") val type: String,
                @SerializedName("status") val status: String,
                @SerializedName("startDate") val startDateApiFormatted: String,
                @SerializedName("endDate") val endDate: String?,
                @SerializedName("assignee") val assignee: ContactGeneralInfo,
                @SerializedName("author") val author: ContactGeneralInfo,
                @SerializedName("attachments") val attachments: List<Attachment>,
                @SerializedName("linkedDocuments") val linkedDocuments: List<AttachmentDocument>) {

    /**
     * Parsed again on every read; when the API sent no due date it returns null without calling
     * parseApiDate.
     */
    val dueDate: Long?
        get() = if (dueDateApiFormatted != null) dueDateApiFormatted.parseApiDate() else null
    /**
     * Non-null, so parsing runs on each read.
     */
    val startDate: Long
        get() = startDateApiFormatted.parseApiDate()
}
