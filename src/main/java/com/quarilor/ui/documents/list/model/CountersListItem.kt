/*
 * Info card row holding annotation, revision and attachment counts, plus its position flags within
 * the card.
 */
package com.quarilor.ui.documents.list.model

data class CountersListItem(
    val annotationCount: Int,
    val revisionCount: Int,
    val attachmentCount: Int,
    override val isFirstInCard: Boolean,
    override val isLastInCard: Boolean,
) : DocumentInfoCardListItem
