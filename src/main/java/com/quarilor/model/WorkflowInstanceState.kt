/*
 * Pairs an ID with an actor's contact info; Gson reads it and Parcelize lets it pass between
 * Android components.
 */
package com.quarilor.model

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import kotlinx.parcelize.Parcelize

@Parcelize
data class WorkflowInstanceState(
    @SerializedName("ID") val id: Int,
    @SerializedName("Actor") val actor: ContactGeneralInfo
) : Parcelable
