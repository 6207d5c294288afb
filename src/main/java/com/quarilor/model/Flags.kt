/*
 * Holds two feature switches that Gson reads from JSON keys.
 */
package com.quarilor.model

import com.google.gson.annotations.SerializedName

data class Flags(
    @SerializedName("KeycloakMfa") val keycloakMfa: Boolean,
    @SerializedName("ReplaceDocumentRevisions") val replaceDocumentRevisions: Boolean
)
