/*
 * Computes spacing around RecyclerView items, giving edges that touch the list border a separate
 * outside inset and splitting the inner gaps between neighbouring items. getItemOffsets first asks
 * getViewType for the item's view type and leaves items the predicate rejects untouched. It then
 * branches on the layout manager: grids decide which sides touch a border from span index, span
 * size and span group, while linear lists use the adapter position. Both pixel sizes are resolved
 * once, when the decoration is constructed.
 */
package com.quarilor.util

import android.content.Context
import android.graphics.Rect
import android.view.View
import android.view.ViewGroup
import androidx.annotation.DimenRes
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.quarilor.R

class PaddingDecoration(context: Context, @DimenRes spacingRes: Int = R.dimen.spacingMedium, @DimenRes outsideSpacingRes: Int = 0, private val shouldApplyToViewType: (Int) -> Boolean = { true }) : RecyclerView.ItemDecoration() {

    // Resolved to whole pixels once, so an existing instance keeps this value even if the
    // resources later resolve differently.
    private val padding = context.resources.getDimensionPixelSize(spacingRes)
    // A resource id of 0 means no outside inset, so the lookup is skipped and border edges get 0
    // px.
    private val paddingOutside = if (outsideSpacingRes != 0) {
        context.resources.getDimensionPixelSize(outsideSpacingRes)
    } else 0

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        super.getItemOffsets(outRect, view, parent, state)

        val viewType = getViewType(parent.getChildAdapterPosition(view), parent)
        // Rejected items keep the offsets set by super, which for the base ItemDecoration are all
        // zero.
        if (!shouldApplyToViewType(viewType)) return

        // With no adapter this is 0, so maxGroupIndex below is looked up for position -1.
        val itemCount = parent.adapter?.itemCount ?: 0

        // GridLayoutManager extends LinearLayoutManager, so it must be tested first or grids would
        // fall into the linear branch.
        if(parent.layoutManager is GridLayoutManager) {
            val layoutManager = parent.layoutManager as GridLayoutManager

            val layoutParams = view.layoutParams as GridLayoutManager.LayoutParams

            val spanSize = layoutParams.spanSize
            val spanIndex = layoutParams.spanIndex

            val spanCount = layoutManager.spanCount

            val position = parent.getChildLayoutPosition(view)

            // The span group is the row in a vertical grid and the column in a horizontal one, and
            // the last item's group marks the trailing border.
            val groupIndex = layoutManager.spanSizeLookup.getSpanGroupIndex(position, spanCount)
            val maxGroupIndex = layoutManager.spanSizeLookup.getSpanGroupIndex(itemCount - 1, spanCount)

            when(layoutManager.orientation) {
                GridLayoutManager.VERTICAL -> {

                    // Each item takes a share of the gap proportional to its span position, so
                    // columns stay equal width. For example, with padding 30 and spanCount 3, span
                    // 0 gets right 20, span 1 gets left 10 and right 10, and span 2 gets left 20,
                    // so each inner gap totals 30.
                    outRect.left = when (spanIndex) {
                        0 -> paddingOutside
                        else -> padding * spanIndex / spanCount
                    }

                    outRect.right = when (spanIndex + spanSize) {
                        spanCount -> paddingOutside
                        else -> padding * (spanCount - spanIndex - spanSize) / spanCount
                    }

                    // Two adjacent rows each contribute padding / 2, which makes an inner gap of
                    // one padding.
                    outRect.top = when (groupIndex) {
                        0 -> paddingOutside
                        else -> padding / 2
                    }

                    outRect.bottom = when (groupIndex) {
                        maxGroupIndex -> paddingOutside
                        else -> padding / 2
                    }
                }
                GridLayoutManager.HORIZONTAL -> {

                    outRect.left = when (groupIndex) {
                        0 -> paddingOutside
                        else -> padding / 2
                    }

                    outRect.right = when (groupIndex) {
                        maxGroupIndex -> paddingOutside
                        else -> padding / 2
                    }

                    outRect.top = when (spanIndex) {
                        0 -> paddingOutside
                        else -> padding * spanIndex / spanCount
                    }

                    // Here padding is divided by spanCount before the multiply, so each span's
                    // share is rounded down first. For example, padding 20, spanCount 3, spanIndex
                    // 0 and spanSize 1 give 2 * 6 = 12, where the top formula would give 40 / 3 =
                    // 13.
                    outRect.bottom = when (spanIndex + spanSize) {
                        spanCount -> paddingOutside
                        else -> (spanCount - spanIndex - spanSize) * (padding / spanCount)
                    }
                }
            }
        }
        else if(parent.layoutManager is LinearLayoutManager) {
            val layoutManager = parent.layoutManager as LinearLayoutManager
            // Both cross-axis sides always get the outside inset. Along the scroll axis, the first
            // item gets it on its leading edge and the last on its trailing edge.
            val position = parent.getChildAdapterPosition(view)
            when(layoutManager.orientation) {
                LinearLayoutManager.VERTICAL -> {
                    outRect.left = paddingOutside
                    outRect.right = paddingOutside
                    outRect.top = when(position) {
                        0 -> paddingOutside
                        else -> padding / 2
                    }
                    // For example, with 5 items positions 0 to 3 get padding / 2 below and
                    // position 4 gets paddingOutside.
                    outRect.bottom = when {
                        position < itemCount - 1 -> padding / 2
                        else -> paddingOutside
                    }
                }
                LinearLayoutManager.HORIZONTAL -> {
                    outRect.top = paddingOutside
                    outRect.bottom = paddingOutside
                    outRect.left = when(position) {
                        0 -> paddingOutside
                        else -> padding / 2
                    }
                    outRect.right = when {
                        position < itemCount - 1 -> padding / 2
                        else -> paddingOutside
                    }
                }
            }
        }
    }

    @Suppress("RedundantIf", "RedundantIf")
    private fun getViewType(position: Int, recyclerView: RecyclerView): Int {
        val adapter = recyclerView.adapter
        return if (
            adapter != null
            && position >= 0
            && position < adapter.itemCount
        ) adapter.getItemViewType(position) else RecyclerView.NO_POSITION
    }
}
