/*
 * Backs a document search screen that runs either a project-wide search or a search inside one
 * folder, chosen by isProjectSearch, and publishes the results, screen state, list style, errors
 * and navigation as LiveData. Tapping an item's menu stores that folder, document or revision in
 * the selectedXForMenu fields, and the later view, download, delete, details and edit callbacks
 * act on whichever one is stored, so a menu click has to come before them. Opening a document or
 * revision first asks DataManager whether a PDF rendition exists. If it does, an annotated PDF is
 * downloaded and handed to an external viewer; otherwise, or on failure, the in-app document or
 * revision screen is used.
 */
package com.quarilor.ui.documents.viewmodel

import android.net.Uri
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.quarilor.datamanager.DataManager
import com.quarilor.datamanager.FileDownloadManager
import com.quarilor.model.Document
import com.quarilor.model.DocumentItem
import com.quarilor.model.DocumentRevision
import com.quarilor.model.Folder
import com.quarilor.model.FolderDetails
import com.quarilor.ui.BaseViewModel
import com.quarilor.util.PermissionsHelper
import com.quarilor.util.PreferencesHelper
import com.quarilor.util.SingleLiveEvent
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import java.io.IOException

/**
 * projectId scopes every request. parentFolderId is the folder searched in folder mode and the
 * binder used by the delete-from-binder actions, which do nothing while it is null.
 * isProjectSearch picks which search path search() takes.
 */
class DocumentSearchFragmentViewModel(
    private val projectId: Int,
    private val parentFolderId: Int?,
    private val permissionsHelper: PermissionsHelper,
    private val isProjectSearch: Boolean
) : BaseViewModel() {

    /**
     * START is shown for an empty project-search term, EMPTY for no hits or a project term under
     * three characters, and ERROR for a failed request.
     */
    enum class UIState {
        DATA_LOADED, START, EMPTY, ERROR
    }

    enum class ListStyle {
        LIST, GALLERY
    }

    /**
     * Built fresh on each menu click. Folder-level permissions from folderDetails win over the
     * per-item checks whenever a folder search has loaded them.
     */
    data class BottomSheetMenuWrapper(
        val downloadAllowed: Boolean,
        val deleteAllowed: Boolean,
        val deleteBinderAllowed: Boolean,
        val detailsAllowed: Boolean
    )

    /**
     * Emitted through navigationMutableLiveData for the fragment to act on. ExternalPdf carries
     * the Uri returned by FileDownloadManager.downloadAnnotatedPdf.
     */
    sealed class Navigation {
        class FolderScreen(val projectId: Int, val folder: Folder) : Navigation()
        class DocumentScreen(val projectId: Int, val document: Document) : Navigation()
        class RevisionScreen(val projectId: Int, val revision: DocumentRevision) : Navigation()
        class DocumentDetailScreen(val projectId: Int, val document: Document) : Navigation()
        class RevisionDetailScreen(
            val projectId: Int,
            val revision: DocumentRevision
        ) : Navigation()

        class DocumentEditScreen(val document: Document) : Navigation()
        class RevisionEditScreen(val revision: DocumentRevision) : Navigation()
        class ExternalPdf(val uri: Uri) : Navigation()
    }

    enum class Error {
        NO_WRITE_EXTERNAL_STORAGE_PERMISSION,
        WRITE_EXTERNAL_STORAGE_PERMISSION_DENIED,
        FOLDER_DELETE_ERROR,
        DOCUMENT_DELETE_ERROR,
        DOCUMENT_FROM_BINDER_DELETE_ERROR
    }

    private val uiStateMutableLiveData = MutableLiveData<UIState>()
    /**
     * Holds Folder objects followed by document items in a single untyped list, so whatever
     * renders it has to handle both kinds.
     */
    private val contentSearchResultsMutableLiveData = MutableLiveData<List<Any>>()
    private val showBottomSheetMenuMutableLiveData = SingleLiveEvent<BottomSheetMenuWrapper>()
    private val downloadStatusMutableLiveData = SingleLiveEvent<Boolean>()
    private val showDeleteFolderWarningMutableLiveData = SingleLiveEvent<Unit>()
    private val showDeleteDocumentWarningMutableLiveData = SingleLiveEvent<Unit>()
    private val showDeleteDocumentFromBinderWarningMutableLiveData = SingleLiveEvent<Unit>()
    private val showDeleteRevisionFromBinderWarningMutableLiveData = SingleLiveEvent<Unit>()
    private val errorMutableLiveData = SingleLiveEvent<Error>()
    private val listStyleMutableLiveData = MutableLiveData<ListStyle>()
    private val navigationMutableLiveData = SingleLiveEvent<Navigation>()

    val uiStateLiveData: LiveData<UIState>
        get() = uiStateMutableLiveData

    val contentSearchResultsLiveData: LiveData<List<Any>>
        get() = contentSearchResultsMutableLiveData

    val showBottomSheetMenuLiveData: LiveData<BottomSheetMenuWrapper>
        get() = showBottomSheetMenuMutableLiveData

    val downloadStatusLiveData: LiveData<Boolean>
        get() = downloadStatusMutableLiveData

    val showDeleteFolderWarningLiveData: LiveData<Unit>
        get() = showDeleteFolderWarningMutableLiveData

    val showDeleteDocumentWarningLiveData: LiveData<Unit>
        get() = showDeleteDocumentWarningMutableLiveData

    val showDeleteDocumentFromBinderWarningLiveData: LiveData<Unit>
        get() = showDeleteDocumentFromBinderWarningMutableLiveData

    val showDeleteRevisionFromBinderWarningLiveData: LiveData<Unit>
        get() = showDeleteRevisionFromBinderWarningMutableLiveData

    val errorLiveData: LiveData<Error>
        get() = errorMutableLiveData

    val listStyleLiveData: LiveData<ListStyle>
        get() = listStyleMutableLiveData

    val navigationLiveData: LiveData<Navigation>
        get() = navigationMutableLiveData

    /**
     * Set only by a successful folder-level search, so it stays null in project search and the
     * menu flags fall back to per-item checks or false.
     */
    private var folderDetails: FolderDetails? = null
    /**
     * Each menu click sets exactly one of these three and nulls the other two. Before any menu
     * click all are null, and the menu actions then do nothing.
     */
    private var selectedFolderForMenu: Folder? = null
    private var selectedDocumentForMenu: Document? = null
    private var selectedRevisionForMenu: DocumentRevision? = null

    /**
     * Records what is being opened as an external PDF, so onNoPdfReaderFound can fall back to the
     * matching in-app screen. openDocument and openRevision set one and clear the other.
     */
    private var selectedDocumentForPdf: Document? = null
    private var selectedRevisionForPdf: DocumentRevision? = null

    /**
     * Kept apart from the general disposables so a new project search can dispose the previous
     * in-flight request before starting another. Its callbacks then never fire and cannot
     * overwrite newer results.
     */
    private var projectSearchDisposable: Disposable? = null

    /**
     * An empty initial term puts project search straight into START. Folder search sends a request
     * for the folder with an empty term.
     */
    init {
        search("")

        // Reads the stored gallery/list preference once and then follows changes through the
        // listener. The listener is registered with this ViewModel as key and is removed in
        // onCleared.
        listStyleMutableLiveData.value = if (PreferencesHelper.isDocumentsGalleryMode()) {
            ListStyle.GALLERY
        } else {
            ListStyle.LIST
        }

        PreferencesHelper.startListeningForDocumentsGalleryModeChanged(this) { isGalleryMode ->
            listStyleMutableLiveData.value = if (isGalleryMode) ListStyle.GALLERY else ListStyle.LIST
        }
    }

    /**
     * Unregisters the gallery-mode listener so PreferencesHelper stops calling into a cleared
     * ViewModel.
     */
    override fun onCleared() {
        super.onCleared()
        PreferencesHelper.stopListeningForDocumentsGalleryModeChanged(this)
    }

    /**
     * For project search an empty term cancels any pending request and shows START without calling
     * search. Folder search always forwards the term, empty ones included.
     */
    fun onSearchTermEntered(searchTerm: String) {
        if (isProjectSearch && searchTerm.isEmpty()) {
            projectSearchDisposable?.dispose()
            uiStateMutableLiveData.value = UIState.START
        } else {
            search(searchTerm)
        }
    }

    fun onFolderClicked(folder: Folder) {
        navigationMutableLiveData.value = Navigation.FolderScreen(projectId, folder)
    }

    fun onDocumentClicked(document: Document) {
        openDocument(document)
    }

    fun onRevisionClicked(revision: DocumentRevision) {
        openRevision(revision)
    }

    /**
     * Folders cannot be downloaded or shown in details from the menu. Only deletion is checked,
     * against folderDetails when loaded and otherwise against the folder's own rule for the stored
     * user id.
     */
    fun onFolderMenuClicked(folder: Folder) {
        selectedFolderForMenu = folder
        selectedDocumentForMenu = null
        selectedRevisionForMenu = null

        val userId = PreferencesHelper.getUserId()

        showBottomSheetMenuMutableLiveData.value = BottomSheetMenuWrapper(
            downloadAllowed = false,
            deleteAllowed = folderDetails?.deleteAllowed ?: folder.isDeleteAllowed(userId),
            deleteBinderAllowed = false,
            detailsAllowed = false
        )
    }

    /**
     * Documents always allow details. Delete-from-binder is offered only when folderDetails has
     * been loaded and permits it.
     */
    fun onDocumentMenuClicked(document: Document) {
        selectedFolderForMenu = null
        selectedDocumentForMenu = document
        selectedRevisionForMenu = null

        val userId = PreferencesHelper.getUserId()

        showBottomSheetMenuMutableLiveData.value = BottomSheetMenuWrapper(
            downloadAllowed = folderDetails?.downloadAllowed ?: document.isDownloadAllowed(userId),
            deleteAllowed = folderDetails?.deleteAllowed ?: document.isDeleteAllowed(userId),
            deleteBinderAllowed = folderDetails?.deleteFromBinderAllowed ?: false,
            detailsAllowed = true
        )
    }

    /**
     * A revision carries no permission checks of its own, so without folderDetails, as in project
     * search, every flag except details is false.
     */
    fun onRevisionMenuClicked(revision: DocumentRevision) {
        selectedFolderForMenu = null
        selectedDocumentForMenu = null
        selectedRevisionForMenu = revision

        showBottomSheetMenuMutableLiveData.value = BottomSheetMenuWrapper(
            downloadAllowed = folderDetails?.downloadAllowed ?: false,
            deleteAllowed = folderDetails?.deleteAllowed ?: false,
            deleteBinderAllowed = folderDetails?.deleteFromBinderAllowed ?: false,
            detailsAllowed = true
        )
    }

    /**
     * Only one selection is non-null after a menu click, so at most one of the three branches
     * runs.
     */
    fun onViewClicked() {
        if (this.selectedFolderForMenu != null) {
            navigationMutableLiveData.value = Navigation.FolderScreen(projectId, selectedFolderForMenu!!)
        }

        if (this.selectedDocumentForMenu != null) {
            openDocument(selectedDocumentForMenu!!)
        }

        if (this.selectedRevisionForMenu != null) {
            openRevision(selectedRevisionForMenu!!)
        }
    }

    /**
     * Meant to run once the permission prompt returns. If access is now granted it retries the
     * download for the stored selection, otherwise it reports the denial.
     */
    fun onWriteExternalStoragePermissionUpdated() {
        if (!permissionsHelper.hasWriteExternalStoragePermission()) {
            errorMutableLiveData.value = Error.WRITE_EXTERNAL_STORAGE_PERMISSION_DENIED
        } else {
            onDownloadClicked()
        }
    }

    /**
     * The Boolean returned by FileDownloadManager is posted as the download status. A stored
     * folder falls through both checks and nothing happens.
     */
    fun onDownloadClicked() {
        if (this.selectedDocumentForMenu != null) {
            if (permissionsHelper.hasWriteExternalStoragePermission()) {
                downloadStatusMutableLiveData.value =
                    FileDownloadManager.downloadDocument(
                        this.selectedDocumentForMenu!!.name,
                        this.selectedDocumentForMenu!!.id
                    )
            } else {
                errorMutableLiveData.value = Error.NO_WRITE_EXTERNAL_STORAGE_PERMISSION
            }
        }

        if (this.selectedRevisionForMenu != null) {
            if (permissionsHelper.hasWriteExternalStoragePermission()) {
                downloadStatusMutableLiveData.value =
                    FileDownloadManager.downloadRevision(
                        this.selectedRevisionForMenu!!.documentName,
                        this.selectedRevisionForMenu!!.revisionId
                    )
            } else {
                errorMutableLiveData.value = Error.NO_WRITE_EXTERNAL_STORAGE_PERMISSION
            }
        }
    }

    /**
     * Only raises the confirmation warning; the request itself is made in the matching
     * onDeleteXConfirmed method. A stored revision has no plain delete and is ignored here.
     */
    fun onDeleteClicked() {
        if (this.selectedFolderForMenu != null) {
            showDeleteFolderWarningMutableLiveData.call()
        }

        if (this.selectedDocumentForMenu != null) {
            showDeleteDocumentWarningMutableLiveData.call()
        }
    }

    fun onDeleteFromBinderClicked() {
        if (this.selectedDocumentForMenu != null) {
            showDeleteDocumentFromBinderWarningMutableLiveData.call()
        }

        if (this.selectedRevisionForMenu != null) {
            showDeleteRevisionFromBinderWarningMutableLiveData.call()
        }
    }

    fun onDetailsClicked() {
        if (this.selectedDocumentForMenu != null) {
            navigationMutableLiveData.value =
                Navigation.DocumentDetailScreen(projectId, this.selectedDocumentForMenu!!)
        }

        if (this.selectedRevisionForMenu != null) {
            navigationMutableLiveData.value =
                Navigation.RevisionDetailScreen(projectId, this.selectedRevisionForMenu!!)
        }
    }

    fun onEditClicked() {
        if (this.selectedDocumentForMenu != null) {
            navigationMutableLiveData.value =
                Navigation.DocumentEditScreen(this.selectedDocumentForMenu!!)
        }

        if (this.selectedRevisionForMenu != null) {
            navigationMutableLiveData.value =
                Navigation.RevisionEditScreen(this.selectedRevisionForMenu!!)
        }
    }

    /**
     * Runs after the folder warning is confirmed. On success it only clears the loading flag and
     * does not run the search again.
     */
    fun onDeleteFolderConfirmed() {
        selectedFolderForMenu?.let {
            loadingMutableLiveData.value = true

            val disposable = DataManager.deleteFolder(it.id)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    loadingMutableLiveData.value = false
                }, {
                    loadingMutableLiveData.value = false

                    // The handler given here covers IOException, which becomes
                    // FOLDER_DELETE_ERROR. Other throwables are left to checkError.
                    checkError(it,
                        ErrorHandler(IOException::class.java) {
                            errorMutableLiveData.value = Error.FOLDER_DELETE_ERROR
                        })
                })

            addDisposable(disposable)
        }
    }

    /**
     * Same flow as folder deletion, but for the stored document, with DOCUMENT_DELETE_ERROR on an
     * IOException.
     */
    fun onDeleteDocumentConfirmed() {
        selectedDocumentForMenu?.let {
            loadingMutableLiveData.value = true

            val disposable = DataManager.deleteDocument(it.id)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    loadingMutableLiveData.value = false
                }, {
                    loadingMutableLiveData.value = false

                    checkError(it,
                        ErrorHandler(IOException::class.java) {
                            errorMutableLiveData.value = Error.DOCUMENT_DELETE_ERROR
                        })
                })

            addDisposable(disposable)
        }
    }

    /**
     * Needs both a stored document and a parentFolderId. If either is missing nothing is sent and
     * the loading flag is never set.
     */
    fun onDeleteDocumentFromBinderConfirmed() {
        selectedDocumentForMenu?.let {
            parentFolderId?.let { folderId ->
                loadingMutableLiveData.value = true

                val disposable = DataManager.deleteDocumentFromBinder(folderId, it.id)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe({
                        loadingMutableLiveData.value = false
                    }, {
                        loadingMutableLiveData.value = false

                        checkError(it,
                            ErrorHandler(IOException::class.java) {
                                errorMutableLiveData.value = Error.DOCUMENT_FROM_BINDER_DELETE_ERROR
                            })
                    })

                addDisposable(disposable)
            }
        }
    }

    /**
     * Deletes by revisionId rather than document id, and reports a failure with the same
     * DOCUMENT_FROM_BINDER_DELETE_ERROR value the document variant uses.
     */
    fun onDeleteRevisionFromBinderConfirmed() {
        selectedRevisionForMenu?.let {
            parentFolderId?.let { folderId ->
                loadingMutableLiveData.value = true

                val disposable = DataManager.deleteRevisionFromBinder(folderId, it.revisionId)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe({
                        loadingMutableLiveData.value = false
                    }, {
                        loadingMutableLiveData.value = false

                        checkError(it,
                            ErrorHandler(IOException::class.java) {
                                errorMutableLiveData.value = Error.DOCUMENT_FROM_BINDER_DELETE_ERROR
                            })
                    })

                addDisposable(disposable)
            }
        }
    }

    /**
     * Fallback for when the external PDF cannot be opened. Because only one PDF selection is
     * non-null, only one navigation is emitted.
     */
    fun onNoPdfReaderFound() {
        selectedDocumentForPdf?.let {
            navigationMutableLiveData.value = Navigation.DocumentScreen(projectId, it)
        }

        selectedRevisionForPdf?.let {
            navigationMutableLiveData.value = Navigation.RevisionScreen(projectId, it)
        }
    }

    /**
     * Project mode cancels any earlier request and queries only for terms of three or more
     * characters. For example "ab" gives EMPTY with no request, while "abc" starts a search.
     * Folder mode queries on every call.
     */
    private fun search(searchTerm: String) {
        if (isProjectSearch) {
            // Project-wide search
            projectSearchDisposable?.dispose()
            if (searchTerm.isEmpty()) {
                uiStateMutableLiveData.value = UIState.START
            } else if (searchTerm.length >= 3)  {
                val disposable = DataManager.searchDocumentsInProject(projectId, searchTerm)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe({ documentSearchResults ->
                        loadingMutableLiveData.value = false

                        // Folders come first, then each document wrapped in DocumentItem.Document,
                        // so both fit the shared result list.
                        contentSearchResultsMutableLiveData.value = documentSearchResults.folders +
                                documentSearchResults.documents.map { DocumentItem.Document(it) }

                        // EMPTY is chosen only when both lists are empty; a single folder or
                        // document gives DATA_LOADED.
                        if (documentSearchResults.folders.isEmpty() && documentSearchResults.documents.isEmpty()) {
                            uiStateMutableLiveData.value = UIState.EMPTY
                        } else {
                            uiStateMutableLiveData.value = UIState.DATA_LOADED
                        }
                    }, {
                        loadingMutableLiveData.value = false
                        // Only an IOException moves the screen to ERROR here. Other throwables are
                        // left to checkError.
                        checkError(it,
                            ErrorHandler(IOException::class.java) {
                                uiStateMutableLiveData.value = UIState.ERROR
                            })
                    })

                // Stored before being added to the shared disposables, so the next search() or
                // empty term can cancel just this request.
                projectSearchDisposable = disposable
                addDisposable(disposable)
            } else {
                // Terms shorter than three characters are not searched
                uiStateMutableLiveData.value = UIState.EMPTY
            }
        } else {
            // Folder-level search
            val disposable = DataManager.searchFolderContents(projectId, parentFolderId, searchTerm)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ folderContents ->
                    folderDetails = folderContents.folderDetails

                    // Replaces the whole list with subfolders followed by document items.
                    // folderDetails is updated first so later menu clicks use the new permissions.
                    contentSearchResultsMutableLiveData.value = folderContents.subFolders + folderContents.documentItems

                    if (folderContents.subFolders.isEmpty() && folderContents.documentItems.isEmpty()) {
                        uiStateMutableLiveData.value = UIState.EMPTY
                    } else {
                        uiStateMutableLiveData.value = UIState.DATA_LOADED
                    }
                }, {
                    // Unlike project search, any failure here goes straight to ERROR and does not
                    // touch the loading flag.
                    uiStateMutableLiveData.value = UIState.ERROR
                })

            addDisposable(disposable)
        }
    }

    /**
     * When a PDF is available, the loading flag raised by isPdfAvailable stays on until
     * downloadAndOpenAnnotatedPdf finishes. The annotated PDF is fetched by the document's current
     * revisionId.
     */
    private fun openDocument(document: Document) {
        isPdfAvailable(document.fileGuid) {
            if (it) {
                this.selectedDocumentForPdf = document
                this.selectedRevisionForPdf = null

                downloadAndOpenAnnotatedPdf(projectId, document.name, document.revisionId) {
                    navigationMutableLiveData.value =
                        Navigation.DocumentScreen(projectId, document)
                }
            } else {
                navigationMutableLiveData.value =
                    Navigation.DocumentScreen(projectId, document)
            }
        }
    }

    /**
     * Mirrors openDocument, using the revision's documentName and revisionId and falling back to
     * RevisionScreen.
     */
    private fun openRevision(revision: DocumentRevision) {
        isPdfAvailable(revision.fileGuid) {
            if (it) {
                this.selectedDocumentForPdf = null
                this.selectedRevisionForPdf = revision

                downloadAndOpenAnnotatedPdf(
                    projectId,
                    revision.documentName,
                    revision.revisionId
                ) {
                    navigationMutableLiveData.value =
                        Navigation.RevisionScreen(projectId, revision)
                }
            } else {
                navigationMutableLiveData.value =
                    Navigation.RevisionScreen(projectId, revision)
            }
        }
    }

    /**
     * A null fileGuid counts as no PDF and sends no request. A lookup error is also treated as
     * unavailable.
     */
    private fun isPdfAvailable(fileGuid: String?, isAvailable: (Boolean) -> Unit) {
        if (fileGuid != null) {
            loadingMutableLiveData.value = true

            val disposable = DataManager.getViewerStatuses(fileGuid)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ viewerStatusesWrapper ->
                    if (viewerStatusesWrapper.isPdfAvailable) {
                        isAvailable.invoke(true)
                    } else {
                        loadingMutableLiveData.value = false
                        isAvailable.invoke(false)
                    }
                }, {
                    loadingMutableLiveData.value = false
                    isAvailable.invoke(false)
                })

            addDisposable(disposable)
        } else {
            isAvailable.invoke(false)
        }
    }

    /**
     * Arguments go to FileDownloadManager in the order name, projectId, revisionId. A null Uri
     * means the download failed and runs onUnableToDownload after loading is cleared.
     */
    private fun downloadAndOpenAnnotatedPdf(
        projectId: Int,
        documentName: String,
        revisionId: Int,
        onUnableToDownload: () -> Unit
    ) {
        FileDownloadManager.downloadAnnotatedPdf(
            documentName,
            projectId,
            revisionId
        ) { uri ->
            if (uri != null) {
                loadingMutableLiveData.value = false
                navigationMutableLiveData.value = Navigation.ExternalPdf(uri)
            } else {
                loadingMutableLiveData.value = false
                onUnableToDownload.invoke()
            }
        }
    }

    /**
     * Needed because the ViewModel takes constructor arguments. The unchecked cast holds only when
     * the requested class is DocumentSearchFragmentViewModel.
     */
    class Factory(
        private val projectId: Int,
        private val parentFolderId: Int?,
        private val permissionsHelper: PermissionsHelper,
        private val isProjectSearch: Boolean
    ) : ViewModelProvider.Factory {
        @Suppress("UNCHECKED_CAST")
        override fun <T : ViewModel> create(modelClass: Class<T>): T =
            DocumentSearchFragmentViewModel(projectId, parentFolderId, permissionsHelper, isProjectSearch) as T
    }
}
