/*
 * A sidebar button built as a ConstraintLayout that inflates its icon, label, badge and indicator
 * children into itself, then fills the icon and label from the layout's src and text attributes.
 * Callers drive it through setActive, which copies the selected state onto the children, and
 * setBadge, which sets the badge text and reveals the badge.
 */
package com.quarilor.views

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import com.quarilor.databinding.ViewSidebarButtonBinding

/**
 * A button of the tile viewer's sidebar (tablet layout): an icon with a label below it, a badge
 * with a count and an indicator that marks the active panel. Icon and label come from the
 * android:src and android:text attributes of the layout.
 */
class SidebarButton @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    private val binding: ViewSidebarButtonBinding

    init {
        isClickable = true
        isFocusable = true
        // Passing this as the parent attaches the children directly, so they exist before the
        // attribute values are applied below.
        binding = ViewSidebarButtonBinding.inflate(LayoutInflater.from(context), this)

        // The attribute ids must be in ascending order for obtainStyledAttributes.
        val attributes = context.obtainStyledAttributes(attrs, intArrayOf(android.R.attr.src, android.R.attr.text), defStyleAttr, 0)
        attributes.getDrawable(0)?.let { binding.imageViewIcon.setImageDrawable(it) }
        attributes.getText(1)?.let { binding.textViewLabel.text = it }
        // The typed array must be recycled once read and is not touched after this call.
        attributes.recycle()

        // No badge is shown until a count is set.
        binding.badgeView.visibility = View.GONE
        // Starts inactive: the indicator keeps its space as INVISIBLE but is not drawn.
        setActive(false)
    }

    fun setActive(active: Boolean) {
        isSelected = active
        binding.imageViewIcon.isSelected = active
        binding.textViewLabel.isSelected = active
        binding.viewIndicator.visibility = if (active) View.VISIBLE else View.INVISIBLE
    }

    fun setBadge(text: String) {
        binding.badgeView.text = text
        binding.badgeView.visibility = View.VISIBLE
    }
}
