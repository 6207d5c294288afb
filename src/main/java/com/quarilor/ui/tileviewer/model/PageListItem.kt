package com.quarilor.ui.tileviewer.model

/**
 * Data class representing a pages list item.
 * @param isFocused whether the item is focused or not.
 * @param previewUrl the relative preview url for the current page.
 * @param pageName the name of the page.
 * @param pageIndex the page index.
 * @param documentViewIndex the index of the document view this list item points to.
 */
data class PageListItem(
    val isFocused: Boolean,
    val previewUrl: String,
    val pageName: String,
    val pageIndex: Int,
    val documentViewIndex: Int
)
