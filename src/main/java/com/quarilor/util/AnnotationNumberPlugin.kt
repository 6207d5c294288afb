/*
 * A tile-view marker layer that places one numbered badge per annotation at a given point and
 * passes badge taps to an optional callback. One annotation can be marked as the front one: its
 * badge is raised above the others and fully opaque, while the rest are drawn at half alpha.
 * Badges are matched to annotations only by their text. A single active flag shows or hides every
 * badge, including badges added later.
 */
package com.quarilor.util

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import com.quarilor.R
import com.quarilor.databinding.ViewBadgeBinding
import com.quarilor.model.AnnotationDocument
import com.quarilor.model.AnnotationWrapper
import com.quarilor.views.BadgeView
import com.moagrius.tileview.plugins.MarkerPlugin

class AnnotationNumberPlugin(
    context: Context,
    private val onAnnotationClicked: ((AnnotationWrapper) -> Unit)? = null
) : MarkerPlugin(context) {

    private var active: Boolean = true

    fun setActive(active: Boolean) {
        // Children are only walked when the value actually changes.
        if (active != this.active) {
            this.active = active
            for (i in 0 until childCount) {
                getChildAt(i).visibility = if (active) View.VISIBLE else View.GONE
            }
        }
    }

    private val badgeViewShadow: Float = context.resources.getDimension(R.dimen.badgeShadow)
    /**
     * Kept so that badges added later, and the no-argument bringAnnotationToFront, can apply the
     * same front choice again.
     */
    private var frontAnnotation: AnnotationWrapper? = null

    fun clear() {
        removeAllViews()
    }

    fun addAnnotation(x: Int, y: Int, annotationWrapper: AnnotationWrapper) {

        // Any other annotation type throws ClassCastException here.
        val annotation = annotationWrapper.annotation as AnnotationDocument

        // The parent is passed for layout params only; addMarker attaches the view.
        val binding = ViewBadgeBinding.inflate(
            LayoutInflater.from(context),
            this,
            false
        )
        binding.root.showShadow = true
        binding.root.text = annotationWrapper.number.toString()
        binding.root.visibility = if (active) View.VISIBLE else View.GONE

        applyAlpha(binding.root)

        binding.root.setOnClickListener {
            onAnnotationClicked?.invoke(annotationWrapper)
        }

        val numberIsInsideShape = annotation.numberIsInsideShape
        // With -0.5 for both fractions the badge is centred on the point. With 0 its corner sits
        // on the point, shifted back by the shadow size.
        addMarker(
            binding.root,
            x,
            y,
            if (numberIsInsideShape) 0.0f else -0.5f,
            if (numberIsInsideShape) 0.0f else -0.5f,
            if (numberIsInsideShape) -badgeViewShadow else 0.0f,
            if (numberIsInsideShape) -badgeViewShadow else 0.0f
        )
    }

    fun bringAnnotationToFront() {
        bringAnnotationToFront(frontAnnotation)
    }

    fun bringAnnotationToFront(annotation: AnnotationWrapper?) {
        this.frontAnnotation = annotation
        // The children are copied first because bringToFront reorders them during the loop.
        val children = (0 until childCount).map { getChildAt(it) }
        for (view in children) {
            if (view is BadgeView) {
                // Two badges with the same number would both be raised. A null annotation raises
                // none and clears the front choice.
                if (view.text == annotation?.number?.toString()) {
                    view.bringToFront()
                }
                applyAlpha(view)
            }
        }
    }

    private fun applyAlpha(view: BadgeView) {
        // If the front number is 3, badge "3" gets alpha 1 and badge "12" gets 0.5.
        view.alpha = if (view.text == frontAnnotation?.number?.toString()) {
            1f
        } else {
            0.5f
        }
    }
}
