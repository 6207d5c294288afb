/*
 * Answers a task activity with a state and an optional object and comment.
 */
package com.quarilor.api.model

import com.google.gson.annotations.SerializedName

/**
 * CommentAsNote defaults to true.
 */
data class AnswerTaskActivityRequest(
    @SerializedName("StateID") val stateId: Int,
    @SerializedName("ObjectID") val selectedObjectId: Int?,
    @SerializedName("Comment") val comment: String?,
    @SerializedName("CommentAsNote") val commentAsNote: Boolean = true,
)
