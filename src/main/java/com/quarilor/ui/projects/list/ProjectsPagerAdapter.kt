/*
 * Supplies the two tabs of the projects screen: position 0 lists projects by organisation and
 * position 1 lists them by order, each with a title string from resources.
 * BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT lets only the visible page reach the resumed state.
 */
package com.quarilor.ui.projects.list

import android.content.Context

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter

import com.quarilor.R
import com.quarilor.ui.projects.fragment.ProjectsByOrderFragment
import com.quarilor.ui.projects.fragment.ProjectsByOrganisationFragment

class ProjectsPagerAdapter(private val context: Context, fragmentManager: FragmentManager)
    : FragmentPagerAdapter(fragmentManager, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
    
    override fun getItem(position: Int): Fragment {
        return when (position) {
            0 -> ProjectsByOrganisationFragment.newInstance()
            1 -> ProjectsByOrderFragment.newInstance()
            else -> throw IllegalStateException("Unsupported position $position for projects pager")
        }
    }
    
    override fun getPageTitle(position: Int): String? {
        return when (position) {
            0 -> context.resources.getString(R.string.projects_byOrganisationTitle)
            1 -> context.resources.getString(R.string.projects_byOrderTitle)
            else -> null
        }
    }
    
    override fun getCount(): Int {
        // Must match the positions handled in getItem and getPageTitle; a larger count would make
        // getItem throw.
        return 2
    }
}
