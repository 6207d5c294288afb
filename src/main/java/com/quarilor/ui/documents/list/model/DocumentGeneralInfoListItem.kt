/*
 * Info card row with a title and nullable content. Flags mark the content as an email, a URL or
 * highlighted, and all three default to false.
 */
package com.quarilor.ui.documents.list.model

data class DocumentGeneralInfoListItem(
    val title: String,
    val content: String?,
    val isEmail: Boolean = false,
    val isUrl: Boolean = false,
    val highLight: Boolean = false,
    override val isFirstInCard: Boolean,
    override val isLastInCard: Boolean,
) : DocumentInfoCardListItem
