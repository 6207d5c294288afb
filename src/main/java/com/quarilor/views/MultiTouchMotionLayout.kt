package com.quarilor.views

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import androidx.constraintlayout.motion.widget.MotionLayout
import kotlin.math.abs

/**
 * This class enhances the MotionLayout by allowing multiple touches. This is achieved
 * by using events from multiple views inside the MotionLayout and transitioning not to the end or
 * beginning of the whole MotionLayout transition but of a specific child. This way, multiple
 * children can be transitioned at the same time.
 * In addition, one can define clickableAreas. When a click on a clickableArea is detected,
 * the current transition is transitioned to its opposite. This allows clicks outside the targets of
 * swipe transitions.
 */
class MultiTouchMotionLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : MotionLayout(context, attrs, defStyleAttr) {

    /**
     * Pair of the view that should be swipeable between two transitions and the ids of the two dependent transitions.
     *
     * @param view The view which should be transitioned
     * @param transitionIdIfOtherWasAtStart The id of the transition if the other transition element
     * was at the start of its transition
     * @param transitionIdIfOtherWasAtEnd The id of the transition if the other transition element
     * was at the end of its transition
     */
    data class TransitionElement(
        val view: View,
        val transitionIdIfOtherWasAtStart: Int,
        val transitionIdIfOtherWasAtEnd: Int
    )

    /**
     * Add a swipeable view to the layout with two transitions dependent on the other transitions.
     *
     * @param view The view which should be transitioned
     * @param transitionIdIfOtherWasAtStart The id of the transition if the other transition element
     * was at the start of its transition
     * @param transitionIdIfOtherWasAtEnd The id of the transition if the other transition element
     * was at the end of its transition
     */
    fun addSwipeTransition(
        view: View,
        transitionIdIfOtherWasAtStart: Int,
        transitionIdIfOtherWasAtEnd: Int
    ) {
        transitions.add(
            TransitionElement(
                view = view,
                transitionIdIfOtherWasAtStart = transitionIdIfOtherWasAtStart,
                transitionIdIfOtherWasAtEnd = transitionIdIfOtherWasAtEnd
            )
        )
    }

    /**
     * Add a view where clicks should be detected to trigger the transition to the next state,
     * instead of swipeability.
     *
     * @param view The view which should be a clickable area
     */
    fun addClickableArea(view: View) {
        clickableAreas.add(view)
    }

    /**
     * Select the transition registered for the given view, if any, and transition the layout
     * to its end.
     *
     * @param view view whose transition should be selected.
     */
    fun goToEndOfTransition(view: View) {
        // The transition is selected before transitionToEnd, otherwise the layout would animate
        // whichever transition was last active. An unregistered view still runs transitionToEnd on
        // the current transition.
        transitions.firstOrNull { it.view == view }?.let { updateCurrentTransition(it) }
        transitionToEnd()
    }

    /**
     * Define a custom listener that is called when a transition is completed.
     * The listener will directly have a valid current state when set.
     */
    var stateListener: ((stateId: Int) -> Unit)? = null
        set(listener) {
            field = listener
            if (listener != null) {
                // Called right away with currentState so a new listener does not have to wait for
                // the next completed transition to learn the state.
                listener(currentState)
            }
        }

    private val clickThreshold = ViewConfiguration.get(context).scaledTouchSlop
    private val transitions = mutableListOf<TransitionElement>()
    private val clickableAreas = mutableListOf<View>()
    private var startX = 0f
    private var startY = 0f
    private var currentTransitionElement: TransitionElement? = null

    init {
        setTransitionListener(object : TransitionListener {
            override fun onTransitionCompleted(motionLayout: MotionLayout?, currentId: Int) {
                stateListener?.invoke(currentId)
            }

            override fun onTransitionChange(
                motionLayout: MotionLayout,
                startId: Int,
                endId: Int,
                progress: Float
            ) = Unit

            override fun onTransitionStarted(motionLayout: MotionLayout, startId: Int, endId: Int) =
                Unit

            override fun onTransitionTrigger(
                motionLayout: MotionLayout,
                triggerId: Int,
                positive: Boolean,
                progress: Float
            ) = Unit
        })
    }

    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        // Runs on every event, DOWN included, so the transition is switched to the touched child
        // before MotionLayout starts handling the swipe.
        transitions.forEach { transitionElement ->
            if (touchEventInsideTargetView(transitionElement.view, ev)) {
                updateCurrentTransition(transitionElement)
            }
        }

        clickableAreas.forEach { view ->
            if (touchEventInsideTargetView(view, ev)) {
                when (ev.action) {
                    MotionEvent.ACTION_DOWN -> {
                        startX = ev.x
                        startY = ev.y
                    }
                    // A click counts only if both DOWN and UP land inside the area; startX and
                    // startY are shared by all areas, so a DOWN in one area and UP in another
                    // compares the two positions.
                    MotionEvent.ACTION_UP -> {
                        val endX = ev.x
                        val endY = ev.y
                        // Returning true takes the event away from MotionLayout only when a click
                        // transition actually started; mid-transition clicks fall through to
                        // normal handling.
                        if (isAClick(startX, endX, startY, endY) && doClickTransition()) {
                            return true
                        }
                    }
                }
            }
        }

        return super.dispatchTouchEvent(ev)
    }

    /**
     * Both locations are turned into window coordinates because ev.x and ev.y are relative to this
     * layout while the child may be nested deeper. Bounds are exclusive, so touches right on the
     * edge miss.
     */
    private fun touchEventInsideTargetView(view: View, ev: MotionEvent): Boolean {
        val viewLocation = IntArray(2)
        view.getLocationInWindow(viewLocation)

        val layoutLocation = IntArray(2)
        this.getLocationInWindow(layoutLocation)

        val x = layoutLocation[0] + ev.x
        val y = layoutLocation[1] + ev.y
        return (
            x > viewLocation[0] &&
                x < viewLocation[0] + view.width &&
                y > viewLocation[1] &&
                y < viewLocation[1] + view.height
            )
    }

    private fun isAClick(startX: Float, endX: Float, startY: Float, endY: Float): Boolean {
        val differenceX: Float = abs(startX - endX)
        val differenceY: Float = abs(startY - endY)
        // Movement equal to the touch slop on either axis already counts as a drag, not a click.
        return !(differenceX >= clickThreshold || differenceY >= clickThreshold)
    }

    private fun doClickTransition() = when {
        // Only a layout at rest near either end reacts to a click; between 5% and 95% the click is
        // ignored so a running animation is not reversed.
        progress < 0.05f -> {
            transitionToEnd()
            true
        }
        progress > 0.95f -> {
            transitionToStart()
            true
        }
        else -> {
            false
        }
    }

    private fun updateCurrentTransition(
        requestedTransitionElement: TransitionElement
    ) {
        // Re-setting the same transition would reset its progress, so it is set only when the
        // touched element changes.
        if (currentTransitionElement != requestedTransitionElement) {
            setTransition(
                if (progress > 0.95f) {
                    // Other was at the end so take that transition
                    requestedTransitionElement.transitionIdIfOtherWasAtEnd
                } else {
                    requestedTransitionElement.transitionIdIfOtherWasAtStart
                }
            )
            this.currentTransitionElement = requestedTransitionElement
        }
    }
}
