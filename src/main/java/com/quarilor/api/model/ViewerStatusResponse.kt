/*
 * Gson target for a JSON object whose results array holds viewer status wrappers.
 */
package com.quarilor.api.model

import com.quarilor.model.ViewerStatusWrapper
import com.google.gson.annotations.SerializedName

data class ViewerStatusResponse(
    @SerializedName("results")
    val results: List<ViewerStatusWrapper>
)
