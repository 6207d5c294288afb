/*
 * Shows the recent documents of one project, built through newInstance, which stores the project
 * id in the fragment arguments. onCreate reads that id and gets a RecentDocumentsViewModel through
 * its factory. onViewCreated then hands the view model to the base class, observes its error,
 * fullscreen-error, navigation and empty LiveData, and sets up the list and pull to refresh. Pull
 * to refresh and the search menu item call into the view model, which answers through LiveData
 * that this fragment turns into toasts, visibility changes or started activities.
 */
package com.quarilor.ui.documents.fragment

import android.content.Context
import android.os.Bundle
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import androidx.core.view.isVisible
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import com.quarilor.R
import com.quarilor.databinding.FragmentRecentDocumentsBinding
import com.quarilor.ui.documents.activity.DocumentSearchActivity
import com.quarilor.ui.documents.viewmodel.BaseRecentDocumentsViewModel
import com.quarilor.ui.documents.viewmodel.RecentDocumentsViewModel
import com.quarilor.ui.token.activity.TokenActivity
import com.quarilor.util.PaddingDecoration
import com.quarilor.util.PermissionsHelper

/**
 * Displays the list of recent documents accessed by the user.
 *
 * Also displays a menu item to launch the [com.quarilor.ui.documents.activity.DocumentSearchActivity].
 */
class RecentDocumentsFragment : BaseRecentDocumentsFragment<FragmentRecentDocumentsBinding>(FragmentRecentDocumentsBinding::class) {

    companion object {
        private const val EXTRA_PROJECT_ID: String = "projectId"

        /**
         * Creates a new instance of this fragment for the specified [projectId]
         */
        fun newInstance(projectId: Int): RecentDocumentsFragment {
            val arguments = Bundle()
            // The id goes into the arguments Bundle rather than a field so that it is still there
            // when the system recreates the fragment.
            arguments.putInt(EXTRA_PROJECT_ID, projectId)
            return RecentDocumentsFragment().apply {
                this.arguments = arguments
            }
        }
    }

    /**
     * This is set in onCreate only when a context is attached, and onViewCreated reads it without
     * a check, so onCreate must run first.
     */
    private lateinit var viewModel: RecentDocumentsViewModel

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Without this call the fragment's onCreateOptionsMenu and onOptionsItemSelected are not
        // invoked, so the search item would never appear.
        setHasOptionsMenu(true)
        // Both a missing arguments Bundle and a missing key give 0, because Bundle.getInt also
        // returns 0 for an absent key.
        val projectId = arguments?.getInt(EXTRA_PROJECT_ID) ?: 0
        context?.let { context ->
            val permissionsHelper = PermissionsHelper(context.applicationContext)
            val factory = RecentDocumentsViewModel.Factory(projectId, permissionsHelper)
            // Scoping the provider to this fragment keeps the same view model across configuration
            // changes, and the factory is what passes the project id and permissions helper into
            // it.
            viewModel = ViewModelProvider(this, factory).get(RecentDocumentsViewModel::class.java)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The view model is passed on before the observers below are attached.
        onViewModelReady(viewModel)
        // Subscribe to LiveData
        viewModel.recentDocumentsErrorLiveData.observe(viewLifecycleOwner) { onRecentDocumentsErrorOccurred(it) }
        viewModel.fullscreenErrorVisibleLiveData.observe(viewLifecycleOwner) { onFullscreenErrorVisibleChanged(it) }
        viewModel.recentDocumentsNavigationLiveData.observe(viewLifecycleOwner) { onRecentDocumentsNavigationRequested(it) }
        viewModel.emptyLiveData.observe(viewLifecycleOwner) { onEmptyChanged(it) }
        // Configure layout manager
        binding.recyclerViewDocuments.layoutManager = if (resources.getBoolean(R.bool.isTablet)) {
            GridLayoutManager(context, 3)
        } else {
            LinearLayoutManager(context)
        }
        binding.recyclerViewDocuments.apply {
            adapter = recentDocumentAdapter
            addItemDecoration(PaddingDecoration(view.context, R.dimen.spacingRegular))
        }
        // Listen for pull to refresh
        binding.swipeRefreshDocuments.setOnRefreshListener {
            // The spinner shown by this gesture is cleared in onLoadingChanged once the view model
            // reports that loading has finished.
            viewModel.onPulledToRefresh()
        }
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        inflater.inflate(R.menu.menu_recent_documents, menu)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            R.id.action_searchDocuments -> {
                viewModel.onSearchDocumentsClicked()
                true
            }
            else -> super.onOptionsItemSelected(item)
        }
    }

    override fun onLoadingChanged(isLoading: Boolean) {
        binding.viewLoading.root.isVisible = isLoading
        // Only the false case touches the swipe indicator, because the gesture turns it on itself;
        // a load that was not started by a pull only shows the loading view.
        if (!isLoading) {
            binding.swipeRefreshDocuments.isRefreshing = false
        }
    }

    //
    //region Private Methods
    //

    /**
     * Handles any [error] loading the list of recent documents.
     */
    private fun onRecentDocumentsErrorOccurred(error: RecentDocumentsViewModel.Error) {
        when (error) {
            RecentDocumentsViewModel.Error.LOADING_FOLDER_CONTENTS -> showToast(R.string.documents_error)
        }
    }

    /**
     * Shows or hides the error message.
     */
    private fun onFullscreenErrorVisibleChanged(isVisible: Boolean) {
        binding.textViewError.isVisible = isVisible
    }

    /**
     * Handles recent documents navigation.
     */
    private fun onRecentDocumentsNavigationRequested(navigation: RecentDocumentsViewModel.Navigation) {
        when (navigation) {
            is RecentDocumentsViewModel.Navigation.TokenAuthentication -> {
                // If the fragment has no context when the event arrives, the navigation is dropped
                // without starting anything.
                context?.let { context ->
                    startActivity(TokenActivity.getIntent(context, navigation.message, navigation.projectId))
                }
            }
            is RecentDocumentsViewModel.Navigation.DocumentSearchScreen -> {
                context?.let { context ->
                    startActivity(DocumentSearchActivity.getIntent(context, navigation.projectId, null, true))
                }
            }
        }
    }

    /**
     * Displays or hides the empty message.
     */
    private fun onEmptyChanged(isEmpty: Boolean) {
        binding.textViewEmpty.isVisible = isEmpty
    }
    //endregion
}
