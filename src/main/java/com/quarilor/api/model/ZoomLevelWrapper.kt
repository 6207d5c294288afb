/*
 * Maps the JSON TileInfo array onto the zoomLevels list through Gson.
 */
package com.quarilor.api.model

import com.quarilor.model.ZoomLevel
import com.google.gson.annotations.SerializedName

data class ZoomLevelWrapper(
    @SerializedName("TileInfo")
    val zoomLevels: List<ZoomLevel>
)
