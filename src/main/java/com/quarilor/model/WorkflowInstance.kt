/*
 * Holds a workflow instance's numeric id, type and name, filled by Gson from JSON.
 */
package com.quarilor.model

import com.google.gson.annotations.SerializedName

data class WorkflowInstance(
    @SerializedName("id") val id: Int,
    @SerializedName("type") val type: String,
    @SerializedName("name") val name: String
)
