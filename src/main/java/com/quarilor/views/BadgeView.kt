/*
 * Draws a text badge on a rounded background that is rebuilt as a fresh GradientDrawable whenever
 * the height, color, selection or shadow setting changes. The init block reads the styled
 * attributes and then sets showShadow, which applies the minimum size and builds the first
 * background. onMeasure keeps the width at least equal to the height. updateBackground takes its
 * corner radius from the measured height, so onSizeChanged rebuilds the background when the height
 * changes. With the shadow on, five tinted layers sit under the body shape, and the minimum size
 * grows to leave room for them.
 */
package com.quarilor.views

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.graphics.drawable.LayerDrawable
import android.util.AttributeSet
import android.view.Gravity
import androidx.annotation.ColorInt
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat
import com.quarilor.R

class BadgeView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : AppCompatTextView(context, attrs, defStyleAttr) {
    /**
     * Null when the attribute is missing or set to transparent, so both cases draw no stroke
     * unless strokeColorFollowsText is set.
     */
    private val strokeColor: Int?
    private val minSize: Int
    private var backgroundColor: Int
    private val strokeColorFollowsText: Boolean
    private val strokeWidth: Int
    private val shadowSize: Int

    /**
     * Boolean if the view should have a shadow around the shape.
     * By default it does not.
     */
    var showShadow: Boolean = false
        set(value) {
            field = value
            // The shadow is drawn inside the view's own bounds, so the minimum grows by shadowSize
            // on each side; for example, minSize 20 and shadowSize 4 give a minimum of 28.
            val newMinimumSize = minSize + if (value) shadowSize * 2 else 0
            minWidth = newMinimumSize
            minHeight = newMinimumSize
            updateBackground()
            invalidate()
        }

    /**
     * Changes the color of the background shape.
     */
    fun updateBackgroundColor(@ColorInt newBackgroundColor: Int) {
        // Rebuilds the whole drawable instead of recoloring the existing one, so the current
        // stroke and shadow settings are applied again.
        backgroundColor = newBackgroundColor
        updateBackground()
    }

    init {
        gravity = Gravity.CENTER
        val attributes = context.theme.obtainStyledAttributes(
            attrs,
            R.styleable.BadgeView,
            defStyleAttr,
            0
        )
        backgroundColor = attributes.getColor(R.styleable.BadgeView_backgroundColor, Color.TRANSPARENT)
        // A transparent default is mapped to null, so explicitly asking for a transparent stroke
        // behaves the same as asking for none.
        strokeColor = attributes.getColor(R.styleable.BadgeView_strokeColor, Color.TRANSPARENT).let {
            if (it != Color.TRANSPARENT) it else null
        }
        strokeColorFollowsText = attributes.getBoolean(R.styleable.BadgeView_strokeColorFollowsText, false)
        minSize = attributes.getDimensionPixelSize(R.styleable.BadgeView_minSize, 0)
        strokeWidth = attributes.getDimensionPixelSize(
            R.styleable.BadgeView_strokeWidth,
            context.resources.getDimensionPixelSize(R.dimen.divider)
        )
        shadowSize = attributes.getDimensionPixelSize(
            R.styleable.BadgeView_shadowSize,
            context.resources.getDimensionPixelSize(R.dimen.badgeShadow)
        )
        // Every attribute must be read before this point, because a recycled TypedArray must not
        // be used again.
        attributes.recycle()
        // Runs after minSize and shadowSize are read from the attributes, so it sets the minimum
        // size from their configured values.
        showShadow = false
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        val measuredWidth: Int = measuredWidth
        val measuredHeight: Int = measuredHeight
        // A badge narrower than it is tall is measured again as a square of its height, so 18x24
        // becomes 24x24 and short text shows as a circle; wider text keeps its width and shows as
        // a pill.
        if (measuredWidth < measuredHeight) {
            super.onMeasure(
                MeasureSpec.makeMeasureSpec(measuredHeight, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(measuredHeight, MeasureSpec.EXACTLY)
            )
        }
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        // Only a height change alters the corner radius, so a change in width alone keeps the
        // current drawable.
        if (h != oldh) {
            updateBackground()
        }
    }

    override fun setSelected(selected: Boolean) {
        // The selected state can change currentTextColor through a color state list, so the stroke
        // has to be rebuilt to match it.
        super.setSelected(selected)
        if (strokeColorFollowsText) {
            updateBackground()
        }
    }

    private fun updateBackground() {
        // Half the height gives fully rounded ends. During init measuredHeight is still 0, so the
        // radius stays 0 until the first size change rebuilds the shape.
        val cornerRadius = measuredHeight.toFloat() / 2
        val backgroundShape = GradientDrawable().apply {
            shape = GradientDrawable.RECTANGLE
            cornerRadii =
                floatArrayOf(
                    cornerRadius, cornerRadius, cornerRadius, cornerRadius,
                    cornerRadius, cornerRadius, cornerRadius, cornerRadius
                )
            setColor(backgroundColor)
            if (strokeColorFollowsText) {
                // Reads the text color at rebuild time, so later text color changes show only
                // after the next rebuild.
                setStroke(strokeWidth, currentTextColor)
            } else if (strokeColor != null) {
                setStroke(strokeWidth, strokeColor)
            }
        }

        if (showShadow) {
            val shadow1 = GradientDrawable().apply {
                shape = GradientDrawable.RECTANGLE
                cornerRadii =
                    floatArrayOf(
                        cornerRadius, cornerRadius, cornerRadius, cornerRadius,
                        cornerRadius, cornerRadius, cornerRadius, cornerRadius
                    )
                setColor(ContextCompat.getColor(context, R.color.badge_shadow_1))
            }
            val shadow2 = GradientDrawable().apply {
                shape = GradientDrawable.RECTANGLE
                cornerRadii =
                    floatArrayOf(
                        cornerRadius, cornerRadius, cornerRadius, cornerRadius,
                        cornerRadius, cornerRadius, cornerRadius, cornerRadius
                    )
                setColor(ContextCompat.getColor(context, R.color.badge_shadow_2))
            }
            val shadow3 = GradientDrawable().apply {
                shape = GradientDrawable.RECTANGLE
                cornerRadii =
                    floatArrayOf(
                        cornerRadius, cornerRadius, cornerRadius, cornerRadius,
                        cornerRadius, cornerRadius, cornerRadius, cornerRadius
                    )
                setColor(ContextCompat.getColor(context, R.color.badge_shadow_3))
            }
            val shadow4 = GradientDrawable().apply {
                shape = GradientDrawable.RECTANGLE
                cornerRadii =
                    floatArrayOf(
                        cornerRadius, cornerRadius, cornerRadius, cornerRadius,
                        cornerRadius, cornerRadius, cornerRadius, cornerRadius
                    )
                setColor(ContextCompat.getColor(context, R.color.badge_shadow_4))
            }
            val shadow5 = GradientDrawable().apply {
                shape = GradientDrawable.RECTANGLE
                cornerRadii =
                    floatArrayOf(
                        cornerRadius, cornerRadius, cornerRadius, cornerRadius,
                        cornerRadius, cornerRadius, cornerRadius, cornerRadius
                    )
                setColor(ContextCompat.getColor(context, R.color.badge_shadow_5))
            }

            // LayerDrawable draws its layers in array order, so the body shape is drawn last and
            // sits on top of the shadows.
            val layers =
                LayerDrawable(
                    arrayOf(shadow1, shadow2, shadow3, shadow4, shadow5, backgroundShape)
                )
            // Insets shrink from 0.8 to 0.2 of shadowSize and are truncated to whole pixels:
            // shadowSize 10 gives 8, 6, 4 and 2, while shadowSize 3 gives 2, 1, 1 and 0.
            layers.setLayerInset(
                0, (shadowSize * 0.8f).toInt(), (shadowSize * 0.8f).toInt(),
                (shadowSize * 0.8f).toInt(), (shadowSize * 0.8f).toInt()
            )
            layers.setLayerInset(
                1, (shadowSize * 0.6f).toInt(), (shadowSize * 0.6f).toInt(),
                (shadowSize * 0.6f).toInt(), (shadowSize * 0.6f).toInt()
            )
            layers.setLayerInset(
                2, (shadowSize * 0.4f).toInt(), (shadowSize * 0.4f).toInt(),
                (shadowSize * 0.4f).toInt(), (shadowSize * 0.4f).toInt()
            )
            layers.setLayerInset(
                3, (shadowSize * 0.2f).toInt(), (shadowSize * 0.2f).toInt(),
                (shadowSize * 0.2f).toInt(), (shadowSize * 0.2f).toInt()
            )
            // Layer 4 gets no inset and fills the full bounds; the body is inset by the whole
            // shadowSize, which matches the extra minimum size added in showShadow.
            layers.setLayerInset(5, shadowSize, shadowSize, shadowSize, shadowSize)
            background = layers
        } else {
            background = backgroundShape
        }

    }
}
