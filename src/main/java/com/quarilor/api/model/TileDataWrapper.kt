package com.quarilor.api.model

import com.quarilor.model.Tile
import com.google.gson.annotations.SerializedName

/**
 * Tile 数据包装类。
 */
data class TileDataWrapper(
    @SerializedName("Tile")
    val tiles: List<Tile>
)
