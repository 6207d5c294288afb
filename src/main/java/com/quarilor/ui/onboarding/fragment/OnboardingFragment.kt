/*
 * Shows a single onboarding step. The factory stores the chosen step in the fragment's arguments,
 * and onViewCreated reads it back to fill the image, title, description and gradient background.
 */
package com.quarilor.ui.onboarding.fragment

import android.os.Bundle
import android.view.View
import com.quarilor.R
import com.quarilor.databinding.FragmentOnboardingBinding
import com.quarilor.ui.BaseFragment
import com.quarilor.ui.onboarding.model.OnboardingStep

/**
 * Fragment that displays content for single onboarding step.
 */
class OnboardingFragment : BaseFragment<FragmentOnboardingBinding>(FragmentOnboardingBinding::class) {

    companion object {

        /** Key of step type in fragment's arguments. */
        private const val EXTRA_STEP = "step"

        /**
         * Creates new Onboarding Fragment.
         *
         * @param step type of onboarding step.
         *
         * @return new instance of [OnboardingFragment].
         */
        fun newInstance(step: OnboardingStep): OnboardingFragment {

            val args = Bundle()
            // The step goes into arguments rather than a constructor parameter so the system can
            // recreate the fragment with the same step after a configuration change.
            args.putSerializable(EXTRA_STEP, step)

            val fragment = OnboardingFragment()
            fragment.arguments = args
            return fragment
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Missing arguments or a missing key give null, so the first step, DOCUMENTS, is shown
        // instead.
        val step = arguments?.getSerializable(EXTRA_STEP) as OnboardingStep? ?: OnboardingStep.DOCUMENTS
        binding.imageViewOnboarding.setImageResource(step.imageResId)
        binding.textViewTitle.text = getString(step.titleResId)
        // A description ID of 0 stands for no description, and the text is cleared rather than
        // passing 0 to getString.
        binding.textViewDescription.text = if (step.descriptionResId != 0) getString(step.descriptionResId) else ""
        // The isTablet boolean resource picks a different gradient drawable depending on device
        // configuration.
        binding
            .viewGradient
            .setBackgroundResource(
                if (resources.getBoolean(R.bool.isTablet))
                    R.drawable.surface_gradient
                else
                    R.drawable.background_gradient)
    }
}
