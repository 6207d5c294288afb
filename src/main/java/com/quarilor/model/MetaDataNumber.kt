/*
 * Holds a numeric field, formats its value to a set number of decimal places for display or input,
 * and validates it against the required flag and optional bounds.
 */
package com.quarilor.model

import com.quarilor.extensions.formatInputNumber
import com.quarilor.extensions.formatNumber
import kotlinx.parcelize.Parcelize

@Parcelize
data class MetaDataNumber(
    override val id: Int,
    override val title: String,
    override val isRequired: Boolean,
    val content: Double?,
    val digits: Int,
    val places: Int,
    val min: Int?,
    val max: Int?,
    val highLight: Boolean,
) : IMetaData {

    override val formattedContent: String?
        get() = getFormattedContent(content, places)

    companion object {
        fun getFormattedContent(content: Double?, places: Int): String? {
            return content?.formatNumber(places)
        }

        fun getFormattedInputContent(content: Double?, places: Int): String? {
            return content?.formatInputNumber(places)
        }

        // The range is only checked when both bounds are set.
        fun isValid(content: Double?, min: Int?, max: Int?, isRequired: Boolean): Boolean {
            // Bounds are inclusive and compared as doubles: with min 1 and max 5, 5.0 passes and
            // 5.5 fails. A null content passes unless the field is required.
            return (content != null || !isRequired) && (content == null || min == null || max == null || content in min.toDouble()..max.toDouble())
        }
    }
}
