/*
 * Holds a rating field's star counts as an immutable form list entry.
 */
package com.quarilor.ui.documents.list.model

data class InputMetaDataRatingListItem(
    override val formId: Int,
    override val id: Int,
    override val title: String,
    override val isRequired: Boolean,
    override val isValid: Boolean,
    val stars: Int,
    val defaultStars: Int,
    val numStars: Int
) : IInputMetaDataListItem {

    override fun createCopy(): IInputMetaDataListItem = copy()

    override val valueForDocumentGeneratedName: String
        get() {
            // Yields digits, for example 3 stars gives "3", and never null.
            return this.stars.toString()
        }
}
