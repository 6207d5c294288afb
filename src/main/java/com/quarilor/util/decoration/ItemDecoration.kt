/*
 * Gives RecyclerView item decorations a way to learn, for one child view, its span placement and
 * the view types of the items bordering it on each side, so spacing can depend on neighbours. A
 * subclass calls getItemPosition with the child first, then passes the result to getViewTypes.
 * Both accept only LinearLayoutManager or GridLayoutManager. Neighbours are found by layout
 * position and span group. Their view types come from attached children or the adapter, with two
 * negative sentinels standing for a list edge or an empty span slot.
 */
package com.quarilor.util.decoration

import android.view.View
import androidx.core.view.children
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

abstract class ItemDecoration : RecyclerView.ItemDecoration() {
    companion object {
        /**
         * Marks a neighbour slot that lies inside the layout but holds no item, such as the unused
         * spans at the end of a short grid row.
         */
        const val VIEW_TYPE_SPACE = -2

        /**
         * Marks a neighbour beyond the edge of the list, for example before position 0 or past the
         * first or last span of a row.
         */
        const val VIEW_TYPE_OUTSIDE = -1
    }

    /**
     * Gathers where a child sits: its layout position, its span group as the row, and its span
     * index, span size and span count. The GridLayoutManager check must come before the
     * LinearLayoutManager one because a grid manager is also a linear one; swapped, a grid would
     * be treated as a single column.
     */
    protected fun getItemPosition(
        layoutManager: RecyclerView.LayoutManager,
        parent: RecyclerView,
        view: View
    ): ItemPosition {
        val position = parent.getChildLayoutPosition(view)
        val row = getItemRow(layoutManager, position)

        val spanSize: Int
        val spanIndex: Int
        var spanCount: Int

        if (layoutManager is GridLayoutManager) {
            // The cast assumes a grid child carries GridLayoutManager.LayoutParams, which hold the
            // span the grid assigned to it.
            view.layoutParams.let { layoutParams ->
                layoutParams as GridLayoutManager.LayoutParams
                spanSize = layoutParams.spanSize
                spanIndex = layoutParams.spanIndex
            }
            spanCount = layoutManager.spanCount
        } else if (layoutManager is LinearLayoutManager) {
            // A plain list has one span, so every item fills it from index 0.
            spanSize = 1
            spanIndex = 0
            spanCount = 1
        } else {
            throw UnsupportedOperationException("This decoration is only supported for LinearLayoutManager and GridLayoutManager.")
        }

        return ItemPosition(
            spanSize = spanSize,
            spanIndex = spanIndex,
            spanCount = spanCount,
            row = row,
            position = position
        )
    }

    /**
     * Resolves the view type of the item and of its four neighbours. The orientation decides the
     * sides: in a vertical layout top and bottom are the previous and next span groups, while left
     * and right are items sharing its group; in a horizontal layout the roles swap. A grid passes
     * the LinearLayoutManager test because it extends that class, so the final throw fires only
     * for other managers.
     */
    protected fun getViewTypes(
        layoutManager: RecyclerView.LayoutManager,
        parent: RecyclerView,
        itemPosition: ItemPosition
    ): ViewTypes {
        val spanSize = itemPosition.spanSize
        val spanIndex = itemPosition.spanIndex
        val spanCount = itemPosition.spanCount
        val row = itemPosition.row
        val position = itemPosition.position

        val viewType = getViewType(
            position = position,
            recyclerView = parent,
            canBeOutside = false
        )

        val viewTypeLeft: Int
        val viewTypeRight: Int
        val viewTypeTop: Int
        val viewTypeBottom: Int

        if (layoutManager is LinearLayoutManager) {
            when (layoutManager.orientation) {
                LinearLayoutManager.HORIZONTAL -> {
                    viewTypeLeft = getViewType(
                        position = getPositionForSpanGroupIndex(
                            layoutManager = layoutManager,
                            currentPosition = position,
                            requestedSpanGroupIndex = row - 1
                        ),
                        recyclerView = parent,
                        canBeOutside = true
                    )
                    viewTypeRight = getViewType(
                        position = getPositionForSpanGroupIndex(
                            layoutManager = layoutManager,
                            currentPosition = position,
                            requestedSpanGroupIndex = row + 1
                        ),
                        recyclerView = parent,
                        canBeOutside = true
                    )
                    // An item in the first span touches the cross-axis edge, so nothing sits on
                    // that side.
                    viewTypeTop = if (spanIndex == 0) {
                        VIEW_TYPE_OUTSIDE
                    } else {
                        getViewType(
                            position = position - 1,
                            recyclerView = parent,
                            canBeOutside = false
                        )
                    }
                    // Reaching the last span means the far edge. Otherwise the next position is
                    // checked: with span count 3 and a row holding only spans 0 and 1, the item at
                    // span 1 finds the next item in the following group, so its bottom becomes
                    // VIEW_TYPE_SPACE.
                    viewTypeBottom = if (spanIndex + spanSize == spanCount) {
                        VIEW_TYPE_OUTSIDE
                    } else {
                        val nextPosition = position + 1
                        // getItemRow yields NO_POSITION past the last item, which never equals a
                        // real row, so the last item also gets VIEW_TYPE_SPACE here.
                        if (getItemRow(layoutManager, nextPosition) == row) {
                            getViewType(
                                position = nextPosition,
                                recyclerView = parent,
                                canBeOutside = false
                            )
                        } else {
                            VIEW_TYPE_SPACE
                        }
                    }
                }
                LinearLayoutManager.VERTICAL -> {
                    viewTypeLeft = if (spanIndex == 0) {
                        VIEW_TYPE_OUTSIDE
                    } else {
                        getViewType(
                            position = position - 1,
                            recyclerView = parent,
                            canBeOutside = false
                        )
                    }
                    // Same rule as the horizontal bottom side, applied to the right: spanIndex 2
                    // plus spanSize 1 equals spanCount 3, so the right side is VIEW_TYPE_OUTSIDE.
                    viewTypeRight = if (spanIndex + spanSize == spanCount) {
                        VIEW_TYPE_OUTSIDE
                    } else {
                        val nextPosition = position + 1
                        if (getItemRow(layoutManager, nextPosition) == row) {
                            getViewType(
                                position = nextPosition,
                                recyclerView = parent,
                                canBeOutside = false
                            )
                        } else {
                            VIEW_TYPE_SPACE
                        }
                    }
                    // For a list, row equals position, so this asks for position - 1. At position
                    // 0 the request is -1: no view or adapter item matches, and the side becomes
                    // VIEW_TYPE_OUTSIDE.
                    viewTypeTop = getViewType(
                        position = getPositionForSpanGroupIndex(
                            layoutManager = layoutManager,
                            currentPosition = position,
                            requestedSpanGroupIndex = row - 1
                        ),
                        recyclerView = parent,
                        canBeOutside = true
                    )
                    viewTypeBottom = getViewType(
                        position = getPositionForSpanGroupIndex(
                            layoutManager = layoutManager,
                            currentPosition = position,
                            requestedSpanGroupIndex = row + 1
                        ),
                        recyclerView = parent,
                        canBeOutside = true
                    )
                }
                else -> error("Invalid layout manager orientation.")
            }
        } else {
            throw UnsupportedOperationException("This decoration is only supported for LinearLayoutManager and GridLayoutManager.")
        }

        return ViewTypes(
            viewType = viewType,
            viewTypeLeft = viewTypeLeft,
            viewTypeRight = viewTypeRight,
            viewTypeTop = viewTypeTop,
            viewTypeBottom = viewTypeBottom
        )
    }

    /**
     * Steps one position at a time from currentPosition toward the requested span group. Walking
     * backwards, it returns the nearest item of the previous group, which is that group's last
     * item, not its start. For a list the group index already is the position. Leaving the range 0
     * until itemCount yields NO_POSITION, which getViewType turns into its fallback.
     */
    private fun getPositionForSpanGroupIndex(
        layoutManager: RecyclerView.LayoutManager,
        currentPosition: Int,
        requestedSpanGroupIndex: Int
    ): Int {
        if (layoutManager !is GridLayoutManager) {
            return if (layoutManager is LinearLayoutManager) requestedSpanGroupIndex else RecyclerView.NO_POSITION
        }
        val spanCount = layoutManager.spanCount
        val currentSpanGroupIndex = layoutManager.spanSizeLookup.getSpanGroupIndex(currentPosition, spanCount)
        // Walk towards the requested span group until the first position inside it is found
        val iterate: (Int) -> Int = when {
            currentSpanGroupIndex > requestedSpanGroupIndex -> { i -> i - 1 }
            currentSpanGroupIndex < requestedSpanGroupIndex -> { i -> i + 1 }
            else -> { i -> i }
        }
        // With equal groups the step is the identity, so the first check matches and
        // currentPosition itself is returned.
        var position = iterate(currentPosition)
        while (position in 0 until layoutManager.itemCount) {
            if (layoutManager.spanSizeLookup.getSpanGroupIndex(position, spanCount) ==
                requestedSpanGroupIndex
            ) return position
            position = iterate(position)
        }
        return RecyclerView.NO_POSITION
    }

    /**
     * Tries sources in order: an attached child whose layout position matches, then the layout
     * manager's view for that position, then the adapter's type if the position is in range. Only
     * when all fail does canBeOutside pick the sentinel. A missing neighbour across span groups
     * then reads as an edge, while one within a group reads as an empty slot.
     */
    private fun getViewType(
        position: Int,
        recyclerView: RecyclerView,
        canBeOutside: Boolean
    ): Int {
        (recyclerView.children.find { recyclerView.getChildLayoutPosition(it) == position })?.let { view ->
            return recyclerView.getChildViewHolder(view).itemViewType
        }
        recyclerView.layoutManager?.findViewByPosition(position)?.let { view ->
            return recyclerView.getChildViewHolder(view).itemViewType
        }
        recyclerView.adapter?.let { adapter ->
            if (position in 0 until adapter.itemCount) {
                return adapter.getItemViewType(position)
            }
        }
        return if (canBeOutside) VIEW_TYPE_OUTSIDE else VIEW_TYPE_SPACE
    }

    /**
     * Returns the span group index for a grid and the position itself for a list. In a grid of
     * span count 2 with size-1 items, position 5 lies in group 2. Positions at or past itemCount
     * give NO_POSITION instead of asking the lookup about an item that does not exist.
     */
    private fun getItemRow(
        layoutManager: RecyclerView.LayoutManager,
        position: Int
    ): Int {
        var row = position
        if (layoutManager is GridLayoutManager) {
            row = if (layoutManager.itemCount > position) {
                val spanCount = layoutManager.spanCount
                layoutManager.spanSizeLookup.getSpanGroupIndex(position, spanCount)
            } else {
                RecyclerView.NO_POSITION
            }
        } else if (layoutManager !is LinearLayoutManager) {
            throw UnsupportedOperationException("This decoration is only supported for LinearLayoutManager and GridLayoutManager.")
        }
        return row
    }

    /**
     * Holds the values getItemPosition computes; getViewTypes reads every field from it.
     */
    protected class ItemPosition(
        val spanSize: Int,
        val spanIndex: Int,
        val spanCount: Int,
        val row: Int,
        val position: Int,
    )

    /**
     * Each side holds either an adapter view type or one of the two sentinels.
     */
    protected data class ViewTypes(
        val viewType: Int,
        val viewTypeLeft: Int,
        val viewTypeRight: Int,
        val viewTypeTop: Int,
        val viewTypeBottom: Int,
    )
}
