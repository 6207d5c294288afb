/*
 * Gson model of a workflow ID and its attached document, which may be null.
 */
package com.quarilor.model

import com.google.gson.annotations.SerializedName

data class Workflow(
    @SerializedName("ID") val id: Int,
    @SerializedName("AttachedTo") val document: Document?
)
