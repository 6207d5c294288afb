/*
 * Opens the given URL in a Custom Tab built with default settings.
 */
package com.quarilor.util

import android.content.Context
import android.net.Uri
import androidx.browser.customtabs.CustomTabsIntent

object BrowserUtil {

    fun openCustomTab(context: Context, url: String) {
        CustomTabsIntent.Builder().build().launchUrl(context, Uri.parse(url))
    }
}
