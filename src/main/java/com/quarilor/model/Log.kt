/*
 * Holds one log entry mapped from JSON by Gson through the serialized names, keeping the timestamp
 * as the raw API string.
 */
package com.quarilor.model

import com.quarilor.extensions.parseApiDate
import com.google.gson.annotations.SerializedName

data class Log(
    @SerializedName("ID") val id: Int,
    @SerializedName("Author") val author: Contact,
    @SerializedName("Time") val createdDateApiFormatted: String,
    @SerializedName("ActionType") val actionType: ActionType?
) {

    /**
     * Recomputed from the API string on every read, since nothing is cached.
     */
    val createdDate: Long
        get() = createdDateApiFormatted.parseApiDate()

    enum class ActionType(val actionType: String) {
        ADD("ADD"),
        EDIT("EDIT"),
        RESOLVE("RESOLVE")
    }
}
