package com.quarilor.ui.onboarding.model

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import com.quarilor.R

/**
 * Type of onboarding step.
 *
 * @property imageResId image resource ID.
 * @property titleResId title text resource ID.
 * @property descriptionResId description text resource ID.
 *
 */
enum class OnboardingStep(
    @DrawableRes val imageResId: Int,
    @StringRes val titleResId: Int,
    @StringRes val descriptionResId: Int
) {
    /**
     * Declaration order defines the ordinal, and DOCUMENTS is also the fallback step when the
     * fragment's arguments lack one.
     */
    DOCUMENTS(R.drawable.ic_onboarding_1, R.string.onboarding_documentsTitle, R.string.onboarding_documentsDescription),
    ANNOTATIONS(R.drawable.ic_onboarding_2, R.string.onboarding_annotationsTitle, R.string.onboarding_annotationsDescription),
    PICTURES(R.drawable.ic_onboarding_3, R.string.onboarding_picturesTitle, R.string.onboarding_picturesDescription),
    /**
     * Each step must supply a valid image and title; a zero description ID yields an empty
     * description.
     */
    TASKS(R.drawable.ic_onboarding_4, R.string.onboarding_TasksTitle, R.string.onboarding_TasksDescription)
}
