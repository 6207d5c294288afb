/*
 * Shows every OnboardingStep, in declaration order, as a page of a view pager with a page
 * indicator below it. Both the skip and log-in buttons run finishOnboarding. It saves the
 * completed flag, then starts the login screen and finishes this activity.
 */
package com.quarilor.ui.onboarding.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.FrameLayout
import com.quarilor.databinding.LayoutOnboardingContentBinding
import com.quarilor.ui.BaseActivity
import com.quarilor.ui.onboarding.list.OnboardingPagerAdapter
import com.quarilor.ui.onboarding.model.OnboardingStep
import com.quarilor.util.PreferencesHelper

/**
 * Pages through the onboarding steps. Skipping or logging in marks the onboarding as done and
 * opens the login screen.
 */
class OnboardingActivity : BaseActivity<LayoutOnboardingContentBinding>(null) {

    companion object {

        /**
         * Returns an intent starting the onboarding.
         *
         * @param context used context.
         */
        fun getIntent(context: Context): Intent = Intent(context, OnboardingActivity::class.java)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // The content layout is a <merge>, so it is inflated into a container set here.
        val container = FrameLayout(this)
        setContentView(container)
        binding = LayoutOnboardingContentBinding.inflate(layoutInflater, container)

        val adapter = OnboardingPagerAdapter(supportFragmentManager)
        binding.viewPagerOnboarding.adapter = adapter
        // The pages are set after the adapter is attached, and the indicator is bound last, so it
        // is connected to a pager that already has its adapter and steps.
        adapter.setData(OnboardingStep.values().toList())
        binding.indicator.setViewPager(binding.viewPagerOnboarding)

        binding.buttonSkip.setOnClickListener { finishOnboarding() }
        binding.buttonLogIn.setOnClickListener { finishOnboarding() }
    }

    private fun finishOnboarding() {
        // Stored before leaving, so that the flag is saved whichever of the two buttons was
        // pressed.
        PreferencesHelper.saveOnboardingCompleted(true)
        startActivity(LoginActivity.getIntent(this))
        // The login intent already clears the task; finish() also ends this activity itself.
        finish()
    }
}
