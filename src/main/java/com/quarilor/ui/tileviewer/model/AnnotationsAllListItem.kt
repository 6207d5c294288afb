package com.quarilor.ui.tileviewer.model

/**
 * Data class representing the All Annotations header.
 * @param isFocused whether the header should be rendered as focused or not.
 */
data class AnnotationsAllListItem(val isFocused: Boolean = false)
