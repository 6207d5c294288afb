/*
 * Tests the first start and sign-in flows, from the splash screen through the login, against a
 * stub server started for each test. BrowserApp is installed so the test itself can complete the
 * login's browser step. Screens are built one after another from the intent the previous screen
 * started. Outcomes are read from the next started activity, from toasts, and from the stored
 * preferences.
 */
package com.quarilor.ui.onboarding

import android.view.View
import android.widget.EditText
import android.widget.TextView
import com.quarilor.R
import com.quarilor.stubserver.StubServer
import com.quarilor.testing.BrowserApp
import com.quarilor.testing.SEEDED_PASSWORD
import com.quarilor.testing.SEEDED_USERNAME
import com.quarilor.ui.onboarding.activity.LoginActivity
import com.quarilor.ui.onboarding.activity.OnboardingActivity
import com.quarilor.ui.projects.activity.ProjectsActivity
import com.quarilor.ui.splash.SplashActivity
import com.quarilor.util.PreferencesHelper
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class LoginTest {

    private lateinit var server: StubServer

    @Before
    fun setUp() {
        server = StubServer.start()
        // Installed before every test; signIn and idleUntil drive it below.
        BrowserApp.install()
    }

    @After
    fun tearDown() = server.shutdown()

    /** J1: the first start shows the onboarding; skipping it opens the login and is remembered. */
    @Test
    fun onboardingSkippedToLogin() {
        val splash = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        // The splash screen decides where a first start goes, and its started intent is used
        // unchanged to build the onboarding screen.
        val onboarding = Robolectric.buildActivity(OnboardingActivity::class.java, shadowOf(splash).nextStartedActivity).setup().get()
        // Idled so the first onboarding page is bound before its title is read; that title is the
        // documents page's.
        ShadowLooper.idleMainLooper()
        assertEquals(onboarding.getString(R.string.onboarding_documentsTitle), onboarding.findViewById<TextView>(R.id.textViewTitle).text)

        onboarding.findViewById<View>(R.id.buttonSkip).performClick()

        // The preference is read right after the click, with no idling, so skipping records it on
        // the click itself.
        assertEquals(LoginActivity::class.java.name, shadowOf(onboarding).nextStartedActivity.component!!.className)
        assertTrue(PreferencesHelper.isOnboardingCompleted())
    }

    /** J2: the user types the server, signs in in the browser and gets to the projects. */
    @Test
    fun logInReachesProjects() {
        val login = startLogin(SEEDED_USERNAME, SEEDED_PASSWORD)

        // idleUntil keeps idling until the lambda gives a non-null value, here the activity
        // started once the browser sign-in returns.
        val next = BrowserApp.idleUntil { shadowOf(login).nextStartedActivity }
        assertEquals(ProjectsActivity::class.java.name, next.component!!.className)
        // The typed host, both tokens and the user id the server gives the seeded user are all
        // stored.
        assertEquals(server.host, PreferencesHelper.getServer())
        assertTrue(!PreferencesHelper.getAccessToken().isNullOrEmpty() && !PreferencesHelper.getRefreshToken().isNullOrEmpty())
        assertEquals(101, PreferencesHelper.getUserId())
    }

    /** J2: a wrong password leaves the user on the login screen with the error. */
    @Test
    fun wrongPasswordStaysOnLogin() {
        val login = startLogin(SEEDED_USERNAME, "wrong")

        // The error shows as a toast with the general error text.
        assertEquals(login.getString(R.string.general_error), BrowserApp.idleUntil { ShadowToast.getTextOfLatestToast() })
        assertNull(shadowOf(login).nextStartedActivity)
        // No refresh token is stored after the failed sign-in.
        assertNull(PreferencesHelper.getRefreshToken())
    }

    /**
     * Opens the server field, points it at this test's stub server, and starts the login before
     * BrowserApp signs in with the given credentials.
     */
    private fun startLogin(user: String, password: String): LoginActivity {
        val login = Robolectric.buildActivity(LoginActivity::class.java).setup().get()
        login.findViewById<View>(R.id.buttonChangeServer).performClick()
        login.findViewById<EditText>(R.id.editTextServer).setText(server.host)
        login.findViewById<View>(R.id.buttonLogIn).performClick()
        BrowserApp.signIn(login, user, password)
        return login
    }
}
