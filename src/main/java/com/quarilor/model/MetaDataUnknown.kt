/*
 * Holds a metadata entry of unrecognised kind, passing raw content through unchanged.
 */
package com.quarilor.model

import kotlinx.parcelize.Parcelize

@Parcelize
data class MetaDataUnknown(
    override val id: Int,
    override val title: String,
    override val isRequired: Boolean,
    val content: String?,
) : IMetaData {
    override val formattedContent: String?
        get() = content
}
