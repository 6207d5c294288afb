package com.quarilor.api.model

import com.google.gson.annotations.SerializedName

/**
 * 刷新令牌实体。
 *
 * @param tokenId 令牌 ID。
 * @param token 令牌 Token。
 */
data class RefreshToken(
    @SerializedName("ID")
    val tokenId: Int,

    @SerializedName("Token")
    val token: String
)
