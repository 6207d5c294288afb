/*
 * Shows the files that a shared UploadDocumentsFlowHelper holds for one folder and turns user
 * actions and helper events into one-shot navigation. On construction it subscribes to the
 * helper's close-flow observable, registers itself as a listener, and publishes the helper's
 * current files. After that, each onContentUpdated callback republishes the list. Removing the
 * last file, or a close-flow emission, emits Close. The listener is removed in onCleared, and the
 * close subscription is handed to addDisposable.
 */
package com.quarilor.ui.documents.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

import com.quarilor.ui.BaseViewModel
import com.quarilor.ui.documents.model.UploadDocumentsFlowHelper
import com.quarilor.util.SingleLiveEvent

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import java.io.File

class UploadDocumentsOverviewViewModel(private val folderId: Int) : BaseViewModel(), UploadDocumentsFlowHelper.UploadDocumentsFlowHelperListener {

    sealed class Navigation {
        object Close : Navigation()

        class UploadDocuments(val folderId: Int) : Navigation()
    }

    private val documentsMutableLiveData = MutableLiveData<List<File>>()
    private val navigationMutableLiveData = SingleLiveEvent<Navigation>()

    val documentsLiveData: LiveData<List<File>>
        get() = documentsMutableLiveData
    val navigationLiveData: LiveData<Navigation>
        get() = navigationMutableLiveData

    private val helper = UploadDocumentsFlowHelper.getInstance()

    /**
     * The subscription and the listener are set up before the first read of helper.files, so any
     * change after that read still reaches this ViewModel.
     */
    init {
        listenToFlow()

        helper.addListener(this)
        updateContent()
    }

    /**
     * The helper comes from getInstance and keeps a reference to this listener until it is removed
     * here.
     */
    override fun onCleared() {
        helper.removeListener(this)

        super.onCleared()
    }

    /**
     * The emptiness check runs after removal, so deleting the only file leaves zero files and
     * emits Close.
     */
    fun onRemoveDocumentClicked(file: File) {
        helper.removeFile(file)

        if (helper.files.isEmpty()) {
            navigationMutableLiveData.value = Navigation.Close
        }
    }

    /**
     * Passes on the folder id given to the constructor.
     */
    fun onStartAddingDataClicked() {
        navigationMutableLiveData.value = Navigation.UploadDocuments(folderId)
    }

    private fun listenToFlow() {
        // Results are observed on the main thread because LiveData.value may only be set there. An
        // error is swallowed, so a failed flow never emits Close.
        helper.getCloseFlowObservable(this)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    navigationMutableLiveData.value = Navigation.Close
                }, {
                    // ignore
                })
                .let { addDisposable(it) }
    }

    private fun updateContent() {
        documentsMutableLiveData.value = helper.files
    }

    override fun onContentUpdated() {
        updateContent()
    }

    /**
     * Builds this ViewModel whatever modelClass is asked for. Because the cast is unchecked, a
     * mismatch only fails where the result is used.
     */
    class Factory(private val folderId: Int) : ViewModelProvider.Factory {

        @Suppress("UNCHECKED_CAST")
        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            return UploadDocumentsOverviewViewModel(folderId) as T
        }
    }
}
