/*
 * Card row showing who uploaded a document, with title, avatar and name, that reports its first or
 * last position in the card from constructor flags.
 */
package com.quarilor.ui.documents.list.model

class UploadedByListItem(
    val title: String,
    val avatar: String,
    val name: String,
    private val firstInCard: Boolean,
    private val lastInCard: Boolean
) :
    DocumentInfoCardListItem {
    override val isFirstInCard: Boolean
        get() = firstInCard

    override val isLastInCard: Boolean
        get() = lastInCard

}
