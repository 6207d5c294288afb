/*
 * Models a task parsed by Gson from JSON, keeping start and due dates as raw API strings and
 * converting them to Long values only when read.
 */
package com.quarilor.model

import com.quarilor.extensions.parseApiDate
import com.google.gson.annotations.SerializedName

data class Task(
    @SerializedName("id")
    val id: Int,
    @SerializedName("type")
    val type: TaskType,
    @SerializedName("name")
    val name: String,
    @SerializedName("source")
    val source: List<Source>,
    @SerializedName("startDate")
    val startDateApiFormatted: String?,
    @SerializedName("dueDate")
    val overdueDateApiFormatted: String?,
    @SerializedName("workflowInstance")
    val workflowInstance: WorkflowInstance?,
    @SerializedName("role")
    val role: RoleV2?,
    @SerializedName("assigmentType")
    val assignmentType: String,
    @SerializedName("taskStatus")
    val taskStatus: String
) {
    /**
     * Gson matches these constants by name, not by apiValue, since none carries a SerializedName.
     */
    enum class TaskType(val apiValue: String) {
        TASK("TASK"),
        TODO("TODO"),
        UNKNOWN("")
    }
    /**
     * Parsed again on every access; null when the API sent no date.
     */
    val startDate: Long? get() = startDateApiFormatted?.let(String::parseApiDate)
    val overdueDate: Long? get() = overdueDateApiFormatted?.let(String::parseApiDate)
}
