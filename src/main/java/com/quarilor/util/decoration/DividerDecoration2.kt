/*
 * Item decoration for lists laid out by LinearLayoutManager that reserves space for dividers
 * between neighbouring items and paints them. Two provider functions take the view types on either
 * side of a gap and return DividerSettings, or null for no divider: one serves start/end gaps and
 * the other top/bottom gaps. getItemOffsets asks the providers about each item's four sides and
 * reserves room. onDrawOver asks again for every attached child and fills that room with
 * rectangles drawn through one shared Paint, whose alpha follows each view's alpha.
 */
package com.quarilor.util.decoration

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Rect
import android.view.View
import androidx.annotation.ColorInt
import androidx.annotation.ColorRes
import androidx.annotation.DimenRes
import androidx.core.content.ContextCompat
import androidx.core.graphics.ColorUtils
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.quarilor.R

class DividerDecoration2 : ItemDecoration {

    /**
     * Shared by all dividers; its color is reset before each rectangle is drawn.
     */
    private val paint: Paint
    /**
     * Called with (type before, type after) for the start and end sides; the vertical provider is
     * called the same way for top and bottom. A neighbour type of NO_POSITION means there is no
     * item on that side.
     */
    private val horizontalDividerProvider: (typeA: Int, typeB: Int) -> DividerSettings?
    private val verticalDividerProvider: (typeA: Int, typeB: Int) -> DividerSettings?

    constructor(
        context: Context,
        @ColorRes colorRes: Int = R.color.divider,
        @DimenRes sizeRes: Int = R.dimen.divider,
        @DimenRes marginStartOrTopRes: Int = 0,
        @DimenRes marginEndOrBottomRes: Int = 0
    ) {

        // Resource-based setup: there are no start/end dividers, and one style of top/bottom
        // divider appears only where both neighbours exist, so the first item gets no top line and
        // the last item no bottom line.
        val clr = ContextCompat.getColor(context, colorRes)
        val size = context.resources.getDimensionPixelSize(sizeRes)
        // A resource id of 0 means no margin rather than a resource lookup.
        val marginS = if (marginStartOrTopRes != 0) context.resources.getDimensionPixelSize(marginStartOrTopRes) else 0
        val marginE = if (marginEndOrBottomRes != 0) context.resources.getDimensionPixelSize(marginEndOrBottomRes) else 0

        horizontalDividerProvider = { _, _ -> null }
        verticalDividerProvider = { typeA, typeB ->
            if ((typeA != RecyclerView.NO_POSITION) && (typeB != RecyclerView.NO_POSITION)) {
                DividerSettings(
                    color = clr,
                    size = size,
                    marginStartOrTop = marginS,
                    marginEndOrBottom = marginE
                )
            } else {
                null
            }
        }
    }

    /**
     * Lets callers choose dividers per pair of view types, for example a line only between one
     * type and another.
     */
    constructor(
        horizontalDividerProvider: (typeA: Int, typeB: Int) -> DividerSettings?,
        verticalDividerProvider: (typeA: Int, typeB: Int) -> DividerSettings?
    ) {
        this.horizontalDividerProvider = horizontalDividerProvider
        this.verticalDividerProvider = verticalDividerProvider
    }

    /**
     * Runs before the body of either secondary constructor, so paint is ready whichever
     * constructor is used.
     */
    init {
        paint = Paint().apply {
            style = Paint.Style.FILL
            isAntiAlias = true
        }
    }

    /**
     * Describes one divider in pixels; drawInsideView draws it over the item without reserving
     * layout space for it.
     */
    class DividerSettings(
        @ColorInt val color: Int,
        val size: Int,
        val marginStartOrTop: Int = 0,
        val marginEndOrBottom: Int = 0,
        val drawInsideView: Boolean = false
    ) {
        /**
         * Resolves color and dimension resources into pixel values; margin resources of 0 become 0
         * px.
         */
        constructor(
            context: Context,
            @ColorRes colorRes: Int = R.color.divider,
            @DimenRes sizeRes: Int = R.dimen.divider,
            @DimenRes marginStartOrTopRes: Int = 0,
            @DimenRes marginEndOrBottomRes: Int = 0,
            drawInsideView: Boolean = false
        ) : this(
            ContextCompat.getColor(context, colorRes),
            context.resources.getDimensionPixelSize(sizeRes),
            marginStartOrTopRes.takeIf { it != 0 }?.let { context.resources.getDimensionPixelSize(it) } ?: 0,
            marginEndOrBottomRes.takeIf { it != 0 }?.let { context.resources.getDimensionPixelSize(it) } ?: 0,
            drawInsideView
        )
    }

    override fun getItemOffsets(
        outRect: Rect,
        view: View,
        parent: RecyclerView,
        state: RecyclerView.State
    ) {
        super.getItemOffsets(outRect, view, parent, state)

        // Only LinearLayoutManager gets divider offsets.
        val layoutManager = parent.layoutManager
        if (layoutManager is LinearLayoutManager) {
            val position = getItemPosition(layoutManager, parent, view)
            val viewTypes = getViewTypes(layoutManager, parent, position)

            val currentType = viewTypes.viewType
            val typeStart = viewTypes.viewTypeLeft
            val typeEnd = viewTypes.viewTypeRight
            val typeTop = viewTypes.viewTypeTop
            val typeBottom = viewTypes.viewTypeBottom

            val dividerStart = horizontalDividerProvider.invoke(typeStart, currentType)
            val dividerEnd = horizontalDividerProvider.invoke(currentType, typeEnd)
            val dividerTop = verticalDividerProvider.invoke(typeTop, currentType)
            val dividerBottom = verticalDividerProvider.invoke(currentType, typeBottom)

            // A divider drawn inside the view takes no room, so its size counts as 0.
            val dividerSizeStart = if (dividerStart != null && !dividerStart.drawInsideView) dividerStart.size else 0
            val dividerSizeEnd = if (dividerEnd != null && !dividerEnd.drawInsideView) dividerEnd.size else 0
            val dividerSizeTop = if (dividerTop != null && !dividerTop.drawInsideView) dividerTop.size else 0
            val dividerSizeBottom = if (dividerBottom != null && !dividerBottom.drawInsideView) dividerBottom.size else 0

            when (layoutManager.orientation) {
                LinearLayoutManager.HORIZONTAL -> {
                    // Leading sides reserve space only for the first item in that direction, while
                    // trailing sides always do, so each gap between two items is reserved once, by
                    // the earlier item. Example with the resource constructor and a 2px divider in
                    // a vertical list: a middle item gets top 0 and bottom 2, and the last item
                    // gets bottom 0 because its provider call with NO_POSITION returns null.
                    outRect.left = if (typeStart == RecyclerView.NO_POSITION) dividerSizeStart else 0
                    outRect.right = dividerSizeEnd
                    outRect.top = if (typeTop == RecyclerView.NO_POSITION) dividerSizeTop else 0
                    outRect.bottom = dividerSizeBottom
                }
                LinearLayoutManager.VERTICAL -> {
                    outRect.left = if (typeStart == RecyclerView.NO_POSITION) dividerSizeStart else 0
                    outRect.right = dividerSizeEnd
                    outRect.top = if (typeTop == RecyclerView.NO_POSITION) dividerSizeTop else 0
                    outRect.bottom = dividerSizeBottom
                }
            }
        }
    }

    override fun onDrawOver(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        var left: Int
        var right: Int
        var top: Int
        var bottom: Int

        val layoutManager = parent.layoutManager

        // The cutoffs are the parent's inner edges after padding; full-length dividers run between
        // them.
        val startCutoff = parent.paddingLeft
        val topCutoff = parent.paddingTop
        val endCutoff = parent.width - parent.paddingRight
        val bottomCutoff = parent.height - parent.paddingBottom

        if (layoutManager is LinearLayoutManager) {
            // Runs for every attached child, so the providers are queried again on every draw.
            for (view in (0 until parent.childCount).map { parent.getChildAt(it) }) {
                val position = getItemPosition(layoutManager, parent, view)
                val viewTypes = getViewTypes(layoutManager, parent, position)

                val currentType = viewTypes.viewType
                val typeStart = viewTypes.viewTypeLeft
                val typeEnd = viewTypes.viewTypeRight
                val typeTop = viewTypes.viewTypeTop
                val typeBottom = viewTypes.viewTypeBottom

                val dividerStart = horizontalDividerProvider.invoke(typeStart, currentType)
                val dividerEnd = horizontalDividerProvider.invoke(currentType, typeEnd)
                val dividerTop = verticalDividerProvider.invoke(typeTop, currentType)
                val dividerBottom = verticalDividerProvider.invoke(currentType, typeBottom)

                // Translation is added so dividers follow items that are moved by translation,
                // such as during item animations.
                val translationX = view.translationX.toInt()
                val translationY = view.translationY.toInt()

                // [left, right] account for translation
                val left2 = view.left + translationX
                val right2 = view.right + translationX
                val top2 = view.top + translationY
                val bottom2 = view.bottom + translationY

                // Decorated bounds include the offsets reserved in getItemOffsets, so edges
                // measured from them land inside that reserved gap.
                val left3 = layoutManager.getDecoratedLeft(view) + translationX
                val right3 = layoutManager.getDecoratedRight(view) + translationX
                // [top, bottom] use layoutManager.getDecoratedTop/Bottom
                val top3 = layoutManager.getDecoratedTop(view) + translationY
                val bottom3 = layoutManager.getDecoratedBottom(view) + translationY

                when (layoutManager.orientation) {
                    LinearLayoutManager.HORIZONTAL -> {
                        // In a horizontal list the top line is drawn only by items with no item
                        // above. It runs downward from the decorated top, across the view's own
                        // width less the margins.
                        if ((typeTop == RecyclerView.NO_POSITION) && (dividerTop != null)) {
                            left = left2
                            top = top3

                            paint.color = getDividerColor(dividerTop.color, view)

                            left += dividerTop.marginStartOrTop
                            right = right2 - dividerTop.marginEndOrBottom
                            bottom = top + dividerTop.size

                            drawRect(c, left, top, right, bottom, paint)
                        }

                        // The bottom line is drawn upward from the decorated bottom and fills the
                        // reserved gap; with drawInsideView there is no gap, so it covers the
                        // bottom of the view itself. Example: a decorated bottom of 100 and a size
                        // of 2 paint rows 98 to 100.
                        if (dividerBottom != null) {
                            left = left2
                            bottom = bottom3

                            paint.color = getDividerColor(dividerBottom.color, view)

                            left += dividerBottom.marginStartOrTop
                            right = right2 - dividerBottom.marginEndOrBottom
                            top = bottom - dividerBottom.size

                            drawRect(c, left, top, right, bottom, paint)
                        }

                        // vertical dividers span the whole height in the top row
                        if (typeTop == RecyclerView.NO_POSITION) {
                            // Only the top row draws start and end lines. Each runs from topCutoff
                            // to bottomCutoff, so one line spans every row instead of each item
                            // drawing its own piece.
                            if ((typeStart == RecyclerView.NO_POSITION) && (dividerStart != null)) {
                                left = left3
                                top = topCutoff

                                paint.color = getDividerColor(dividerStart.color, view)

                                // For vertical lines, marginStartOrTop trims the top end and
                                // marginEndOrBottom trims the bottom end.
                                top += dividerStart.marginStartOrTop
                                bottom = bottomCutoff - dividerStart.marginEndOrBottom
                                right = left + dividerStart.size

                                drawRect(c, left, top, right, bottom, paint)
                            }

                            // The end line is drawn leftward from the decorated right edge by its
                            // size.
                            if (dividerEnd != null) {
                                right = right3
                                top = topCutoff

                                paint.color = getDividerColor(dividerEnd.color, view)

                                top += dividerEnd.marginStartOrTop
                                bottom = bottomCutoff - dividerEnd.marginEndOrBottom
                                left = right - dividerEnd.size

                                drawRect(c, left, top, right, bottom, paint)
                            }
                        }
                    }
                    LinearLayoutManager.VERTICAL -> {
                        // In a vertical list, start and end lines cover only this item's own
                        // height, from top2 to bottom2 less the margins.
                        if ((typeStart == RecyclerView.NO_POSITION) && (dividerStart != null)) {
                            left = left3
                            top = top2

                            paint.color = getDividerColor(dividerStart.color, view)

                            top += dividerStart.marginStartOrTop
                            bottom = bottom2 - dividerStart.marginEndOrBottom
                            right = left + dividerStart.size

                            drawRect(c, left, top, right, bottom, paint)
                        }

                        if (dividerEnd != null) {
                            right = right3
                            top = top2

                            paint.color = getDividerColor(dividerEnd.color, view)

                            top += dividerEnd.marginStartOrTop
                            bottom = bottom2 - dividerEnd.marginEndOrBottom
                            left = right - dividerEnd.size

                            drawRect(c, left, top, right, bottom, paint)
                        }

                        // horizontal dividers span the whole width in the first column
                        if (typeStart == RecyclerView.NO_POSITION) {
                            // Only items with no item to the start draw the horizontal lines,
                            // spanning startCutoff to endCutoff so one line crosses the full inner
                            // width.
                            if ((typeTop == RecyclerView.NO_POSITION) && (dividerTop != null)) {
                                left = startCutoff
                                top = top3

                                paint.color = getDividerColor(dividerTop.color, view)

                                left += dividerTop.marginStartOrTop
                                right = endCutoff - dividerTop.marginEndOrBottom
                                bottom = top + dividerTop.size

                                drawRect(c, left, top, right, bottom, paint)
                            }

                            // As in the horizontal case, the bottom line grows upward from the
                            // decorated bottom by its size.
                            if (dividerBottom != null) {
                                left = startCutoff
                                bottom = bottom3

                                paint.color = getDividerColor(dividerBottom.color, view)

                                left += dividerBottom.marginStartOrTop
                                right = endCutoff - dividerBottom.marginEndOrBottom
                                top = bottom - dividerBottom.size

                                drawRect(c, left, top, right, bottom, paint)
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Canvas takes float coordinates; all divider math stays in whole pixels until here.
     */
    private fun drawRect(c: Canvas, left: Int, top: Int, right: Int, bottom: Int, paint: Paint) {
        c.drawRect(left.toFloat(), top.toFloat(), right.toFloat(), bottom.toFloat(), paint)
    }

    /**
     * Lower the alpha of a divider color proportionally to the alpha property of a view.
     */
    @ColorInt
    private fun getDividerColor(@ColorInt dividerColor: Int, view: View): Int {
        val dividerAlpha = (dividerColor shr 24) and 0xff // (dividerColor >> 24) & 0xff
        // Example: a divider alpha of 255 on a view with alpha 0.5 becomes 127 after truncation,
        // so fading items fade their dividers too.
        val renderedAlpha = (dividerAlpha * view.alpha).toInt()
        return ColorUtils.setAlphaComponent(dividerColor, renderedAlpha)
    }
}
