/*
 * Info card row wrapping one metadata address, together with its first and last card position
 * flags.
 */
package com.quarilor.ui.documents.list.model

import com.quarilor.model.MetaDataAddress

data class DocumentInfoAddressListItem(
    val address: MetaDataAddress,
    override val isFirstInCard: Boolean,
    override val isLastInCard: Boolean,
) : DocumentInfoCardListItem
