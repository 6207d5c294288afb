/*
 * Info card row carrying one metadata rating along with its first and last card position flags.
 */
package com.quarilor.ui.documents.list.model

import com.quarilor.model.MetaDataRating

data class DocumentInfoRatingListItem(
    val rating: MetaDataRating,
    override val isFirstInCard: Boolean,
    override val isLastInCard: Boolean,
) : DocumentInfoCardListItem
