package com.quarilor.ui.onboarding.list

import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import com.quarilor.ui.onboarding.fragment.OnboardingFragment
import com.quarilor.ui.onboarding.model.OnboardingStep

/**
 * Pager adapter that creates an onboarding pages.
 *
 */
class OnboardingPagerAdapter(fragmentManager: FragmentManager) :
    FragmentPagerAdapter(fragmentManager, FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {

    /** List of pages. */
    private var steps: List<OnboardingStep> = emptyList()

    /**
     * Sets the onboarding steps to show.
     *
     * @param steps list of onboarding steps.
     */
    fun setData(steps: List<OnboardingStep>) {
        this.steps = steps
        // Every change replaces the whole list, so the pager is told to reload all pages.
        notifyDataSetChanged()
    }

    override fun getCount(): Int = steps.size

    /**
     * Each call builds a new fragment; the position must be below getCount(), or indexing the list
     * throws.
     */
    override fun getItem(position: Int): OnboardingFragment = OnboardingFragment.newInstance(steps[position])
}
