package com.quarilor.api.model

import com.google.gson.annotations.SerializedName

/**
 * 删除待办事项请求体
 *
 * @param records 待办 ID 列表
 */
data class DeleteTodoRequest(
    @SerializedName("records")
    val records: List<Int>
)
