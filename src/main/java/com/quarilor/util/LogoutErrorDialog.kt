/*
 * Shows one logged-out alert at a time; its OK button opens the login screen. The shared isShowing
 * flag makes repeat calls do nothing until the dialog is dismissed or its button is pressed. When
 * the context is a LifecycleOwner, the flag is also cleared when the host reaches ON_DESTROY. At
 * that point the observer removes itself and dismisses the dialog so it does not outlive its host.
 */
package com.quarilor.util

import android.content.Context
import androidx.appcompat.app.AlertDialog
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import com.quarilor.R
import com.quarilor.ui.onboarding.activity.LoginActivity

object LogoutErrorDialog {
    /**
     * Blocks stacked dialogs while one is showing. The flag is cleared when the dialog is dismissed
     * or its host is destroyed, and the dialog cannot be cancelled.
     */
    var isShowing = false

    fun show(context: Context) {
        if (isShowing) {
            return
        }
        isShowing = true
        val dialog = AlertDialog.Builder(context)
            .setMessage(R.string.general_error_logged_out)
            .setCancelable(false)
            .setPositiveButton(R.string.general_ok) { _, _ ->
                isShowing = false
                context.startActivity(
                    LoginActivity.getIntent(
                        context
                    )
                )
            }
            .setOnDismissListener { isShowing = false }
            .show()
        (context as? LifecycleOwner)?.lifecycle?.addObserver(object : LifecycleEventObserver {
            override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
                if (event == Lifecycle.Event.ON_DESTROY) {
                    // Removing the observer first means it fires only once and no longer
                    // references the dialog.
                    source.lifecycle.removeObserver(this)
                    isShowing = false
                    dialog.dismiss()
                }
            }
        })
    }
}
