/*
 * Runs a recent-document search for one project and turns each result into a folder list plus a
 * screen state. Construction fires a search with an empty term, and each later term from
 * onSearchTermEntered replaces the running search. Results are fetched on the io scheduler and
 * published on the main thread, both to the inherited folder-contents data and to uiStateLiveData.
 */
package com.quarilor.ui.documents.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.quarilor.datamanager.DataManager
import com.quarilor.util.PermissionsHelper
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

/**
 * A view model for the search screen that allows the user to search for a specific recent document.
 */
class RecentDocumentSearchViewModel(
    private val projectId: Int,
    permissionsHelper: PermissionsHelper
) : BaseRecentDocumentsViewModel(projectId, permissionsHelper) {

    private val uiStateMutableLiveData = MutableLiveData<UIState>()
    val uiStateLiveData: LiveData<UIState> = uiStateMutableLiveData

    /**
     * Holds only the newest search subscription so that search can cancel it; the same
     * subscription is also handed to addDisposable.
     */
    private var searchDisposable: Disposable? = null

    init {
        // Initial search with an empty search term
        search("")
    }

    fun onSearchTermEntered(searchTerm: String) {
        search(searchTerm)
    }

    private fun search(searchTerm: String) {
        // Each call disposes the previous search subscription, so only results for the latest
        // term set the state.
        searchDisposable?.dispose()
        addDisposable(
            DataManager.searchRecentDocuments(projectId, searchTerm)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                    { folderContents ->
                        folderContentsMutableLiveData.value = folderContents

                        // An empty result counts as EMPTY only when the term is empty too, so
                        // having no documents at all shows differently from finding no matches;
                        // e.g. term "" with [] gives EMPTY, while term "plan" with [] gives
                        // NO_RESULTS.
                        val uiState = when {
                            folderContents.isEmpty() && searchTerm.isEmpty() -> UIState.EMPTY
                            folderContents.isEmpty() -> UIState.NO_RESULTS
                            else -> UIState.DATA_LOADED
                        }
                        uiStateMutableLiveData.value = uiState
                    },
                    {
                        // On failure only the state changes; the folder-contents data keeps
                        // whatever the last successful search set.
                        uiStateMutableLiveData.value = UIState.ERROR
                    }
                ).also { searchDisposable = it }
        )
    }

    enum class UIState {
        DATA_LOADED, NO_RESULTS, EMPTY, ERROR
    }

    class Factory(
        private val projectId: Int,
        private val permissionsHelper: PermissionsHelper
    ) : ViewModelProvider.Factory {
        /**
         * Ignores modelClass and builds this view model for any requested class through an
         * unchecked cast.
         */
        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            @Suppress("UNCHECKED_CAST")
            return RecentDocumentSearchViewModel(projectId, permissionsHelper) as T
        }
    }
}
