package com.quarilor.ui.tileviewer.model

import com.quarilor.model.AnnotationWrapper

/**
 * Data class representing an annotations list item to be displayed.
 * @param annotation the annotation to be displayed.
 * @param isFocused whether or not to render the item as focused.
 */
data class AnnotationListItem(
    val annotation: AnnotationWrapper,
    val isFocused: Boolean = false
)
