/*
 * Info card row holding a phone entry, typed as MetaDataAddressChild, along with its card position
 * flags.
 */
package com.quarilor.ui.documents.list.model

import com.quarilor.model.MetaDataAddressChild

data class DocumentInfoPhoneListItem(
    val phone: MetaDataAddressChild,
    override val isFirstInCard: Boolean,
    override val isLastInCard: Boolean,
) : DocumentInfoCardListItem
