package com.quarilor.util.decoration

import android.content.Context
import android.graphics.Rect
import android.view.View
import androidx.annotation.DimenRes
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.quarilor.R

/**
 * PaddingDecoration2 allows for setting the desired left, right, top, and bottom padding between
 * every RecyclerView item.
 *
 * The relative padding translations should be defined before including the decoration in the
 * RecyclerView.
 * Use cases:
 * - Padding between list items that is a fixed size depending on the view type on each side
 * - Adding increasing padding between items in a grid as the left column / right column changes
 * - Adding padding between Grid space items in specific sections
 *
 * @param horizontalPaddingProvider function that defines the horizontal padding in pixels between
 *  the current side (EDGE) if there is an adjacent side.
 *  Arguments of the function:
 *  - leftViewType: The view type ID of the View on the left side of the item, or -1
 *  - rightViewType: The view type ID of the View on the right side of the item, or -1
 * @param verticalPaddingProvider function that defines the vertical padding in pixels between
 *  the current side (EDGE) if there is an adjacent side.
 *  Arguments of the function:
 *  - topViewType: The view type ID of the View on the top side of the item, or -1
 *  - bottomViewType: The view type ID of the View on the bottom side of the item, or -1
 * @param paddingWeightProvider function that returns the weight of the padding. By default the
 * padding in horizontalPaddingProvider and verticalPaddingProvider will be centered around the
 * EDGE of the View, this means that the padding is half on each side. Supplying a different value
 * changes the weight of the padding to this ratio. Allowed values are numbers from 0.0 to 1.0.
 * A value of 0.0 means that fully the right and bottom sides of horizontalPaddingProvider and
 * verticalPaddingProvider will be shown.
 * Arguments of the function:
 * - currentSideViewType: The view type ID of the View on the side the padding should be added
 * - otherSideViewType: The view type ID of the View on the side other than the
 * currentSideviewType, if this -1 it is empty
 */
class PaddingDecoration2 : ItemDecoration {
    private val horizontalPaddingProvider: (leftViewType: Int, rightViewType: Int) -> Int
    private val verticalPaddingProvider: (topViewType: Int, bottomViewType: Int) -> Int
    private val paddingWeightProvider: (currentSideViewType: Int, otherSideViewType: Int) -> Float

    constructor(
        horizontalPaddingProvider: (leftViewType: Int, rightViewType: Int) -> Int,
        verticalPaddingProvider: (topViewType: Int, bottomViewType: Int) -> Int,
        paddingWeightProvider: (
            currentSideViewType: Int,
            otherSideViewType: Int
        ) -> Float = { _, _ -> 0.5F }
    ) : super() {
        this.horizontalPaddingProvider = horizontalPaddingProvider
        this.verticalPaddingProvider = verticalPaddingProvider
        this.paddingWeightProvider = paddingWeightProvider
    }

    /**
     * Simple constructor to create a [PaddingDecoration2] with uniform padding between every item
     * inside the RecyclerView, and the outside spacing at the edges.
     *
     * @param context the application's context to get the padding dimension from
     * @param spacingRes the padding dimension resource to be provided in the
     *        horizontalPaddingProvider and verticalPaddingProvider
     * @param outsideSpacingRes the padding dimension resource used at the edges, or 0 for none
     */
    constructor(context: Context, @DimenRes spacingRes: Int = R.dimen.spacingMedium,
                @DimenRes outsideSpacingRes: Int = 0) : super() {
        val spacing = context.resources.getDimensionPixelSize(spacingRes)
        val outsideSpacing = if (outsideSpacingRes != 0) {
            context.resources.getDimensionPixelSize(outsideSpacingRes)
        } else {
            0
        }
        horizontalPaddingProvider = { left, right ->
            if (left != RecyclerView.NO_ID.toInt() && right != RecyclerView.NO_ID.toInt()) spacing else outsideSpacing
        }
        verticalPaddingProvider = { top, bottom ->
            if (top != RecyclerView.NO_ID.toInt() && bottom != RecyclerView.NO_ID.toInt()) spacing else outsideSpacing
        }
        paddingWeightProvider = { _, _ -> 0.5F }
    }

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        super.getItemOffsets(outRect, view, parent, state)

        val layoutManager = parent.layoutManager

        if (layoutManager is LinearLayoutManager) {
            val itemPosition = getItemPosition(
                layoutManager = layoutManager,
                parent = parent,
                view = view
            )
            // Each neighbour view type is -1 (RecyclerView.NO_ID) when there is no item on that
            // side, which is what every edge check below tests for.
            val (viewType, viewTypeLeft, viewTypeRight, viewTypeTop, viewTypeBottom) = getViewTypes(
                layoutManager = layoutManager,
                parent = parent,
                itemPosition = itemPosition
            )
            // The span values drive the cross-axis split below; in a plain linear list they are
            // assumed to be one span of size one, so the split degenerates to zero inner padding.
            val spanSize = itemPosition.spanSize
            val spanIndex = itemPosition.spanIndex
            val spanCount = itemPosition.spanCount


            when (layoutManager.orientation) {
                RecyclerView.HORIZONTAL -> {
                    val leftPadding = horizontalPaddingProvider(viewTypeLeft, viewType)
                    val rightPadding = horizontalPaddingProvider(viewType, viewTypeRight)
                    val topPadding = verticalPaddingProvider(viewTypeTop, viewType)
                    val bottomPadding = verticalPaddingProvider(viewType, viewTypeBottom)

                    // The left gap belongs to the pair (left neighbour, this item), so this item
                    // takes the complement of the weight the neighbour takes as its right side;
                    // with 0.3 the neighbour gets 30% and this item 70%, and together they fill
                    // the whole gap.
                    val leftPaddingWeight = 1 - paddingWeightProvider(viewTypeLeft, viewType)
                    val rightPaddingWeight = paddingWeightProvider(viewType, viewTypeRight)

                    // An edge with no neighbour gets the full padding, since there is no other
                    // item to share it with.
                    outRect.left = if (viewTypeLeft == RecyclerView.NO_ID.toInt()) {
                        leftPadding
                    } else {
                        (leftPadding * leftPaddingWeight).toInt()
                    }
                    outRect.right = if (viewTypeRight == RecyclerView.NO_ID.toInt()) {
                        rightPadding
                    } else {
                        (rightPadding * rightPaddingWeight).toInt()
                    }
                    outRect.top = if (viewTypeTop == RecyclerView.NO_ID.toInt()) {
                        topPadding
                    } else {
                        // Cross-axis gaps are spread by span so every span keeps the same size:
                        // with 3 spans and padding 12, span 0 gets top 0, span 1 gets 4, span 2
                        // gets 8.
                        topPadding * spanIndex / spanCount
                    }
                    outRect.bottom = if (viewTypeBottom == RecyclerView.NO_ID.toInt()) {
                        bottomPadding
                    } else {
                        (spanCount - spanIndex - spanSize) * bottomPadding / spanCount
                    }
                }
                RecyclerView.VERTICAL -> {
                    val leftPadding = horizontalPaddingProvider(viewTypeLeft, viewType)
                    val rightPadding = horizontalPaddingProvider(viewType, viewTypeRight)
                    val topPadding = verticalPaddingProvider(viewTypeTop, viewType)
                    val bottomPadding = verticalPaddingProvider(viewType, viewTypeBottom)

                    // Same complement rule as the horizontal branch, applied along the scroll
                    // axis: this item takes 1 minus the weight its upper neighbour uses for its
                    // bottom side.
                    val topPaddingWeight = 1 - paddingWeightProvider(viewTypeTop, viewType)
                    val bottomPaddingWeight = paddingWeightProvider(viewType, viewTypeBottom)

                    outRect.left = if (viewTypeLeft == RecyclerView.NO_ID.toInt()) {
                        leftPadding
                    } else {
                        // Column split, e.g. 2 columns and padding 16: the left column gets left 0
                        // and right 8, the right column gets left 8 and right 0.
                        leftPadding * spanIndex / spanCount
                    }
                    outRect.right = if (viewTypeRight == RecyclerView.NO_ID.toInt()) {
                        rightPadding
                    } else {
                        rightPadding * (spanCount - spanIndex - spanSize) / spanCount
                    }
                    outRect.top = if (viewTypeTop == RecyclerView.NO_ID.toInt()) {
                        topPadding
                    } else {
                        (topPadding * topPaddingWeight).toInt()
                    }
                    outRect.bottom = if (viewTypeBottom == RecyclerView.NO_ID.toInt()) {
                        bottomPadding
                    } else {
                        (bottomPadding * bottomPaddingWeight).toInt()
                    }
                }
            }
        }
    }
}
