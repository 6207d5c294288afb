package com.quarilor.api.model

import com.google.gson.annotations.SerializedName

/**
 * 创建待办事项请求体
 *
 * @param name 待办标题
 * @param description 待办描述
 * @param assigneeId 指派人 ID
 * @param dueDate 到期日期
 * @param attachmentNames 附件名称列表
 * @param linkedDocumentIds 关联文档 ID 列表
 */
data class CreateTodoRequest(
    @SerializedName("name")
    val name: String,

    @SerializedName("description")
    val description: String?,

    @SerializedName("assigneeId")
    val assigneeId: Int,

    @SerializedName("dueDate")
    val dueDate: String,

    @SerializedName("attachmentNames")
    val attachmentNames: List<String>,

    @SerializedName("linkedDocumentIds")
    val linkedDocumentIds: List<Int>
)
