package com.quarilor.api.model

import com.google.gson.annotations.SerializedName

/**
 * API V2 响应
 *
 * @param actionType 操作结果类型
 * @param items 明细项列表
 */
data class ApiResponseV2<T>(
    @SerializedName("actionType")
    val actionType: String,
    @SerializedName("details")
    val items: List<T>
)
