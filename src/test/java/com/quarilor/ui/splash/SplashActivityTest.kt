/*
 * Checks where SplashActivity routes at start-up, given what the stored preferences hold. Each
 * step builds a fresh splash and reads which activity it started. The three steps must run in this
 * order because each one adds a preference on top of the ones set before it.
 */
package com.quarilor.ui.splash

import com.quarilor.ui.onboarding.activity.LoginActivity
import com.quarilor.ui.onboarding.activity.OnboardingActivity
import com.quarilor.ui.projects.activity.ProjectsActivity
import com.quarilor.util.PreferencesHelper
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class SplashActivityTest {

    /**
     * Runs the splash through setup() and returns the class name of the first activity it started.
     * If nothing was started, this is null, so the assertEquals fails instead of throwing.
     */
    private fun routedTo(): String? {
        val splash = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        return shadowOf(splash).nextStartedActivity?.component?.className
    }

    @Test
    fun routesToOnboardingThenLoginThenProjects() {
        assertEquals(OnboardingActivity::class.java.name, routedTo())

        PreferencesHelper.saveOnboardingCompleted(true)
        assertEquals(LoginActivity::class.java.name, routedTo())

        PreferencesHelper.saveRefreshToken("refresh")
        assertEquals(ProjectsActivity::class.java.name, routedTo())
    }
}
