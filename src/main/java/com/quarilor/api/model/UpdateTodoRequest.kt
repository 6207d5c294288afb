package com.quarilor.api.model

import com.google.gson.annotations.SerializedName

data class UpdateTodoRequest(
    @SerializedName("name") val name: String,
    @SerializedName("description") val description: String?,
    @SerializedName("assigneeId") val assigneeId: Int,
    @SerializedName("dueDate") val dueDate: String,
    @SerializedName("attachmentNames") val attachmentNames: List<String>,
    @SerializedName("linkedDocumentIds") val linkedDocumentIds: List<Int>
)
