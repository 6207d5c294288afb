package com.quarilor.api.model

import com.google.gson.annotations.SerializedName

/**
 * 认证方法信息。
 *
 * @param authMethod 认证方法，对应返回参数的 "authmethod" 属性。
 * @param authUrl 认证地址，对应返回参数的 "authurl" 属性。
 * @param discoveryUrl 发现地址，对应返回参数的 "discoveryUrl" 属性。
 */
data class AuthMethod(
    @SerializedName("authmethod")
    val authMethod: String,

    @SerializedName("authurl")
    val authUrl: String,

    @SerializedName("discoveryUrl")
    val discoveryUrl: String
)
