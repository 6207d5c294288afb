/*
 * Sets up the tabs of a document search screen and passes the search term and field hint to them.
 * The constructor builds a fixed two-entry list of FragmentState. The first tab is a folder search
 * when a parent folder is given and recent documents are not requested; otherwise it is a
 * recent-documents search. The second tab is always a project-wide search. The search term and the
 * selected tab's state are published as LiveData, and the state is used as the search hint.
 */
package com.quarilor.ui.documents.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.quarilor.ui.BaseViewModel

class DocumentSearchActivityViewModel(projectId: Int,
                                      parentFolderId: Int?,
                                      searchRecentDocuments: Boolean): BaseViewModel() {
    private val fragmentStateMutableLiveData = MutableLiveData<List<FragmentState>>()
    private val searchMutableLiveData = MutableLiveData<String>()
    private val hintMutableLiveData = MutableLiveData<FragmentState>()

    /**
     * Its order matches the page positions passed to onPageSelected.
     */
    private val fragmentStates = mutableListOf<FragmentState>()

    val fragmentStateLiveData: LiveData<List<FragmentState>> = fragmentStateMutableLiveData
    val searchLiveData: LiveData<String> = searchMutableLiveData
    val hintLiveData: LiveData<FragmentState> = hintMutableLiveData

    init {
        // For example, searchRecentDocuments=false with parentFolderId=5 gives
        // [ThisFolder(projectId, 5, false), ThisProject], while searchRecentDocuments=true gives
        // [RecentDocuments, ThisProject] whatever the folder is.
        if (!searchRecentDocuments && parentFolderId != null) {
            fragmentStates.add(FragmentState.ThisFolderFragmentState(projectId, parentFolderId, searchRecentDocuments))
        } else {
            fragmentStates.add(FragmentState.RecentDocumentsFragmentState(projectId))
        }
        fragmentStates.add(FragmentState.ThisProjectFragmentState(projectId))

        fragmentStateMutableLiveData.value = fragmentStates
        // The first tab is the one shown at start, so its hint is published before any page
        // change.
        updateHint(fragmentStates.first())
    }

    fun search(searchTerm: String) {
        // One shared term is published for all tabs rather than one per tab.
        searchMutableLiveData.value = searchTerm
    }

    fun onPageSelected(position: Int) {
        // position indexes fragmentStates directly, so any value outside 0..1 throws
        // IndexOutOfBoundsException.
        val fragmentState = fragmentStates[position]

        updateHint(fragmentState)
    }

    private fun updateHint(fragmentState: FragmentState) {
        hintMutableLiveData.value = fragmentState
    }

    class Factory(private val projectId: Int,
                  private val parentFolderId: Int?,
                  private val searchRecentDocuments: Boolean) : ViewModelProvider.Factory {
        /**
         * The unchecked cast means a DocumentSearchActivityViewModel is returned whatever
         * modelClass is requested.
         */
        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            return DocumentSearchActivityViewModel(projectId, parentFolderId, searchRecentDocuments) as T
        }
    }

    sealed class FragmentState {
        data class RecentDocumentsFragmentState(val projectId: Int): FragmentState()
        data class ThisFolderFragmentState(val projectId: Int, val parentFolderId: Int?,
                                           val searchRecentDocuments: Boolean): FragmentState()
        data class ThisProjectFragmentState(val projectId: Int): FragmentState()
    }
}
