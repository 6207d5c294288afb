package com.quarilor.util

import kotlin.math.atan2
import kotlin.math.cos
import kotlin.math.sin
import kotlin.math.sqrt

object GeometryUtils {

    /**
     * Calculates a point on the edge of an ellipse (ovaal), which is inscribed inside a rectangular rectangle
     * @param containerWidth Rectangle's width
     * @param containerHeight Rectangle's height
     * @param containerX Rectangle's x component of the left top position
     * @param containerY Rectangle's y component of the left top position
     * @return Pair of the x and y component of the position on the edge
     */
    fun getEllipseEdgePoint(
        containerWidth: Int,
        containerHeight: Int,
        containerX: Int,
        containerY: Int
    ): Pair<Int, Int> {
        val radiusX = containerWidth.toDouble() / 2.0
        val radiusY = containerHeight.toDouble() / 2.0

        // Origin of xy-axes is located at the center of the ellipse
        val originX = containerX + radiusX
        val originY = containerY + radiusY

        // 2D drawing in Android has a flipped y-axis around the x-axis resulting in a minus sign
        val angle = atan2(-radiusY, -radiusX)

        // Normally there shouldn't be the need to add the x and y position of the ellipse container, but in here it has been
        val coordinateX = originX + radiusX * cos(angle)
        val coordinateY = originY + radiusY * sin(angle)

        // toInt truncates toward zero.
        return Pair(coordinateX.toInt(), coordinateY.toInt())
    }

    /**
     * Creates a list of points of a triangular arrowhead at the end of a line.
     * @param arrowWidth width of base of the arrowhead
     * @param arrowHeight height of the arrowhead
     * @param fromX x coordinate of the point where the line starts
     * @param fromY y coordinate of the point where the line starts
     * @param toX x coordinate of the point where the line ends
     * @param toY y coordinate of the point where the line ends
     * @return list of three points, first one is the tip of the arrow, the second one is the bottom-left corner of the triangle,
     * the third one is the bottom-right corner of the triangle
     */
    fun getArrowheadCoordinates(arrowWidth: Int, arrowHeight: Int, fromX: Int, fromY: Int, toX: Int, toY: Int): List<Pair<Float, Float>> {
        // Integer division drops an odd pixel: a width of 5 gives 2 on each side.
        val baseWidth = arrowWidth / 2

        val dX: Int = toX - fromX
        val dY: Int = toY - fromY
        // If from and to are the same point, length is 0, and the normal and every result become
        // NaN.
        val length: Float = sqrt((dX * dX + dY * dY).toDouble()).toFloat()
        val nY: Float = dY / length
        val nX: Float = dX / length

        // Base center of the arrowhead, relative to the start of the line
        val baseX: Float = (length - arrowHeight) * nX
        val baseY: Float = (length - arrowHeight) * nY

        // (-nY, nX) is the unit normal to the line. The two base corners sit baseWidth away from
        // the base centre, on opposite sides.
        val sX = fromX + baseX - nY * baseWidth
        val sY = fromY + baseY + baseWidth * nX

        val pX = fromX + baseX + nY * baseWidth
        val pY = fromY + baseY - baseWidth * nX

        return listOf(
                Pair(toX.toFloat(), toY.toFloat()),
                Pair(sX, sY),
                Pair(pX, pY)
        )
    }

    /**
     * Calculates coordinates of the four corners of a rectangle, side of which are parallel with
     * a line and a given distance from it.
     * @param padding distance from the line
     * @param fromX x coordinate of the first point of the line
     * @param fromY y coordinate of the first point of the line
     * @param toX x coordinate of the second point of the line
     * @param toY y coordinate of the second point of the line
     */
    fun getRectAroundLine(padding: Int, fromX: Int, fromY: Int, toX: Int, toY: Int): List<Pair<Float, Float>> {
        val dX = toX - fromX
        val dY = toY - fromY
        val length = sqrt((dX*dX + dY*dY).toDouble()).toFloat()
        // Padding times the unit normal. For example, a horizontal line of length 10 with padding
        // 2 gives nX = 0 and nY = 2.
        val nX = padding * -dY / length
        val nY = padding * dX / length

        return listOf(
                Pair(fromX + nX, fromY + nY),
                Pair(toX + nX, toY + nY),
                Pair(toX - nX, toY - nY),
                Pair(fromX - nX, fromY - nY),
        )
    }
}
