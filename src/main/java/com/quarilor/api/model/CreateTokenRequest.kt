package com.quarilor.api.model

import com.google.gson.annotations.SerializedName

/**
 * 创建令牌请求实体。
 *
 * @param tokenName 令牌名称。
 */
data class CreateTokenRequest(
    @SerializedName("name")
    val tokenName: String
)
