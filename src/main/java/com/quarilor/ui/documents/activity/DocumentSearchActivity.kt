/*
 * Hosts a tabbed document search screen. The project id, optional parent folder id and
 * recent-documents flag come from the intent and are handed to the view model, whose list of
 * fragment states becomes the pager tabs. Text typed in the search field is debounced and sent to
 * the view model, which sends the term back through searchLiveData to the pager adapter. Tab
 * changes go to the view model, which answers through hintLiveData with the state whose hint the
 * search field shows.
 */
package com.quarilor.ui.documents.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.viewpager.widget.ViewPager
import com.quarilor.R
import com.quarilor.databinding.ActivityDocumentSearchBinding
import com.quarilor.ui.BaseActivity
import com.quarilor.ui.documents.fragment.DocumentSearchFragment
import com.quarilor.ui.documents.fragment.RecentDocumentSearchFragment
import com.quarilor.ui.documents.list.DocumentSearchPagerAdapter
import com.quarilor.ui.documents.list.model.DocumentSearchPagerItem
import com.quarilor.ui.documents.viewmodel.DocumentSearchActivityViewModel
import com.quarilor.util.UiUtils
import com.jakewharton.rxbinding2.widget.RxTextView
import io.reactivex.android.schedulers.AndroidSchedulers
import androidx.lifecycle.ViewModelProvider
import java.util.concurrent.TimeUnit

class DocumentSearchActivity : BaseActivity<ActivityDocumentSearchBinding> (
    ActivityDocumentSearchBinding::class
) {

    companion object {

        private const val EXTRA_PROJECT_ID = "projectId"
        private const val EXTRA_PARENT_FOLDER_ID = "parentFolderId"
        private const val EXTRA_SEARCH_RECENT_DOCUMENTS = "searchRecentDocuments"

        /**
         * Builds the launch intent; the parent folder extra is written only when parentFolderId is
         * non-null, so onCreate can tell "no folder" apart from any real id.
         */
        fun getIntent(
            context: Context,
            projectId: Int,
            parentFolderId: Int?,
            searchRecentDocuments: Boolean
        ): Intent {
            return Intent(context, DocumentSearchActivity::class.java).apply {
                putExtra(EXTRA_PROJECT_ID, projectId)
                if (parentFolderId != null) {
                    putExtra(EXTRA_PARENT_FOLDER_ID, parentFolderId)
                }
                putExtra(EXTRA_SEARCH_RECENT_DOCUMENTS, searchRecentDocuments)
            }
        }

    }

    private lateinit var viewModel: DocumentSearchActivityViewModel

    private lateinit var pagerAdapter: DocumentSearchPagerAdapter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // A missing project id falls back to 0.
        val projectId = intent.getIntExtra(EXTRA_PROJECT_ID, 0)

        // getIntExtra cannot return null, so hasExtra decides between null and a stored id;
        // without this check a missing folder would arrive as 0.
        val parentFolderId = if (intent.hasExtra(EXTRA_PARENT_FOLDER_ID)) {
            intent.getIntExtra(EXTRA_PARENT_FOLDER_ID, 0)
        } else {
            null
        }

        val searchRecentDocuments = intent.getBooleanExtra(EXTRA_SEARCH_RECENT_DOCUMENTS, false)

        viewModel = ViewModelProvider(
            owner = this,
            factory = DocumentSearchActivityViewModel.Factory(
                projectId = projectId,
                parentFolderId = parentFolderId,
                searchRecentDocuments = searchRecentDocuments
            )
        ).get(DocumentSearchActivityViewModel::class.java)
        // These observers are registered before pagerAdapter is assigned below. LiveData delivers
        // values only once the activity is at least started, which is after onCreate returns, so
        // pagerAdapter is set by the time any callback runs.
        viewModel.fragmentStateLiveData.observe(this) { onFragmentParametersChanged(it) }
        viewModel.searchLiveData.observe(this) { onSearchChanged(it) }
        viewModel.hintLiveData.observe(this) { onHintChanged(it) }
        onViewModelReady(viewModel)

        setSupportActionBar(binding.toolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.setDisplayShowTitleEnabled(false)

        pagerAdapter = DocumentSearchPagerAdapter(supportFragmentManager)
        binding.viewPagerDocumentSearch.setAdapter(pagerAdapter)
        
        binding.viewPagerDocumentSearch.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrolled(
                position: Int,
                positionOffset: Float,
                positionOffsetPixels: Int
            ) {
                // No-op
            }

            // The position is a tab index, which matches the order of the fragment state list
            // passed to setData.
            override fun onPageSelected(position: Int) {
                viewModel.onPageSelected(position)
            }

            override fun onPageScrollStateChanged(state: Int) {
                // No-op
            }
        })

        // Focusing the field and opening the keyboard lets the user type as soon as the screen
        // appears.
        binding.editTextSearch.requestFocus()
        UiUtils.showKeyboard(binding.editTextSearch)

        // Each keystroke restarts the 500 ms timer, so typing "abc" quickly gives one search for
        // "abc" 500 ms after the last key. textChanges also emits the field's current text on
        // subscribe, so an initial search runs with the starting text. debounce emits on a
        // background scheduler by default, and observeOn brings the result back to the main thread
        // before the view model is called.
        addDisposable(
            RxTextView.textChanges(binding.editTextSearch)
                .debounce(500, TimeUnit.MILLISECONDS)
                .map { it.toString() }
                .subscribeOn(AndroidSchedulers.mainThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe { viewModel.search(it) }
        )

    }

    /**
     * Turns each fragment state into one titled tab, keeping the list order. Every call creates
     * new fragment instances for all tabs.
     */
    private fun onFragmentParametersChanged(fragmentStates: List<DocumentSearchActivityViewModel.FragmentState>) {
        pagerAdapter.setData(fragmentStates.map { state ->
            when (state) {
                is DocumentSearchActivityViewModel.FragmentState.RecentDocumentsFragmentState -> {
                    DocumentSearchPagerItem(
                        title = getString(R.string.documents_tabRecentTitle),
                        fragment = RecentDocumentSearchFragment.newInstance(
                            projectId = state.projectId
                        )
                    )
                }
                is DocumentSearchActivityViewModel.FragmentState.ThisFolderFragmentState -> {
                    // The folder tab gets the folder id, and the state's searchRecentDocuments
                    // flag is passed to it as searchProject.
                    DocumentSearchPagerItem(
                        title = getString(R.string.documents_tabSearchThisFolderTitle),
                        fragment = DocumentSearchFragment.newInstance(
                            projectId = state.projectId,
                            parentFolderId = state.parentFolderId,
                            searchProject = state.searchRecentDocuments
                        )
                    )
                }
                is DocumentSearchActivityViewModel.FragmentState.ThisProjectFragmentState -> {
                    DocumentSearchPagerItem(
                        title = getString(R.string.documents_tabSearchThisProjectTitle),
                        fragment = DocumentSearchFragment.newInstance(
                            projectId = state.projectId
                        )
                    )
                }
            }
        })
    }

    /**
     * The debounced term from the view model goes to the adapter, not to individual fragments.
     */
    private fun onSearchChanged(searchTerm: String) {
        pagerAdapter.onSearchTermEntered(searchTerm)
    }

    /**
     * The hint is chosen only from the type of the state the view model sends.
     */
    private fun onHintChanged(fragmentState: DocumentSearchActivityViewModel.FragmentState) {
        when (fragmentState) {
            is DocumentSearchActivityViewModel.FragmentState.RecentDocumentsFragmentState -> {
                binding.editTextSearch.setHint(getString(R.string.recentFiles_searchHint))
            }
            is DocumentSearchActivityViewModel.FragmentState.ThisFolderFragmentState -> {
                binding.editTextSearch.setHint(getString(R.string.documents_thisFolder_searchHint))
            }
            is DocumentSearchActivityViewModel.FragmentState.ThisProjectFragmentState -> {
                binding.editTextSearch.setHint(getString(R.string.documents_searchHint))
            }
        }
    }

}
