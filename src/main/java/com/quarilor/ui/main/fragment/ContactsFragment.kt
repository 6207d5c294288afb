/*
 * Shows the contact list for one project as tabbed pages, with pull-to-refresh, a search menu
 * action and a loading overlay. The project id goes from newInstance into the arguments bundle.
 * onViewCreated reads it and passes it to the pager adapter, and the search action later passes it
 * to ContactSearchActivity. Pull-to-refresh only asks DataManager to refresh. The refresh spinner
 * and the overlay are cleared later, when onContactsLoaded arrives through ContactsLoadedListener.
 */
package com.quarilor.ui.main.fragment

import android.os.Bundle
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View

import androidx.core.os.bundleOf

import com.quarilor.R
import com.quarilor.databinding.FragmentContactsBinding
import com.quarilor.datamanager.DataManager
import com.quarilor.ui.BaseFragment
import com.quarilor.ui.contacts.activity.ContactSearchActivity
import com.quarilor.ui.contacts.interfaces.ContactsLoadedListener
import com.quarilor.ui.contacts.list.ContactsPagerAdapter

class ContactsFragment : BaseFragment<FragmentContactsBinding>(FragmentContactsBinding::class),
    ContactsLoadedListener {

    private var projectId: Int = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setHasOptionsMenu(true)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // A fragment created without arguments, or without this key, falls back to project id 0.
        projectId = arguments?.getInt(ARG_PROJECT_ID) ?: 0

        binding.viewPagerContacts.adapter =
            ContactsPagerAdapter(view.context, childFragmentManager, projectId)
        binding.swipeRefreshContacts.setOnRefreshListener {
            DataManager.triggerContactsRefresh()
        }

        // Place the refresh indicator below the tabs once they are laid out
        binding.tabLayoutContacts.post {
            // Inside post the tab layout has been measured, so its height is real. Before layout
            // it would be 0, and the spinner would start hidden behind the tabs. For example, 48px
            // tabs and a 40px progress height make the spinner move from 48 to 88.
            val tabsHeight = binding.tabLayoutContacts.height
            val progressHeight = resources.getDimensionPixelSize(R.dimen.swipeRefreshProgressHeight)
            binding.swipeRefreshContacts.setProgressViewOffset(
                true,
                tabsHeight,
                tabsHeight + progressHeight
            )
        }
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        inflater.inflate(R.menu.menu_contacts, menu)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // Returning true consumes the search item. Every other item falls through to the default
        // handling.
        return if (item.itemId == R.id.action_searchContacts) {
            onSearchContactsClicked()
            true
        } else super.onOptionsItemSelected(item)
    }

    private fun onSearchContactsClicked() {
        context?.let { context ->
            startActivity(ContactSearchActivity.getIntent(context, projectId))
        }
    }

    override fun onContactsLoadStarted() {
        // The visibility change is queued with post on the overlay view, so it runs later on that
        // view's UI thread rather than at the moment the listener is called.
        binding.viewLoading.root.post {
            binding.viewLoading.root.visibility = View.VISIBLE
        }
    }

    /**
     * Both indicators are reset here, whether the load came from a swipe or from the overlay path.
     */
    override fun onContactsLoaded() {
        binding.swipeRefreshContacts.isRefreshing = false
        binding.viewLoading.root.visibility = View.GONE
    }

    companion object {

        private const val ARG_PROJECT_ID = "projectId"

        fun newInstance(projectId: Int): ContactsFragment {
            val args = bundleOf(ARG_PROJECT_ID to projectId)
            return ContactsFragment().apply { arguments = args }
        }
    }
}
