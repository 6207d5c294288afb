/*
 * Starts Bugsnag error reporting for the production release stage only and attaches a user
 * identity to reports. initialize must run before setUser: it stores the device's ANDROID_ID,
 * which setUser uses when no user is given. It also resets the user to that ID when no access
 * token is saved.
 */
package com.quarilor.util

import android.content.Context
import android.provider.Settings
import com.quarilor.model.User
import com.bugsnag.android.Bugsnag
import com.bugsnag.android.Configuration

object LoggingUtils {

    fun initialize(context: Context) {
        deviceId = Settings.Secure.getString(context.contentResolver, Settings.Secure.ANDROID_ID)
        val config = Configuration.load(
            context
        ).apply {
            setEnabledReleaseStages(setOf("production"))
        }
        Bugsnag.start(context, config)
        PreferencesHelper.init(context)
        if (PreferencesHelper.getAccessToken().isNullOrEmpty()) {
            setUser(null)
        }
    }

    fun setUser(user: User?) {
        if (user != null) {
            Bugsnag.setUser(user.id.toString(), user.email, user.name)
        } else {
            Bugsnag.setUser(deviceId, null, null)
        }
    }

    private var deviceId: String? = null
}
