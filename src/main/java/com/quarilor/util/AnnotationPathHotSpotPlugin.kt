/*
 * Gives annotation shapes drawn on a TileView tappable areas, and turns taps and long presses into
 * callbacks. Each add method builds a closed Path in unscaled content coordinates and stores it as
 * a hot spot. A tap goes from onTouch to the gesture detector. If a clickable child view lies
 * under the finger, the tap is left alone. Otherwise the screen point is mapped back with the
 * cached scale and scroll, and the first stored hot spot that contains it is fired. Long presses
 * skip the hot spots and report the mapped point directly.
 */
package com.quarilor.util

import android.content.Context
import android.graphics.Path
import android.graphics.Point
import android.graphics.Rect
import android.graphics.RectF
import android.graphics.Region
import android.view.GestureDetector
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup

import androidx.core.view.children

import com.quarilor.R
import com.quarilor.model.AnnotationWrapper
import com.moagrius.tileview.TileView
import com.moagrius.tileview.plugins.HotSpotPlugin

/**
 * hotspots for annotations
 */
class AnnotationPathHotSpotPlugin(
    context: Context,
    private val onAnnotationClicked: ((AnnotationWrapper) -> Unit)? = null,
    private val onLongClicked: ((Int, Int) -> Unit)? = null
) : HotSpotPlugin() {

    private lateinit var tileView: TileView
    /**
     * Passed to GeometryUtils.getRectAroundLine as the padding for the polygon built around line
     * and arrow annotations.
     */
    private val linePadding = context.resources.getDimensionPixelSize(R.dimen.spacingMedium)
    /**
     * Scale and scroll are taken from the TileView on install and then cached from its callbacks so
     * that touch points can be mapped into the same coordinate space the hot spot paths were built in.
     */
    private var scale = 1f
    private var scrollX = 0
    private var scrollY = 0
    /**
     * Kept in insertion order; processHit checks them in that order, so where shapes overlap the
     * one added earliest wins. Emptied only by clear().
     */
    private val hotSpots = mutableListOf<HotSpotPlugin.HotSpot>()

    /**
     * Gates single taps only; onLongPress does not check it, so long presses are reported even
     * when this is false.
     */
    var active = true

    private val gestureDetector = GestureDetector(context, object : GestureDetector.SimpleOnGestureListener() {
        override fun onSingleTapUp(e: MotionEvent): Boolean {
            if (!active) return false
            // pass touch event under to next view
            if (hasClickableView(tileView, e.x.toInt() + tileView.left, e.y.toInt() + tileView.top)) return false
            val point = convertToViewerCoordinates(e.x.toInt(), e.y.toInt())
            val hit = processHit(point.x, point.y)
            return hit
        }

        override fun onLongPress(e: MotionEvent) {
            val point = convertToViewerCoordinates(e.x.toInt(), e.y.toInt())
            // The point is in the same unscaled content space as the hot spot paths, not in screen
            // pixels.
            onLongClicked?.invoke(point.x, point.y)
        }
    })

    override fun install(tileView: TileView) {
        super.install(tileView)
        // install must run before any touch arrives, because the gesture callbacks read the
        // lateinit tileView.
        this.tileView = tileView
        scale = tileView.scale
        scrollX = tileView.scrollX
        scrollY = tileView.scrollY
    }

    override fun clear() {
        super.clear()
        hotSpots.clear()
    }

    override fun onScaleChanged(scale: Float, previousScale: Float) {
        this.scale = scale
    }

    override fun onScrollChanged(scrollX: Int, scrollY: Int) {
        this.scrollX = scrollX
        this.scrollY = scrollY
    }

    fun addRect(annotation: AnnotationWrapper, x: Int, y: Int, width: Int, height: Int) {
        val path = Path().apply {
            addRect(x.toFloat(), y.toFloat(), x.toFloat() + width, y.toFloat() + height, Path.Direction.CW)
        }
            addHotSpot(path, annotation)
    }

    fun addOval(annotation: AnnotationWrapper, x: Int, y: Int, width: Int, height: Int) {
        val path = Path().apply {
            addOval(x.toFloat(), y.toFloat(), x.toFloat() + width, y.toFloat() + height, Path.Direction.CW)
        }
            addHotSpot(path, annotation)
    }

    /**
     * x1, y1 is the start point; width and height are signed offsets to the end point, not a box
     * size.
     */
    fun addLine(annotation: AnnotationWrapper, x1: Int, y1: Int, width: Int, height: Int) {
        val coords = GeometryUtils.getRectAroundLine(linePadding, x1, y1, x1 + width, y1 + height)
        val path = Path()
        path.moveTo(coords[0].first, coords[0].second)
        for (i in 1 until coords.count()) {
            path.lineTo(coords[i].first, coords[i].second)
        }
        path.close()
            addHotSpot(path, annotation)
    }

    /**
     * Arrows share the padded line polygon, so the arrowhead gets no area of its own.
     */
    fun addArrow(annotation: AnnotationWrapper, x1: Int, y1: Int, width: Int, height: Int) {
        addLine(annotation, x1, y1, width, height)
    }

    override fun onTouch(event: MotionEvent) {
        gestureDetector.onTouchEvent(event)
    }

    /**
     * Walks the view tree depth-first. x and y are in the parent space of the current view, and
     * the first clickable view found under the point ends the search with true.
     */
    private fun hasClickableView(view: View, x: Int, y:Int): Boolean {
        // if any clickable view is hit, return and do not propagate down
        val hitRect = Rect()
        view.getHitRect(hitRect)
        return when {
            hitRect.contains(x, y) && view.isClickable -> {
                if (view.visibility == View.VISIBLE &&
                    (view.parent is View &&  (x > (view.parent as View).width || y > (view.parent as View).height))) {
                    view.performClick()
                }
                true
            }
            view is ViewGroup -> {
                // Converts from this view's parent space into its own content space. For example,
                // with x = 150, view.x = 100 and scrollX = 20, each child is tested at 70.
                val transformedX = x + view.scrollX - view.x.toInt()
                val transformedY = y + view.scrollY - view.y.toInt()
                view.children.any {
                    hasClickableView(it, transformedX, transformedY)
                }
            }
            else -> false
        }
    }

    private fun addHotSpot(path: Path, annotation: AnnotationWrapper) {
        val pathRect = RectF()
        // The exact bounds of the path become a rounded Rect, which is wrapped in the Region
        // handed to setPath alongside the path itself.
        path.computeBounds(pathRect, true)
        val existingRect = Rect()
        pathRect.round(existingRect)
        val hotSpot = HotSpotPlugin.HotSpot().apply {
            setPath(path, Region(existingRect))
            setHotSpotTapListener { _ ->
                onAnnotationClicked?.invoke(annotation)
            }
        }
        hotSpots.add(hotSpot)
    }

    private fun processHit(x: Int, y: Int): Boolean {
        // Only the first matching hot spot fires its listener, even if several contain the point.
        hotSpots.firstOrNull {
            it.contains(x, y)
        }?.apply {
            hotSpotTapListener?.onHotSpotTap(this)
            return true
        }
        return false
    }

    private fun convertToViewerCoordinates(x: Int, y: Int): Point {
        val pX = x - tileView.container.left
        // For example, with container left and x both 0, scrollX = 100 and scale = 2, a touch at x
        // = 300 maps to (300 + 100) / 2 = 200.
        val mX = (pX - tileView.container.x + scrollX) / scale
        val pY = y - tileView.container.top
        val mY = (pY - tileView.container.y + scrollY) / scale
        return Point(mX.toInt(), mY.toInt())
    }
}
