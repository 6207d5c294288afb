/*
 * Shared by info card rows so that each row tells whether it is first or last in its card.
 */
package com.quarilor.ui.documents.list.model

interface DocumentInfoCardListItem {
    val isFirstInCard: Boolean
    val isLastInCard: Boolean
}
