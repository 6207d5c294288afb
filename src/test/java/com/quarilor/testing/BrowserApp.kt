/*
 * Acts out the browser half of an AppAuth sign-in under Robolectric. install registers a package
 * whose activity answers browsable VIEW intents for http and https, so AppAuth finds a browser.
 * signIn then replays the round trip by hand: it takes the activity's pending start for result,
 * drives AuthorizationManagementActivity through its lifecycle, gets the redirect from
 * HostBrowser, routes it through RedirectUriReceiverActivity back into the management activity and
 * hands its result to the caller.
 */
package com.quarilor.testing

import android.app.Activity
import android.content.ComponentName
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.PackageInfo
import android.content.pm.Signature
import android.net.Uri
import android.os.Looper
import org.robolectric.RuntimeEnvironment
import com.quarilor.stubserver.HostBrowser
import net.openid.appauth.AuthorizationManagementActivity
import net.openid.appauth.RedirectUriReceiverActivity
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

/**
 * The device's side of the browser sign-in under Robolectric: a browser app that AppAuth can pick,
 * and the round trip Android would make (AppAuth's management activity opens the page, the
 * browser signs in through [HostBrowser], the redirect comes back through AppAuth's
 * RedirectUriReceiverActivity and the result goes to the activity that asked for it).
 */
object BrowserApp {

    private const val PACKAGE = "com.example.browser"

    /** Installs a browser app (VIEW of http and https links) in the package manager. */
    fun install() {
        val context = RuntimeEnvironment.getApplication()
        val packageManager = shadowOf(context.packageManager)
        packageManager.installPackage(PackageInfo().apply {
            packageName = PACKAGE
            @Suppress("DEPRECATION")
            signatures = arrayOf(Signature("0123456789abcdef"))
        })
        val component = ComponentName(PACKAGE, "$PACKAGE.BrowserActivity")
        packageManager.addActivityIfNotPresent(component)
        packageManager.addIntentFilterForActivity(component, IntentFilter(Intent.ACTION_VIEW).apply {
            addCategory(Intent.CATEGORY_DEFAULT)
            addCategory(Intent.CATEGORY_BROWSABLE)
            addDataScheme("http")
            addDataScheme("https")
        })
    }

    /**
     * Answers the sign-in that [activity] started: signs in as [user] with [password]. A sign-in
     * the server turns down leaves the browser on its page, and the user goes back from it.
     */
    fun signIn(activity: Activity, user: String, password: String) {
        // Waits until the activity has asked for a result, which the sign-in start may do
        // asynchronously.
        val request = idleUntil { shadowOf(activity).nextStartedActivityForResult }
        // Consuming the matching plain start keeps a later nextStartedActivity from returning this
        // same intent.
        shadowOf(activity).nextStartedActivity // the same start, in the list of plain starts
        val management = Robolectric.buildActivity(AuthorizationManagementActivity::class.java, request.intent).setup()
        // The intent the management activity started for the browser; its data is the authorize
        // URL.
        val page = shadowOf(management.get()).nextStartedActivity
        // HostBrowser throws when the page turns the sign-in down (the browser stays on it)
        val redirect = try {
            HostBrowser.signIn(page.data.toString(), user, password)
        } catch (refused: IllegalStateException) {
            null
        }

        // Pausing and stopping acts out the management activity going behind the browser, so the
        // later restart and resume run its return path.
        management.pause().stop()
        if (redirect != null) {
            val receiver = Robolectric.buildActivity(
                RedirectUriReceiverActivity::class.java, Intent(Intent.ACTION_VIEW, Uri.parse(redirect))
            ).create()
            // The receiver forwards the redirect to the management activity as a new intent;
            // without a redirect, the resume alone is taken as the user going back.
            management.newIntent(shadowOf(receiver.get()).nextStartedActivity)
        }
        management.restart().resume()

        val answer = shadowOf(management.get())
        // Whatever result the management activity set, success or cancel, reaches the original
        // activity against the original request.
        shadowOf(activity).receiveResult(request.intent, answer.resultCode, answer.resultIntent)
    }

    /** Runs the main looper (with short waits for background work) until [value] is not null. */
    fun <T> idleUntil(timeoutMs: Long = 10_000, value: () -> T?): T {
        val end = System.currentTimeMillis() + timeoutMs
        while (true) {
            shadowOf(Looper.getMainLooper()).idle()
            value()?.let { return it }
            // Checked after reading the value, so a last pass can still succeed; a timeout throws
            // IllegalStateException.
            check(System.currentTimeMillis() < end) { "Timed out waiting" }
            Thread.sleep(20)
        }
    }
}
