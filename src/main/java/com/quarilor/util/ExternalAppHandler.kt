/*
 * Opens a PDF URI in an external viewer after asking the package manager whether any activity
 * handles ACTION_VIEW for the PDF MIME type. The two shorter overloads parse the string or pass
 * the URI through to the full one. If nothing matches, notSupported runs and no activity is
 * started. Otherwise the optional supported callback runs before startActivity.
 */
package com.quarilor.util

import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build

object ExternalAppHandler {
    fun openPdf(context: Context, url: String, notSupported: () -> Unit) {
        openPdf(context, Uri.parse(url), notSupported)
    }

    fun openPdf(context: Context, uri: Uri, notSupported: () -> Unit) {
        openPdf(context, uri, notSupported, null)
    }

    fun openPdf(context: Context, uri: Uri, notSupported: () -> Unit, supported: (() -> Unit)? = null) {
        val intent = Intent().apply {
            action = Intent.ACTION_VIEW
            setDataAndType(uri, "application/pdf")
            flags = Intent.FLAG_GRANT_READ_URI_PERMISSION
        }

        // From API 33 the query uses the ResolveInfoFlags overload; older versions use the int
        // form with no flags.
        val listApps = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            context.packageManager.queryIntentActivities(
                intent,
                PackageManager.ResolveInfoFlags.of(PackageManager.MATCH_DEFAULT_ONLY.toLong())
            )
        } else {
            context.packageManager.queryIntentActivities(intent, 0)
        }

        if (listApps.size > 0) {
            supported?.invoke()
            context.startActivity(intent)
        } else {
            notSupported.invoke()
        }
    }
}
