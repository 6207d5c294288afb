/*
 * Makes its child's height follow the top edge of a sibling driven by a BottomSheetBehavior, so
 * the child resizes as the sheet moves.
 */
package com.quarilor.util

import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.coordinatorlayout.widget.CoordinatorLayout
import com.google.android.material.bottomsheet.BottomSheetBehavior

class ResizeBehavior @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : CoordinatorLayout.Behavior<View>(context, attrs) {
    override fun layoutDependsOn(parent: CoordinatorLayout, child: View, dependency: View): Boolean =
        (dependency.layoutParams as? CoordinatorLayout.LayoutParams)?.behavior is BottomSheetBehavior<*>
    /**
     * The child's height is set to the sheet's top coordinate, so a sheet top of 900 px gives a
     * height of 900. The return value tells CoordinatorLayout whether the child's size changed.
     */
    override fun onDependentViewChanged(parent: CoordinatorLayout, child: View, dependency: View): Boolean {
        val oldValue = child.height
        val newValue = dependency.top
        val layoutParams = child.layoutParams
        layoutParams.height = newValue
        child.layoutParams = layoutParams
        return oldValue != newValue
    }
}
