/*
 * Link movement method that ignores touches landing beside a link rather than on it. Each down or
 * up event is mapped to the nearest text offset. When that offset sits in a ClickableSpan but the
 * touch lies farther from the offset's x position than a threshold, the event is consumed before
 * it reaches LinkMovementMethod. The single instance and its threshold live in the companion
 * object.
 */
package com.quarilor.util

import android.content.Context
import android.text.Spannable
import android.text.method.LinkMovementMethod
import android.text.method.MovementMethod
import android.text.style.ClickableSpan
import android.view.MotionEvent
import android.widget.TextView
import com.quarilor.R
import kotlin.math.abs

class WrappedLinkMovementMethod : LinkMovementMethod() {

    override fun onTouchEvent(widget: TextView, buffer: Spannable, event: MotionEvent): Boolean {
        when (event.action) {
            MotionEvent.ACTION_UP, MotionEvent.ACTION_DOWN -> {
                val x = event.x.toInt()
                val y = event.y.toInt()

                val newX = x - widget.totalPaddingLeft
                val newY = y - widget.totalPaddingTop

                val finalX = newX + widget.scrollX
                val finalY = newY + widget.scrollY

                val layout = widget.layout
                val line = layout.getLineForVertical(finalY)
                // getOffsetForHorizontal snaps to the closest offset even when the touch is in
                // empty space after the end of a line, which is what the distance check below
                // guards against.
                val textOffset = layout.getOffsetForHorizontal(line, finalX.toFloat())

                // Calculate the location difference of the touch point on the screen and the text under it
                val realTouchLocation = finalX - layout.getPrimaryHorizontal(textOffset).toInt()
                val realTouchLocationDistance = abs(realTouchLocation)

                // The touch is in a ClickableSpan that is outside the max distance range - return early
                val touchedSpans = buffer.getSpans(textOffset, textOffset, ClickableSpan::class.java)
                // Example: a line ending at x=180 touched at x=300 with a 24px threshold gives a
                // distance of 120, so the tap is swallowed.
                if (touchedSpans.isNotEmpty() && realTouchLocationDistance > maxDistanceBetweenTouchAndText) {
                    return true
                }
            }
        }

        return super.onTouchEvent(widget, buffer, event)
    }

    companion object {

        private var maxDistanceBetweenTouchAndText = 0
        private var instance: WrappedLinkMovementMethod? = null

        /**
         * The threshold is read only on the first call; the contexts passed in later calls are
         * ignored.
         */
        fun getInstance(context: Context): MovementMethod {
            if (instance == null) {
                instance = WrappedLinkMovementMethod()
                maxDistanceBetweenTouchAndText =
                    context.resources.getDimensionPixelSize(R.dimen.link_movement_method_max_distance)
            }

            return instance!!
        }
    }
}
