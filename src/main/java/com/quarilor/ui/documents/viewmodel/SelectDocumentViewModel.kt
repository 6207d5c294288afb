/*
 * Loads the documents of one folder that match an extension and lets the user pick one or close
 * the flow. getData runs once from init, toggles the inherited loading state and maps the result
 * to a Content value of Empty, Data or Error. Clicks become Navigation events, and Close also
 * passes this view model to UploadDocumentsFlowHelper.closeFlow.
 */
package com.quarilor.ui.documents.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.quarilor.api.exceptions.UnknownException
import com.quarilor.datamanager.DataManager
import com.quarilor.model.Document
import com.quarilor.ui.BaseViewModel
import com.quarilor.ui.documents.model.UploadDocumentsFlowHelper
import com.quarilor.util.SingleLiveEvent
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

/**
 * A view model for a screen that lists all documents with a given [extension] within a given
 * [folderId] and lets the user select a single document.
 */
class SelectDocumentViewModel(
    private val folderId: Int,
    private val extension: String
) : BaseViewModel() {

    /**
     * Starts without a value, so observers hear nothing until a load has finished.
     */
    private val contentMutableLiveData = MutableLiveData<Content>()
    val contentLiveData: LiveData<Content> = contentMutableLiveData

    private val navigationMutableLiveData = SingleLiveEvent<Navigation>()
    val navigationLiveData: LiveData<Navigation> = navigationMutableLiveData


    init {
        getData()
    }

    fun onCloseClicked() {
        // The flow helper is closed first and Close is emitted afterwards; selecting a document
        // emits CloseWithResult without touching the helper.
        UploadDocumentsFlowHelper.getInstance().closeFlow(this)
        navigationMutableLiveData.value = Navigation.Close
    }

    fun onDocumentClicked(document: Document) {
        navigationMutableLiveData.value = Navigation.CloseWithResult(document)
    }

    private fun getData() {
        loadingMutableLiveData.value = true

        addDisposable(
            DataManager.searchDocuments(folderId, extension)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                    {
                        loadingMutableLiveData.value = false

                        // An empty list becomes Content.Empty rather than Data with no items, so
                        // the screen can tell no matches apart from a list; e.g. [] gives Empty,
                        // while two documents give Data holding both.
                        val data = if (it.isEmpty())
                            Content.Empty
                        else
                            Content.Data(it)

                        contentMutableLiveData.value = data
                    },
                    { throwable ->
                        loadingMutableLiveData.value = false

                        // Only the handler registered for UnknownException sets Content.Error
                        // here; loading is already cleared before checkError runs.
                        checkError(
                            throwable,
                            ErrorHandler(UnknownException::class.java) {
                                contentMutableLiveData.value = Content.Error
                            }
                        )
                    }
                )
        )
    }

    sealed class Navigation {
        data object Close : Navigation()
        /**
         * Not a data class, so two CloseWithResult values for the same document are not equal.
         */
        class CloseWithResult(val selectedDocument: Document) : Navigation()
    }

    sealed class Content {
        data object Empty : Content()
        data object Error : Content()
        class Data(val documents: List<Document>) : Content()
    }

    class Factory(
        private val folderId: Int,
        private val extension: String) : ViewModelProvider.Factory {
        /**
         * Builds this view model whatever modelClass asks for, through an unchecked cast.
         */
        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            return SelectDocumentViewModel(folderId, extension) as T
        }
    }
}
