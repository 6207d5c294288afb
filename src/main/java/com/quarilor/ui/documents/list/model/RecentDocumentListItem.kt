/*
 * Pairs a document list entry's document with a Long date value.
 */
package com.quarilor.ui.documents.list.model

import com.quarilor.model.Document

data class RecentDocumentListItem(
    override val document: Document,
    val date: Long
) : IDocumentListItem
