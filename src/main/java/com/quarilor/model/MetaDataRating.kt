/*
 * Holds a star rating field in which zero stars means unset, so it shows no content and fails
 * validation when required, e.g. isValid(0, true) is false.
 */
package com.quarilor.model

import kotlinx.parcelize.Parcelize

@Parcelize
data class MetaDataRating(
    override val id: Int,
    override val title: String,
    override val isRequired: Boolean,
    val stars: Int,
    val defaultStars: Int,
    val numStars: Int,
) : IMetaData {

    override val formattedContent: String?
        get() = if (stars != 0) stars.toString() else null

    companion object {
        fun isValid(stars: Int, isRequired: Boolean): Boolean {
            return !isRequired || stars > 0
        }
    }
}
