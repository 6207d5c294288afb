package com.quarilor.api.model

import com.quarilor.model.Document
import com.quarilor.model.DocumentRevision
import com.quarilor.model.Folder

/**
 * 内容项（文档、文件夹或版本）
 */
sealed class ContentItem {
    /**
     * 文档项
     */
    data class DocumentItem(val document: Document) : ContentItem()

    /**
     * 文件夹项
     */
    data class FolderItem(val folder: Folder) : ContentItem()

    /**
     * 历史版本项
     */
    data class RevisionItem(val revision: DocumentRevision) : ContentItem()

    /**
     * 未知类型
     */
    class UnknownItem : ContentItem()
}
