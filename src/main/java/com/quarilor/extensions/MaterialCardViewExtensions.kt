/*
 * Picks a card's corner shape from whether it is first, last, both or neither: rounded top,
 * rounded bottom, all four corners, or none. The radius is the given value or, if null, the
 * cardViewCorners dimension, and each call builds a new ShapeAppearanceModel.
 */
package com.quarilor.extensions

import com.quarilor.R
import com.google.android.material.card.MaterialCardView
import com.google.android.material.shape.ShapeAppearanceModel

fun MaterialCardView.updateCorners(isFirst: Boolean, isLast: Boolean, cornerRadius: Float? = null) {
    val radius = cornerRadius
            ?: context.resources.getDimension(R.dimen.cardViewCorners)

    // Both flags are tested together first; otherwise a lone card would match isFirst and lose its
    // bottom rounding.
    shapeAppearanceModel = if (isFirst && isLast) {
        getShapeAppearanceFull(radius)
    } else if (isFirst) {
        getShapeAppearanceRoundedTop(radius)
    } else if (isLast) {
        getShapeAppearanceRoundedBottom(radius)
    } else {
        getShapeAppearanceFull(0f)
    }
}

private fun getShapeAppearanceFull(radius: Float): ShapeAppearanceModel {
    return ShapeAppearanceModel.builder()
            .setAllCornerSizes(radius)
            .build()
}

private fun getShapeAppearanceRoundedTop(radius: Float): ShapeAppearanceModel {
    return ShapeAppearanceModel.builder()
            .setTopLeftCornerSize(radius)
            .setTopRightCornerSize(radius)
            .build()
}

private fun getShapeAppearanceRoundedBottom(radius: Float): ShapeAppearanceModel {
    return ShapeAppearanceModel.builder()
            .setBottomLeftCornerSize(radius)
            .setBottomRightCornerSize(radius)
            .build()
}
