/*
 * Sends the user from launch to one of three screens based on stored preferences: onboarding until
 * it has been completed, then login when no refresh token is stored, and otherwise the projects
 * list.
 */
package com.quarilor.ui.splash

import android.os.Bundle
import androidx.viewbinding.ViewBinding
import com.quarilor.ui.BaseActivity
import com.quarilor.ui.onboarding.activity.LoginActivity
import com.quarilor.ui.onboarding.activity.OnboardingActivity
import com.quarilor.ui.projects.activity.ProjectsActivity
import com.quarilor.util.PreferencesHelper

class SplashActivity : BaseActivity<ViewBinding>(null) {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        when {
            !PreferencesHelper.isOnboardingCompleted() -> {
                startActivity(OnboardingActivity.getIntent(this))
            }
            PreferencesHelper.getRefreshToken().isNullOrEmpty() -> {
                startActivity(LoginActivity.getIntent(this))
            }
            else -> {
                startActivity(ProjectsActivity.getIntent(this))
            }
        }
        // Passing zero for both animation resources suppresses the transition animation into the
        // started screen.
        overridePendingTransition(0, 0)
    }
}
