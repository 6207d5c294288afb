package com.quarilor.ui.documents.list

import android.content.Context

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter

import com.quarilor.R
import com.quarilor.ui.documents.fragment.FolderFragment
import com.quarilor.ui.documents.fragment.RecentDocumentsFragment

/**
 * Adapter to provide the appropriate slides fragments and title to
 * the tab pages.
 */
class DocumentsPagerAdapter(
    private val context: Context,
    fragmentManager: FragmentManager,
    private val projectId: Int
) : FragmentPagerAdapter(fragmentManager, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {

    /**
     * @return the [Fragment] associated with a specified position.
     */
    override fun getItem(position: Int): Fragment {
        // Each call builds a new fragment. FragmentPagerAdapter only calls this when no fragment
        // is stored for the position yet.
        return when (position) {
            0 -> RecentDocumentsFragment.newInstance(projectId)
            1 -> FolderFragment.newInstance(projectId)
            else -> throw IllegalStateException("Unsupported position $position for documents pager")
        }
    }

    /**
     * @return the title corresponding to the specified page of the adapter.
     */
    override fun getPageTitle(position: Int): String? {
        return when (position) {
            0 -> context.resources.getString(R.string.documents_tabRecentTitle)
            1 -> context.resources.getString(R.string.documents_tabAllTitle)
            else -> null
        }
    }

    /**
     * @return the number of views available.
     */
    override fun getCount(): Int {
        // This is fixed at 2 and must match the positions handled in getItem and getPageTitle.
        return 2
    }
}
