/*
 * Keyboard and screen-size helpers; each keyboard call looks up the InputMethodManager from the
 * given context.
 */
package com.quarilor.util

import android.app.Activity
import android.content.Context
import android.content.res.Resources
import android.view.View
import android.view.inputmethod.InputMethodManager

object UiUtils {

    /**
     * Read from the system resources on each access, giving the display's width in pixels rather
     * than a window's.
     */
    val screenWidth: Int
        get() = Resources.getSystem().displayMetrics.widthPixels

    fun showKeyboard(view: View) {
        view.requestFocus()
        inputMethodManager(view.context).showSoftInput(view, InputMethodManager.SHOW_IMPLICIT)
    }

    fun hideKeyboard(activity: Activity) {
        // Falls back to the decor view when nothing has focus, so there is still a window token to
        // hide the keyboard from.
        val view = activity.currentFocus ?: activity.window.decorView
        inputMethodManager(activity).hideSoftInputFromWindow(view.windowToken, 0)
    }

    fun hideKeyboardIfFocused(view: View) {
        if (view.hasFocus()) {
            inputMethodManager(view.context).hideSoftInputFromWindow(view.windowToken, 0)
            view.clearFocus()
        }
    }

    private fun inputMethodManager(context: Context) =
        context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
}
