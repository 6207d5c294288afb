/*
 * Gson-mapped message whose JSON keys fill the ICommunication properties; the sent time stays as
 * the raw API string in sentDateApiFormatted.
 */
package com.quarilor.model

import com.google.gson.annotations.SerializedName

data class Communication(
    @SerializedName("id") override val id: Int,
    @SerializedName("subject") override val subject: String,
    @SerializedName("body") override val body: String,
    @SerializedName("author") override val author: ContactGeneralInfo,
    @SerializedName("sent") override val sentDateApiFormatted: String,
    @SerializedName("type") override val type: String,
    @SerializedName("name") override val name: String,
    @SerializedName("hasAttachments") override val hasAttachments: Boolean,
    @SerializedName("public") override val public: Boolean
) : ICommunication {

    /**
     * Action kinds for a communication; each constant carries its own name as its actionType
     * string.
     */
    enum class ActionType(val actionType: String){
        EDIT("EDIT"),
        UNKNOWN("UNKNOWN")
    }
}
