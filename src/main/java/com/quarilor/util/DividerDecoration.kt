/*
 * Draws a horizontal divider under RecyclerView items and reserves the same space below each one.
 * getItemOffsets adds bottom padding equal to the divider dimension, and onDrawOver paints a line
 * into that gap after the children are drawn. Both methods apply the same two filters: the
 * view-type predicate and, unless bottomDivider is set, skipping the last adapter position.
 * getViewType maps positions outside the adapter's range to -1, so the predicate always receives a
 * value.
 */
package com.quarilor.util

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Rect
import android.view.View
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.quarilor.R

class DividerDecoration(
    context: Context,
    private val bottomDivider: Boolean = false,
    private val shouldApplyToViewType: (Int) -> Boolean = { true }
) : RecyclerView.ItemDecoration() {

    // Divider thickness in pixels. It is the stroke width, and also the offset height after being
    // truncated by toInt.
    private val height = context.resources.getDimension(R.dimen.divider)
    private val paint = Paint()

    init {
        paint.color = ContextCompat.getColor(context, R.color.divider)
        paint.isAntiAlias = true
        paint.strokeWidth = height
    }

    override fun getItemOffsets(
        outRect: Rect,
        view: View,
        parent: RecyclerView,
        state: RecyclerView.State
    ) {
        // A view that is being removed reports NO_POSITION (-1), which getViewType turns into view
        // type -1 for the predicate.
        val itemPosition = parent.getChildAdapterPosition(view)
        val itemCount = parent.adapter?.itemCount ?: 0
        val viewType = getViewType(itemPosition, parent)
        if (!shouldApplyToViewType(viewType)) {
            return
        }
        outRect.set(
            0,
            0,
            0,
            if (bottomDivider || itemPosition < itemCount - 1) height.toInt() else 0
        )
    }

    override fun onDrawOver(canvas: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        val itemCount = parent.adapter?.itemCount ?: 0
        val rightMargin = parent.width.toFloat()

        for (i in 0 until parent.childCount) {
            val child = parent.getChildAt(i)

            val itemPosition = parent.getChildAdapterPosition(child)
            val viewType = getViewType(itemPosition, parent)
            if (!shouldApplyToViewType(viewType) || !bottomDivider && itemPosition >= itemCount - 1) {
                continue
            }

            val params = child.layoutParams as RecyclerView.LayoutParams
            // Adding translationY keeps the line attached to its item while the item animates.
            val top =
                child.bottom.toFloat() + params.bottomMargin.toFloat() + child.translationY

            canvas.drawLine(0f, top, rightMargin, top + height, paint)
        }
    }

    private fun getViewType(position: Int, recyclerView: RecyclerView): Int {
        val adapter = recyclerView.adapter ?: return -1
        return if (position >= 0 && position < adapter.itemCount) {
            adapter.getItemViewType(position)
        } else {
            -1
        }
    }
}
