package com.quarilor.util

import android.content.Context
import androidx.appcompat.app.AlertDialog
import com.quarilor.R
import com.quarilor.ui.onboarding.activity.LoginActivity

object LogoutErrorDialog {
    /**
     * Blocks stacked dialogs while one is showing. The flag is cleared only by the OK button, and
     * the dialog cannot be cancelled.
     */
    var isShowing = false

    fun show(context: Context) {
        if (isShowing) {
            return
        }
        isShowing = true
        AlertDialog.Builder(context)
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
            .show()
    }
}
