/*
 * Loads a project's recent documents, reloads them on pull-to-refresh and routes the user to
 * search or to token authentication. getRecentDocuments is the single fetch path: it cancels any
 * previous fetch, then on the main thread either fills the inherited folder-contents data or, for
 * a two-factor error answer, emits a navigation event. Failures show a full-screen error until
 * content has loaded once, and a separate error event after that, as tracked by contentLoaded.
 */
package com.quarilor.ui.documents.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.quarilor.api.exceptions.UnknownException
import com.quarilor.datamanager.DataManager
import com.quarilor.model.TwoFactorAwareData
import com.quarilor.ui.BaseViewModel
import com.quarilor.util.PermissionsHelper
import com.quarilor.util.SingleLiveEvent
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

class RecentDocumentsViewModel(
    private val projectId: Int,
    permissionsHelper: PermissionsHelper
) : BaseRecentDocumentsViewModel(projectId, permissionsHelper) {

    /**
     * Set on the first authenticated result and never cleared, so it decides which kind of error
     * display any later failure gets.
     */
    private var contentLoaded = false

    private val recentDocumentsErrorMutableLiveData = SingleLiveEvent<Error>()
    val recentDocumentsErrorLiveData: LiveData<Error> = recentDocumentsErrorMutableLiveData

    private val fullscreenErrorVisibleMutableLiveData: MutableLiveData<Boolean> = MutableLiveData(false)
    val fullscreenErrorVisibleLiveData: LiveData<Boolean> = fullscreenErrorVisibleMutableLiveData

    private var recentDocumentsDisposable: Disposable? = null

    private val recentDocumentsNavigationMutableLiveData = SingleLiveEvent<Navigation>()
    val recentDocumentsNavigationLiveData: LiveData<Navigation> = recentDocumentsNavigationMutableLiveData

    private val emptyMutableLiveData = MutableLiveData(false)
    val emptyLiveData: LiveData<Boolean> = emptyMutableLiveData

    init {
        getRecentDocuments(true)
    }

    override fun onCleared() {
        super.onCleared()
    }

    fun onPulledToRefresh() {
        getRecentDocuments(false)
    }

    fun onSearchDocumentsClicked() {
        recentDocumentsNavigationMutableLiveData.value = Navigation.DocumentSearchScreen(projectId)
    }

    private fun getRecentDocuments(firstLoad: Boolean) {
        // Only the first load sets loading to true, so a pull-to-refresh does not raise the
        // indicator from here; an authenticated result or a failure sets it back to false.
        if (firstLoad)
            loadingMutableLiveData.value = true

        // Disposing before reassigning keeps at most one fetch live, so a quick second refresh
        // cannot let an older response overwrite newer data.
        recentDocumentsDisposable?.dispose()
        recentDocumentsDisposable =
            DataManager.getRecentDocuments(projectId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                    {
                        when (it) {
                            is TwoFactorAwareData.AuthenticatedData -> {
                                val results = it.data
                                loadingMutableLiveData.value = false
                                contentLoaded = true
                                fullscreenErrorVisibleMutableLiveData.value = false
                                folderContentsMutableLiveData.value = results
                                // emptyLiveData mirrors the list: a result of [] sets it to true,
                                // and any documents set it to false.
                                emptyMutableLiveData.value = results.isEmpty()
                            }
                            is TwoFactorAwareData.ErrorData -> {
                                // An error answer carries its exception message into
                                // TokenAuthentication; with a null message no event is sent and
                                // every other state stays as it was.
                                val message = it.exception.message
                                if (message != null) {
                                    recentDocumentsNavigationMutableLiveData.value =
                                        Navigation.TokenAuthentication(message, projectId)
                                }
                            }
                        }

                    },
                    { throwable ->
                        loadingMutableLiveData.value = false

                        checkError(
                            throwable,
                            BaseViewModel.ErrorHandler(UnknownException::class.java) {
                                // Before any content has loaded, the full-screen error is shown;
                                // once content exists, the list stays and a
                                // LOADING_FOLDER_CONTENTS event is sent instead.
                                if (contentLoaded) {
                                    recentDocumentsErrorMutableLiveData.value = Error.LOADING_FOLDER_CONTENTS
                                } else {
                                    fullscreenErrorVisibleMutableLiveData.value = true
                                }
                            }
                        )
                    }
                ).also {
                    // Registered with addDisposable as well as kept in recentDocumentsDisposable.
                    addDisposable(it)
                }
    }

    sealed class Navigation {
        data class DocumentSearchScreen(val projectId: Int) : Navigation()
        data class TokenAuthentication(val message: String, val projectId: Int) : Navigation()
    }

    enum class Error {
        LOADING_FOLDER_CONTENTS
    }

    class Factory(
        private val projectId: Int,
        private val permissionsHelper: PermissionsHelper
    ) : ViewModelProvider.Factory {
        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            @Suppress("UNCHECKED_CAST")
            return RecentDocumentsViewModel(projectId, permissionsHelper) as T
        }
    }
}
