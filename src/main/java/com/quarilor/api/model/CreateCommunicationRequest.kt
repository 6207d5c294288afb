package com.quarilor.api.model

import com.google.gson.annotations.SerializedName

/**
 * 创建通信（评论 / 评论回复）请求体
 *
 * @param parent 父级 ID
 * @param subject 主题
 * @param body 内容
 * @param isPublic 是否公开
 */
data class CreateCommunicationRequest(
    @SerializedName("isPublic")
    val isPublic: Boolean,

    @SerializedName("parent")
    val parent: String,

    @SerializedName("subject")
    val subject: String,

    @SerializedName("body")
    val body: String
)
