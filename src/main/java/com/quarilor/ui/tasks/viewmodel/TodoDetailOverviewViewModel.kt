package com.quarilor.ui.tasks.viewmodel

import android.net.Uri

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

import com.quarilor.datamanager.DataManager
import com.quarilor.datamanager.FileDownloadManager
import com.quarilor.model.Document
import com.quarilor.model.DocumentIds
import com.quarilor.model.TodoDetail
import com.quarilor.ui.BaseViewModel
import com.quarilor.util.SingleLiveEvent

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

/**
 * Holds one todo's overview: the loaded detail, resolving it, and opening its linked documents.
 */
class TodoDetailOverviewViewModel(
    private val projectId: Int,
    private val todoId: Int
) : BaseViewModel() {

    /**
     * Passes the constructor arguments through, which ViewModelProvider cannot supply itself;
     * modelClass is ignored and the cast is unchecked.
     */
    class Factory(
        private val projectId: Int,
        private val todoId: Int
    ) : ViewModelProvider.Factory {

        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            @Suppress("UNCHECKED_CAST")
            return TodoDetailOverviewViewModel(projectId, todoId) as T
        }
    }

    /**
     * TileViewer carries the ids for the in-app viewer. Close ends the screen after resolving.
     * ExternalPdf carries the downloaded file's uri with the document and its folder id.
     */
    sealed class Navigation {
        class TileViewer(val projectId: Int, val ids: DocumentIds) : Navigation()
        object Close : Navigation()
        data class ExternalPdf(
            val uri: Uri,
            val projectId: Int,
            val folderId: Int?,
            val document: Document
        ) : Navigation()
    }

    private val todoDetailMutableLiveData = MutableLiveData<TodoDetail>()
    val todoDetailLiveData: LiveData<TodoDetail>
        get() = todoDetailMutableLiveData

    private val navigationMutableLiveData = SingleLiveEvent<Navigation>()
    val navigationLiveData: LiveData<Navigation>
        get() = navigationMutableLiveData

    init {
        getTodoDetail()
    }

    fun onResolveClicked() {
        loadingMutableLiveData.value = true
        val d = DataManager.resolveTodo(projectId, todoId)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                {
                    loadingMutableLiveData.value = false
                    // Only a successful resolve closes the screen; a failure leaves it open and is
                    // reported through checkError.
                    navigationMutableLiveData.value = Navigation.Close
                },
                {
                    loadingMutableLiveData.value = false
                    checkError(it)
                }
            )
        addDisposable(d)
    }

    fun onDocumentClicked(document: Document) {
        openDocument(document)
    }

    private fun getTodoDetail() {
        loadingMutableLiveData.value = true
        val d = DataManager.getTodoDetail(projectId, todoId)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                { todoDetail ->
                    loadingMutableLiveData.value = false
                    todoDetailMutableLiveData.value = todoDetail
                },
                {
                    loadingMutableLiveData.value = false
                    checkError(it)
                }
            )
        addDisposable(d)
    }

    private fun openDocument(document: Document) {
        val guid = document.fileGuid
        // Without a file GUID there are no viewer statuses to ask for, so the tile viewer opens
        // directly.
        if (guid != null) {
            // Prefer the annotated PDF when the viewer reports one, otherwise use the tile viewer
            loadingMutableLiveData.value = true
            val d = DataManager.getViewerStatuses(guid)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ viewerStatusesWrapper ->
                    if (viewerStatusesWrapper.isPdfAvailable) {
                        // Loading stays on here; the download callback in
                        // downloadAndOpenAnnotatedPdf turns it off.
                        downloadAndOpenAnnotatedPdf(document)
                    } else {
                        loadingMutableLiveData.value = false
                        openTileViewer(document)
                    }
                }, {
                    // A failed status check falls back to the tile viewer instead of reporting an
                    // error.
                    loadingMutableLiveData.value = false
                    openTileViewer(document)
                })
            addDisposable(d)
        } else {
            openTileViewer(document)
        }
    }

    private fun openTileViewer(document: Document) {
        // The folder id comes from the nested folder when present, otherwise from folderId; for
        // example, folder null and folderId 12 gives 12.
        val ids = DocumentIds(
            document.folder?.id ?: document.folderId,
            document.id,
            document.name,
            document.revisionId,
            document.revisionNumber,
            document.fileGuid
        )
        navigationMutableLiveData.value = Navigation.TileViewer(projectId, ids)
    }

    private fun downloadAndOpenAnnotatedPdf(document: Document) {
        FileDownloadManager.downloadAnnotatedPdf(
            name = document.name,
            projectId = projectId,
            revisionId = document.revisionId
        ) { uri ->
            loadingMutableLiveData.value = false
            // A null uri means no file was delivered, and that case also falls back to the tile
            // viewer.
            if (uri != null) {
                // Uses the same folder fallback as openTileViewer, so both viewers get the same
                // folder id for a document.
                navigationMutableLiveData.value = Navigation.ExternalPdf(uri, projectId, document.folder?.id ?: document.folderId, document)
            } else {
                openTileViewer(document)
            }
        }
    }
}
