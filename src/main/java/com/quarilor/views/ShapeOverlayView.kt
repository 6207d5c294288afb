/*
 * Keeps the shape as a Rect in view coordinates and places the child views from it in onLayout, so
 * every change to the rect is followed by requestLayout. On touch-down a mode is chosen from where
 * the finger lands; each move then feeds the rounded delta to moveOrResize, and keepShapeInside
 * clamps the result to the view. A center set before the view has a size is parked in the pending
 * fields and applied in onSizeChanged, when the default square is created. Touches that start
 * outside the shape and handles return false, so they reach the views below.
 */
package com.quarilor.views

import android.content.Context
import android.graphics.Rect
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.widget.FrameLayout
import com.quarilor.databinding.ViewShapeOverlayBinding
import kotlin.math.max
import kotlin.math.min
import kotlin.math.roundToInt

/**
 * An overlay above the tile view of the add-annotation screen that holds the shape of the new
 * annotation. The shape is moved by dragging it and resized by dragging one of its four corner
 * handles. Touches outside the shape and its handles go through to the views below.
 */
class ShapeOverlayView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    /**
     * NONE means the current gesture is not handled here; the four corner modes name the corner
     * being dragged.
     */
    private enum class TouchMode { NONE, MOVE, TOP_START, TOP_END, BOTTOM_START, BOTTOM_END }

    /**
     * Inflating with this view as parent attaches the layout's children directly; they are then
     * positioned by hand in onLayout.
     */
    private val binding: ViewShapeOverlayBinding = ViewShapeOverlayBinding.inflate(LayoutInflater.from(context), this)

    /**
     * The shape's bounds in this view's coordinates; empty until the view has a size.
     */
    private val shape = Rect()
    /**
     * Set together when a center arrives before the shape exists, and cleared together once it is
     * applied.
     */
    private var pendingCenterX: Int? = null
    private var pendingCenterY: Int? = null

    /**
     * For example, at a density of 2.0 the minimum side is 48 px.
     */
    private val minShapeSize: Int = (MIN_SHAPE_SIZE_DP * resources.displayMetrics.density).roundToInt()
    private var touchMode = TouchMode.NONE
    /**
     * Position of the previous touch event; each move is measured from it.
     */
    private var lastTouchX = 0f
    private var lastTouchY = 0f

    fun setShapeCenter(x: Int, y: Int) {
        // Rect.isEmpty is true while the width or height is zero or less, which is the case until
        // onSizeChanged builds the shape.
        if (shape.isEmpty) {
            // The size is not known yet; the center is applied once it is.
            pendingCenterX = x
            pendingCenterY = y
            return
        }
        // For example, a 100x100 shape centered on (300, 200) is offset to (250, 150).
        shape.offsetTo(x - shape.width() / 2, y - shape.height() / 2)
        keepShapeInside()
        requestLayout()
    }

    /**
     * Returns a copy, so callers cannot change the shape through it.
     */
    fun getShapePosition(): Rect = Rect(shape)

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        // Only the first non-zero size creates the shape; later size changes leave it as it is.
        if (shape.isEmpty && w > 0 && h > 0) {
            // The default shape is a square of a third of the shorter side, in the middle.
            val size = max(minShapeSize, min(w, h) / 3)
            shape.set(0, 0, size, size)
            shape.offsetTo(w / 2 - size / 2, h / 2 - size / 2)
            val centerX = pendingCenterX
            val centerY = pendingCenterY
            if (centerX != null && centerY != null) {
                // A pending center overrides the placement in the middle.
                shape.offsetTo(centerX - size / 2, centerY - size / 2)
                pendingCenterX = null
                pendingCenterY = null
            }
            keepShapeInside()
            // Posted because onSizeChanged runs inside a layout pass; the request made after that
            // pass ends lays out the children with the new shape.
            post { requestLayout() }
        }
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // super measures every child by FrameLayout's rules first; the shape view is then measured
        // again to exactly the rect's size, while the handles keep their own sizes.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        binding.viewShape.measure(
            MeasureSpec.makeMeasureSpec(shape.width(), MeasureSpec.EXACTLY),
            MeasureSpec.makeMeasureSpec(shape.height(), MeasureSpec.EXACTLY)
        )
    }

    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        // super.onLayout is not called, so the children are placed from the rect alone.
        binding.viewShape.layout(shape.left, shape.top, shape.right, shape.bottom)
        // Each handle is centered on a corner, so half of it sticks out of the shape.
        layoutCentered(binding.viewHandleTopStart, shape.left, shape.top)
        layoutCentered(binding.viewHandleTopEnd, shape.right, shape.top)
        layoutCentered(binding.viewHandleBottomStart, shape.left, shape.bottom)
        layoutCentered(binding.viewHandleBottomEnd, shape.right, shape.bottom)
        // The spaces mark the edges the handles sit on.
        binding.spaceHandlesTop.layout(shape.left, shape.top, shape.right, shape.top)
        binding.spaceHandlesBottom.layout(shape.left, shape.bottom, shape.right, shape.bottom)
        binding.spaceHandlesStart.layout(shape.left, shape.top, shape.left, shape.bottom)
        binding.spaceHandlesEnd.layout(shape.right, shape.top, shape.right, shape.bottom)
    }

    private fun layoutCentered(view: View, x: Int, y: Int) {
        val halfWidth = view.measuredWidth / 2
        val halfHeight = view.measuredHeight / 2
        // For example, a 40x40 handle at (250, 150) gets the bounds (230, 130)-(270, 170).
        view.layout(x - halfWidth, y - halfHeight, x - halfWidth + view.measuredWidth, y - halfHeight + view.measuredHeight)
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        when (event.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                // The event coordinates are relative to this view, like the shape and the
                // children's bounds.
                touchMode = findTouchMode(event.x.toInt(), event.y.toInt())
                lastTouchX = event.x
                lastTouchY = event.y
                // Returning false on down leaves the rest of the gesture to the views below.
                return touchMode != TouchMode.NONE
            }
            MotionEvent.ACTION_MOVE -> {
                if (touchMode == TouchMode.NONE) return false
                // The delta from the previous event, rounded to whole pixels.
                val dx = (event.x - lastTouchX).roundToInt()
                val dy = (event.y - lastTouchY).roundToInt()
                lastTouchX = event.x
                lastTouchY = event.y
                moveOrResize(dx, dy)
                requestLayout()
                return true
            }
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                val handled = touchMode != TouchMode.NONE
                touchMode = TouchMode.NONE
                return handled
            }
        }
        // Other actions, such as a second pointer going down, are consumed while a gesture is
        // active.
        return touchMode != TouchMode.NONE
    }

    private fun findTouchMode(x: Int, y: Int): TouchMode {
        // The handles are checked first, as they overlap the shape's corners.
        return when {
            hits(binding.viewHandleTopStart, x, y) -> TouchMode.TOP_START
            hits(binding.viewHandleTopEnd, x, y) -> TouchMode.TOP_END
            hits(binding.viewHandleBottomStart, x, y) -> TouchMode.BOTTOM_START
            hits(binding.viewHandleBottomEnd, x, y) -> TouchMode.BOTTOM_END
            shape.contains(x, y) -> TouchMode.MOVE
            else -> TouchMode.NONE
        }
    }

    /**
     * Uses the handle's bounds from the last layout; left and top are inclusive, right and bottom
     * exclusive, and a hidden handle never takes a touch.
     */
    private fun hits(view: View, x: Int, y: Int): Boolean =
        view.visibility == View.VISIBLE && x >= view.left && x < view.right && y >= view.top && y < view.bottom

    private fun moveOrResize(dx: Int, dy: Int) {
        when (touchMode) {
            TouchMode.MOVE -> shape.offset(dx, dy)
            TouchMode.TOP_START -> {
                // A dragged edge is limited so the side stays at least minShapeSize long; for
                // example, with right at 300 and a minimum of 48, left can go no further than 252.
                shape.left = min(shape.left + dx, shape.right - minShapeSize)
                shape.top = min(shape.top + dy, shape.bottom - minShapeSize)
            }
            TouchMode.TOP_END -> {
                shape.right = max(shape.right + dx, shape.left + minShapeSize)
                shape.top = min(shape.top + dy, shape.bottom - minShapeSize)
            }
            TouchMode.BOTTOM_START -> {
                shape.left = min(shape.left + dx, shape.right - minShapeSize)
                shape.bottom = max(shape.bottom + dy, shape.top + minShapeSize)
            }
            TouchMode.BOTTOM_END -> {
                shape.right = max(shape.right + dx, shape.left + minShapeSize)
                shape.bottom = max(shape.bottom + dy, shape.top + minShapeSize)
            }
            TouchMode.NONE -> Unit
        }
        keepShapeInside()
    }

    /**
     * Keeps the shape within this view: a moved shape is pushed back inside, a resized one is cut
     * at the edges.
     */
    private fun keepShapeInside() {
        if (width <= 0 || height <= 0) return
        // A move, or a change outside a gesture, shifts the whole rect back so its size is kept;
        // for example, in a 900 px wide view a shape spanning 850 to 950 gets dx = -50 and spans
        // 800 to 900.
        if (touchMode == TouchMode.MOVE || touchMode == TouchMode.NONE) {
            val dx = when {
                shape.left < 0 -> -shape.left
                shape.right > width -> width - shape.right
                else -> 0
            }
            val dy = when {
                shape.top < 0 -> -shape.top
                shape.bottom > height -> height - shape.bottom
                else -> 0
            }
            shape.offset(dx, dy)
        }
        // A resize skips the shift, so the dragged edge is cut at the border; after a shift this
        // only trims a shape that is larger than the view.
        shape.intersect(0, 0, width, height)
    }

    companion object {
        private const val MIN_SHAPE_SIZE_DP = 24
    }
}
