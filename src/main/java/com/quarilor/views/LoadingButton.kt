package com.quarilor.views

import android.content.Context
import android.content.res.ColorStateList
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import android.widget.ProgressBar
import com.google.android.material.button.MaterialButton

/**
 * A button that can show a loading state: a MaterialButton with a small ProgressBar on top of it.
 * The button's label is taken from android:text. While loading, the button shows the given text,
 * is disabled and the progress bar is visible; stopLoading() restores the label and enables it.
 */
class LoadingButton @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    private val button = MaterialButton(context)
    private val progressBar = ProgressBar(context)
    private var label: CharSequence? = null

    init {
        val attributes = context.obtainStyledAttributes(attrs, intArrayOf(android.R.attr.text))
        label = attributes.getText(0)
        attributes.recycle()

        button.text = label
        addView(button, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT))

        val size = (24 * resources.displayMetrics.density).toInt()
        progressBar.isIndeterminate = true
        progressBar.visibility = View.GONE
        // The MaterialButton is raised, so the progress bar needs a higher elevation to be drawn on top.
        progressBar.elevation = 2 * button.elevation + 8 * resources.displayMetrics.density
        progressBar.indeterminateTintList = ColorStateList.valueOf(button.currentTextColor)
        addView(progressBar, LayoutParams(size, size, Gravity.CENTER))
    }

    override fun setOnClickListener(listener: OnClickListener?) {
        button.setOnClickListener(listener)
    }

    fun startLoading(text: String) {
        button.text = text
        button.isEnabled = false
        progressBar.visibility = View.VISIBLE
    }

    fun stopLoading() {
        button.text = label
        button.isEnabled = true
        progressBar.visibility = View.GONE
    }
}
