/*
 * Animates a view's height. A ValueAnimator counts integers from the current height to the new
 * height, and each value is written into the view's layout params. The animator runs inside an
 * AnimatorSet that applies an accelerate-decelerate interpolator and starts at once. When the set
 * ends, the animator's update listener is removed.
 */
package com.quarilor.util

import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ValueAnimator
import android.view.View
import android.view.animation.AccelerateDecelerateInterpolator

/**
 * Utilities to handle animations
 */
object AnimationUtils {

    /**
     * Slide [view] [currentHeight] to [newHeight] using an animation in [duration] ms
     */
    fun slideView(view: View, currentHeight: Int, newHeight: Int, duration: Long) {
        ValueAnimator.ofInt(currentHeight, newHeight).apply {
            setDuration(duration)
            addUpdateListener { animation ->
                val value = animation.animatedValue as Int
                // Changing the height field alone is not shown until the layout pass that
                // requestLayout asks for.
                view.layoutParams.height = value
                view.requestLayout()
            }
        }.also { animator ->
            AnimatorSet().apply {
                interpolator = AccelerateDecelerateInterpolator()
                play(animator)
                start()
            }.also { animatorSet ->
                animatorSet.addListener(object : Animator.AnimatorListener {
                    override fun onAnimationRepeat(animation: Animator) {}
                    override fun onAnimationEnd(animation: Animator) {
                        animator.removeAllUpdateListeners()
                    }

                    override fun onAnimationCancel(animation: Animator) {}
                    override fun onAnimationStart(animation: Animator) {}
                })
            }
        }
    }
}
