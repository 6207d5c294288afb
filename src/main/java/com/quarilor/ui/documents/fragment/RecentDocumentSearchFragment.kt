/*
 * Shows recent documents for a project and filters them by search terms that arrive through the
 * SearchView interface. onCreate builds the view model from the project id and a
 * PermissionsHelper. onViewCreated hands that view model to the base class, observes its UI state,
 * and sets up the list. Search terms that arrive before the view model exists are held in
 * pendingSearchTerm and passed on once the view model is created. Each UI state switches which one
 * of the empty text, the error text or the list is visible.
 */
package com.quarilor.ui.documents.fragment

import android.os.Bundle
import android.view.View

import androidx.core.view.isGone
import androidx.core.view.isVisible
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager

import com.quarilor.R
import com.quarilor.databinding.FragmentRecentDocumentSearchBinding
import com.quarilor.ui.documents.interfaces.SearchView
import com.quarilor.ui.documents.viewmodel.RecentDocumentSearchViewModel
import com.quarilor.util.PaddingDecoration
import com.quarilor.util.PermissionsHelper

class RecentDocumentSearchFragment
    : BaseRecentDocumentsFragment<FragmentRecentDocumentSearchBinding>(FragmentRecentDocumentSearchBinding::class),
    SearchView {
    private val EXTRA_PROJECT_ID = "projectId"

    companion object {
        fun newInstance(projectId: Int): RecentDocumentSearchFragment {
            val arguments = Bundle()
            arguments.putInt("projectId", projectId)

            val fragment = RecentDocumentSearchFragment()
            fragment.arguments = arguments
            return fragment
        }
    }

    // Assigned only in onCreate, and only when a context is available. onViewCreated and
    // onUiStateChanged read it without checking.
    private lateinit var viewModel: RecentDocumentSearchViewModel

    // Search term entered before the view model was created
    private var pendingSearchTerm: String? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Falls back to project id 0 if the arguments or the key are missing.
        val projectId = arguments?.getInt(EXTRA_PROJECT_ID, 0) ?: 0

        context?.let {
            val permissionsHelper = PermissionsHelper(it.applicationContext)
            val factory = RecentDocumentSearchViewModel.Factory(projectId, permissionsHelper)
            // The provider is scoped to this fragment, so a recreated fragment gets back the same
            // view model instead of building a new one from the factory.
            viewModel = ViewModelProvider(this, factory).get(RecentDocumentSearchViewModel::class.java)

            // Replays a term that arrived before initialization and then clears it, so it is sent
            // only once. The inner it is the term and shadows the context.
            pendingSearchTerm?.let {
                viewModel.onSearchTermEntered(it)
                pendingSearchTerm = null
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Runs before the observer is added, so the base class has the view model before any state
        // update arrives.
        onViewModelReady(viewModel)

        // Observing with viewLifecycleOwner removes the observer when the view is destroyed, so a
        // recreated view does not stack duplicate observers.
        viewModel.uiStateLiveData.observe(viewLifecycleOwner, Observer { onUiStateChanged(it) })

        // Set the layout manager
        val layoutManager = if (resources.getBoolean(R.bool.isTablet)) {
            // Tablets show a three-column grid and phones show a single list.
            GridLayoutManager(context, 3)
        } else {
            LinearLayoutManager(context)
        }
        binding.recyclerViewDocuments.layoutManager = layoutManager

        // Set the adapter (property from parent)
        binding.recyclerViewDocuments.adapter = recentDocumentAdapter

        binding.recyclerViewDocuments.addItemDecoration(
            PaddingDecoration(view.context, R.dimen.spacingRegular))
    }

    // Every branch sets all three views, so nothing from an earlier state stays visible.
    // NO_RESULTS and EMPTY share one text view and differ only in the message shown.
    private fun onUiStateChanged(uiState: RecentDocumentSearchViewModel.UIState) {
        when (uiState) {
            RecentDocumentSearchViewModel.UIState.DATA_LOADED -> {
                binding.textViewEmpty.isGone = true
                binding.textViewError.isGone = true

                binding.recyclerViewDocuments.isVisible = true
            }
            RecentDocumentSearchViewModel.UIState.NO_RESULTS -> {
                binding.textViewEmpty.isVisible = true
                binding.textViewEmpty.text = getString(R.string.documents_searchEmpty)

                binding.textViewError.isGone = true
                binding.recyclerViewDocuments.isGone = true
            }
            RecentDocumentSearchViewModel.UIState.EMPTY -> {
                binding.textViewEmpty.isVisible = true
                binding.textViewEmpty.text = getString(R.string.documents_emptyRecent)

                binding.textViewError.isGone = true
                binding.recyclerViewDocuments.isGone = true
            }
            RecentDocumentSearchViewModel.UIState.ERROR -> {
                binding.textViewEmpty.isGone = true
                binding.textViewError.isVisible = true

                binding.recyclerViewDocuments.isGone = true
            }
        }
    }

    // Before the view model exists, only the latest term is kept, because each new term overwrites
    // pendingSearchTerm.
    override fun onSearchTermEntered(searchTerm: String) {
        if (this::viewModel.isInitialized) {
            viewModel.onSearchTermEntered(searchTerm)
        } else {
            pendingSearchTerm = searchTerm
        }
    }
}
