/*
 * Draws at most one annotation at a time as paths on a TileView. setAnnotation drops the previous
 * paths and, depending on the shape type, adds a stroke plus a fill path, a stroked line, or a
 * line plus a closed arrowhead. It then marks the view dirty so it redraws. The active flag hides
 * or shows the current paths without rebuilding them. tileView is held only between install and
 * uninstall.
 */
package com.quarilor.util

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Path

import androidx.core.content.ContextCompat

import com.quarilor.R
import com.quarilor.model.AnnotationDocument
import com.quarilor.model.AnnotationWrapper
import com.moagrius.tileview.TileView
import com.moagrius.tileview.plugins.PathPlugin

/**
 * plugin for drawing annotations in the TileView
 */
class AnnotationPathPlugin(
    context: Context
) : PathPlugin() {

    private val arrowWidth = context.resources.getDimensionPixelSize(R.dimen.tileViewerAnnotationArrowWidth)
    private val arrowHeight = context.resources.getDimensionPixelSize(R.dimen.tileViewerAnnotationArrowHeight)
    private val shapeStrokePaint = Paint().apply {
        style = Paint.Style.STROKE
        color = ContextCompat.getColor(context, R.color.tileViewerAnnotationStroke)
        strokeWidth = context.resources.getDimension(R.dimen.tileViewerAnnotationShapeStroke)
        isAntiAlias = true
    }
    private val shapeFillPaint = Paint().apply {
        style = Paint.Style.FILL
        color = ContextCompat.getColor(context, R.color.tileViewerAnnotationFill)
        isAntiAlias = true
    }
    private val linePaint = Paint().apply {
        style = Paint.Style.FILL_AND_STROKE
        color = ContextCompat.getColor(context, R.color.tileViewerAnnotationStroke)
        strokeWidth = context.resources.getDimension(R.dimen.tileViewerAnnotationShapeStroke)
        isAntiAlias = true
    }
    /**
     * Half the outline width. Strokes are centred on their path, so the outline path is inset by
     * this much to keep the stroke inside the fill.
     */
    private val strokePathOffset = shapeStrokePaint.strokeWidth / 2

    private var tileView: TileView? = null

    /**
     * Asks for a redraw only when the value really changes, so setting the same value twice costs
     * nothing.
     */
    var active = true
        set(value) {
            if (value != field) {
                field = value
                tileView?.setDirty()
            }
        }

    override fun install(tileView: TileView) {
        super.install(tileView)
        this.tileView = tileView
    }

    override fun uninstall(tileView: TileView) {
        super.uninstall(tileView)
        this.tileView = null
    }

    /**
     * When inactive, nothing is drawn, but the stored paths are kept for when active is set true
     * again.
     */
    override fun decorate(canvas: Canvas) {
        if (active) {
            super.decorate(canvas)
        }
    }

    fun setAnnotation(annotationWrapper: AnnotationWrapper?) {
        clear()
        annotationWrapper?.let {
            (it.annotation as AnnotationDocument?)?.run {
                when (shapeType) {
                    0 -> addRect(shapeX, shapeY, shapeWidth, shapeHeight)
                    1 -> addOval(shapeX, shapeY, shapeWidth, shapeHeight)
                    2 -> addLine(shapeX, shapeY, shapeWidth, shapeHeight)
                    3 -> addArrow(shapeX, shapeY, shapeWidth, shapeHeight)
                }
            }
        }
        // Runs even for a null wrapper, so clearing the annotation also refreshes the display.
        tileView?.setDirty()
    }

    private fun addRect(x: Int, y: Int, width: Int, height: Int) {
        val fillPath = Path().apply {
            moveTo(x.toFloat(), y.toFloat())
            lineTo(x.toFloat() + width, y.toFloat())
            lineTo(x.toFloat() + width, y.toFloat() + height)
            lineTo(x.toFloat(), y.toFloat() + height)
            close()
        }

        // offset the stroke rect by half the stroke width to the middle of the line, and
        // subtract that amount from right and bottom to keep the same dimensions
        val drawXOffset = x + strokePathOffset
        val drawYOffset = y + strokePathOffset
        // For example, with a stroke width of 4 the offset is 2. A rect at x = 10 with width 100
        // gets a stroke path from 12 to 108, so the stroke's outer edge sits at 10 and 110,
        // matching the fill.
        val strokePath = Path().apply {
            moveTo(drawXOffset, drawYOffset)
            lineTo(drawXOffset + width - strokePathOffset * 2, drawYOffset)
            lineTo(drawXOffset + width - strokePathOffset * 2, drawYOffset + height - strokePathOffset * 2)
            lineTo(drawXOffset, drawYOffset + height - strokePathOffset * 2)
            close()
        }
        // The stroke path is registered before the fill path.
        addPath(strokePath, shapeStrokePaint)
        addPath(fillPath, shapeFillPaint)
    }

    private fun addOval(x: Int, y: Int, width: Int, height: Int) {
        val fillPath = Path().apply {
            addOval(x.toFloat(), y.toFloat(), x.toFloat() + width, y.toFloat() + height, Path.Direction.CW)
        }
        // offset the stroke rect by half the stroke width to the middle of the line, and
        // subtract that amount from right and bottom to keep the same dimensions
        val drawXOffset = x + strokePathOffset
        val drawYOffset = y + strokePathOffset
        val strokePath = Path().apply {
            // Same inset as addRect, applied to the oval's bounding box.
            addOval(drawXOffset,
                drawYOffset,
                drawXOffset + width - strokePathOffset * 2,
                drawYOffset + height - strokePathOffset * 2,
                Path.Direction.CW)
        }
        addPath(strokePath, shapeStrokePaint)
        addPath(fillPath, shapeFillPaint)
    }

    private fun addLine(x: Int, y: Int, width: Int, height: Int) {
        val linePath = Path().apply {
            moveTo(x.toFloat(), y.toFloat())
            lineTo(x.toFloat() + width, y.toFloat() + height)
        }
        // Lines have no fill paint; linePaint's stroke width gives them their visible thickness.
        addPath(linePath, linePaint)
    }

    private fun addArrow(x: Int, y: Int, width: Int, height: Int) {
        val linePath = Path().apply {
            moveTo(x.toFloat(), y.toFloat())
            lineTo(x.toFloat() + width, y.toFloat() + height)
        }
        addPath(linePath, linePaint)
        // GeometryUtils supplies the arrowhead points at the end point x + width, y + height.
        // Joining them into a closed path lets FILL_AND_STROKE draw a solid head.
        val coords = GeometryUtils.getArrowheadCoordinates(arrowWidth, arrowHeight, x, y, x + width, y + height)
        val arrowHeadPath = Path().apply {
            moveTo(coords[0].first, coords[0].second)
            for (i in 1 until coords.count()) {
                lineTo(coords[i].first, coords[i].second)
            }
            close()
        }
        addPath(arrowHeadPath, linePaint)
    }
}
