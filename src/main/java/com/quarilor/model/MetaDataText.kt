/*
 * Models a text metadata field whose formatted content is simply its raw content, with a companion
 * check for candidate text.
 */
package com.quarilor.model

import com.quarilor.extensions.isValidEmailAddress
import com.quarilor.extensions.isValidUrl
import kotlinx.parcelize.Parcelize

@Parcelize
data class MetaDataText(
    override val id: Int,
    override val title: String,
    override val isRequired: Boolean,
    val content: String?,
    val isLongText: Boolean,
    val isEmail: Boolean,
    val isUrl: Boolean,
) : IMetaData {
    override val formattedContent: String?
        get() = content

    companion object {
        /**
         * The first matching branch decides: required null or empty text fails; non-empty text is
         * checked as email before URL, so with both flags only email is tested; optional empty
         * input passes.
         */
        fun isValid(content: String?, isRequired: Boolean, isEmail: Boolean = false, isUrl: Boolean = false): Boolean {
            return if (isRequired && content.isNullOrEmpty()) {
                false
            } else if (isEmail && !content.isNullOrEmpty()) {
                content.isValidEmailAddress()
            } else if (isUrl && !content.isNullOrEmpty()) {
                content.isValidUrl()
            } else {
                true
            }
        }
    }
}
