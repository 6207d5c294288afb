/*
 * Loads one folder of a project and shows it as a list of subfolders followed by attachable
 * documents and revisions. Each document or revision row carries a selected flag read from
 * AttachmentPickerHelper. Clicking a row toggles that item in the helper and rebuilds the list
 * from the cached contents. Clicking a folder only emits a navigation event. Loading starts in
 * init, the result is cached in folderContents, and updateContent reads that cache every time it
 * runs.
 */
package com.quarilor.ui.tasks.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

import com.quarilor.api.exceptions.UnknownException
import com.quarilor.datamanager.DataManager
import com.quarilor.model.Document
import com.quarilor.model.DocumentItem
import com.quarilor.model.DocumentRevision
import com.quarilor.model.Folder
import com.quarilor.model.FolderContents
import com.quarilor.model.TwoFactorAwareData
import com.quarilor.ui.BaseViewModel
import com.quarilor.ui.tasks.model.AttachmentDocumentListItem
import com.quarilor.ui.tasks.model.AttachmentDocumentRevisionListItem
import com.quarilor.ui.tasks.model.AttachmentPickerHelper
import com.quarilor.util.SingleLiveEvent

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class AttachmentPickerContentViewModel(
    private val projectId: Int,
    private val folderId: Int?
) : BaseViewModel() {

    sealed class Navigation {
        data class FolderScreen(val folder: Folder) : Navigation()
    }

    /**
     * This stays null until a load succeeds, and also when the response is not AuthenticatedData.
     * While it is null, updateContent publishes no list and reports the folder as empty.
     */
    private var folderContents: FolderContents? = null
    /**
     * The list mixes two kinds of element: Folder objects first, then attachment list items. That
     * is why its type is List<Any>.
     */
    private val folderContentsMutableLiveData = MutableLiveData<List<Any>>()
    private val folderContentsEmptyMutableLiveData = MutableLiveData<Boolean>()
    private val fullscreenErrorVisibleMutableLiveData = MutableLiveData<Boolean>()
    private val navigationMutableLiveData = SingleLiveEvent<Navigation>()
    /**
     * Selection state lives in this helper, not in the view model. Every isSelected check and
     * every toggle goes through it.
     */
    private val helper = AttachmentPickerHelper.getInstance()

    val folderContentsLiveData: LiveData<List<Any>> = folderContentsMutableLiveData
    val folderContentsEmptyLiveData: LiveData<Boolean> = folderContentsEmptyMutableLiveData
    val fullscreenErrorVisibleLiveData: LiveData<Boolean> = fullscreenErrorVisibleMutableLiveData
    val navigationLiveData: LiveData<Navigation> = navigationMutableLiveData

    init {
        // Loading starts as soon as the view model is constructed, so the view sees the loading
        // flag right away.
        getFolderContents()
    }

    /**
     * A folder click does not change the selection. It only asks the view to open that folder.
     */
    fun onFolderClicked(folder: Folder) {
        navigationMutableLiveData.value = Navigation.FolderScreen(folder)
    }

    /**
     * Toggles the document: a selected one is removed, any other is added. The list is then
     * rebuilt so its checkmarks match the helper, without fetching again.
     */
    fun onDocumentClicked(document: Document) {
        if (helper.isSelected(document)) {
            helper.removeDocumentAttachment(document)
        } else {
            helper.addDocumentAttachment(document)
        }

        updateContent()
    }

    /**
     * Works the same as onDocumentClicked, but for a single revision.
     */
    fun onRevisionClicked(revision: DocumentRevision) {
        if (helper.isSelected(revision)) {
            helper.removeDocumentAttachment(revision)
        } else {
            helper.addDocumentAttachment(revision)
        }

        updateContent()
    }

    private fun getFolderContents() {
        // Each callback below clears this flag, whether the load succeeds or fails.
        loadingMutableLiveData.value = true

        val folderContentsFlowable = DataManager.getFolderContents(projectId, folderId)

        // The load runs on the io scheduler. Results come back on the main thread because the
        // LiveData value setter must be called there.
        val folderContentsDisposable = folderContentsFlowable
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ folderContentsWrapper ->
                loadingMutableLiveData.value = false
                fullscreenErrorVisibleMutableLiveData.value = false

                // If the wrapper is not AuthenticatedData, the cast gives null. The empty flag
                // then becomes true, and any list published earlier stays as it was.
                folderContents = (folderContentsWrapper as? TwoFactorAwareData.AuthenticatedData)?.data
                updateContent()
            }, { error ->
                loadingMutableLiveData.value = false
                // Only UnknownException gets a handler here, and that handler shows the
                // full-screen error.
                checkError(error, ErrorHandler(UnknownException::class.java) {
                    fullscreenErrorVisibleMutableLiveData.value = true
                })
            })

        // The subscription is passed to addDisposable on the base view model.
        addDisposable(folderContentsDisposable)
    }

    /**
     * Rebuilds the list from the cached folderContents only; it never triggers a network call.
     */
    private fun updateContent() {
        folderContents?.let { folderContents ->
            val folders = folderContents.subFolders

            // The when is an expression, so it must cover every DocumentItem type. Each item
            // becomes a list row carrying its current selection state.
            val documents = folderContents.documentItems.map { documentItem ->
                when (documentItem) {
                    is DocumentItem.Document -> {
                        AttachmentDocumentListItem(documentItem.document, helper.isSelected(documentItem.document))
                    }
                    is DocumentItem.Revision -> {
                        AttachmentDocumentRevisionListItem(documentItem.revision, helper.isSelected(documentItem.revision))
                    }
                }
            }

            // Folders come first. For example, 2 folders and 3 items give 5 entries, with the
            // folders at indexes 0 and 1.
            val contents = folders + documents

            folderContentsMutableLiveData.value = contents
        }

        // True when both collections are null or empty. A null folderContents also counts as
        // empty.
        folderContentsEmptyMutableLiveData.value = folderContents?.subFolders.isNullOrEmpty()
                && folderContents?.documentItems.isNullOrEmpty()
    }

    /**
     * The constructor needs projectId and folderId, so this factory supplies them. It ignores
     * modelClass and casts the result unchecked.
     */
    class Factory(private val projectId: Int, private val folderId: Int?) : ViewModelProvider.Factory {
        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            @Suppress("UNCHECKED_CAST")
            return AttachmentPickerContentViewModel(projectId, folderId) as T
        }
    }
}
