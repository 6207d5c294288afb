/*
 * Pairs an attendee's ID and name, which Gson maps from API fields.
 */
package com.quarilor.model

import com.google.gson.annotations.SerializedName

data class TaskAttendee(
    @SerializedName("ID")
    val id: Int,
    @SerializedName("Name")
    val name: String
)
