/*
 * Loads one project folder's subfolders and document items and exposes them, with toolbar, search,
 * add and list-style state, as LiveData for a screen. Taps become one-shot Navigation, Error and
 * Message events. The three menu-click methods record which folder, document or revision the item
 * menu belongs to, and the later menu actions (view, download, delete, details, edit) act on that
 * record. Opening a document asks for its viewer status, then either downloads an annotated PDF
 * for an external viewer or falls back to the in-app screen. Picked or photographed files are
 * processed off the main thread before the upload screens open. Each Rx chain works on
 * Schedulers.io, delivers on the main thread and is handed to addDisposable.
 */
package com.quarilor.ui.documents.viewmodel

import android.content.Intent
import android.net.Uri
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.quarilor.api.exceptions.UnknownException
import com.quarilor.datamanager.DataManager
import com.quarilor.datamanager.FileDownloadManager
import com.quarilor.model.Document
import com.quarilor.model.DocumentRevision
import com.quarilor.model.Folder
import com.quarilor.model.FolderDetails
import com.quarilor.model.TwoFactorAwareData
import com.quarilor.ui.BaseViewModel
import com.quarilor.ui.documents.model.UploadDocumentsFlowHelper
import com.quarilor.util.FilePicker
import com.quarilor.util.PermissionsHelper
import com.quarilor.util.PreferencesHelper
import com.quarilor.util.SingleLiveEvent
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import java.io.File

/**
 * folderId may be null. It is passed as null to the contents and search calls but replaced by 0
 * for detail screens and binder deletions. Implementing the picker's error listener lets picker
 * failures reach errorLiveData.
 */
class FolderViewModel constructor(
    private val projectId: Int,
    private val folderId: Int?,
    searchAllowed: Boolean,
    showToolbarShadow: Boolean,
    private val permissionsHelper: PermissionsHelper,
    private val filePicker: FilePicker
) : BaseViewModel(), FilePicker.FilePickerErrorListener {

    /**
     * One-shot failures sent through a SingleLiveEvent, so each is delivered as an event and is
     * not kept as screen state.
     */
    enum class Error {
        LOADING_FOLDER_CONTENTS,
        NO_STORAGE_PERMISSION,
        STORAGE_PERMISSION_DENIED,
        DOWNLOAD_DOCUMENT,
        DELETE_FOLDER,
        DELETE_DOCUMENT,
        DELETE_DOCUMENT_FROM_BINDER,
        NO_MATCHING_APP,
        CREATE_CAMERA_FILE,
        PROCESS_FILE
    }

    /**
     * One-shot informational events; the warnings ask the UI to confirm before the matching
     * on...Confirmed method runs.
     */
    enum class Message {
        DOWNLOAD_DOCUMENT_SUCCESS,
        DELETE_FOLDER_WARNING,
        DELETE_DOCUMENT_WARNING,
        DELETE_DOCUMENT_FROM_BINDER_WARNING,
        DELETE_REVISION_FROM_BINDER_WARNING
    }

    /**
     * The style the toggle offers to switch to, so it is always the opposite of ListStyle (GALLERY
     * shown means LIST offered).
     */
    enum class ListAction {
        LIST,
        GALLERY
    }

    enum class ListStyle {
        LIST,
        GALLERY
    }

    /**
     * Destinations and external apps the UI should open; emitted once each through
     * navigationLiveData.
     */
    sealed class Navigation {
        data class TokenAuthentication(val message: String, val projectId: Int) : Navigation()
        data class FolderScreen(val folder: Folder) : Navigation()
        data class DocumentScreen(val projectId: Int, val document: Document) : Navigation()
        data class RevisionScreen(val projectId: Int, val revision: DocumentRevision) : Navigation()
        object AddDocumentMenuScreen : Navigation()
        data class FilesApp(val filePicker: FilePicker) : Navigation()
        data class CameraApp(val filePicker: FilePicker) : Navigation()
        /**
         * Flags for which entries the item menu enables. The folder menu sets only deleteAllowed;
         * the document and revision menus always enable details.
         */
        data class DocumentMenuScreen(
            val downloadAllowed: Boolean,
            val deleteAllowed: Boolean,
            val deleteFromBinderAllowed: Boolean,
            val detailsAllowed: Boolean
        ) : Navigation()

        data class ExternalPdf(val uri: Uri) : Navigation()
        /**
         * folderId is non-null here, so callers pass 0 when this view model has no folder.
         */
        data class DocumentDetailScreen(val projectId: Int, val document: Document, val folderId: Int) : Navigation()
        data class RevisionDetailScreen(
            val projectId: Int,
            val revision: DocumentRevision,
            val folderId: Int
        ) : Navigation()

        data class DocumentEditScreen(val document: Document) : Navigation()
        data class RevisionEditScreen(val revision: DocumentRevision) : Navigation()
        data class DocumentSearchScreen(
            val projectId: Int,
            val folderId: Int?,
            val searchRecentDocuments: Boolean
        ) : Navigation()

        /**
         * Single-file upload; it is used both for a camera result and for a picker result holding
         * exactly one file.
         */
        data class UploadDocumentScreen(val folderId: Int?, val file: File) : Navigation()
        data class UploadDocumentsOverviewScreen(val folderId: Int?, val files: List<File>) : Navigation()
    }

    private val errorMutableLiveData = SingleLiveEvent<Error>()
    val errorLiveData: LiveData<Error>
        get() = errorMutableLiveData

    private val toolbarShadowVisibleMutableLiveData = MutableLiveData<Boolean>()
    val toolbarShadowVisibleLiveData: LiveData<Boolean>
        get() = toolbarShadowVisibleMutableLiveData

    /**
     * Starts false. It turns true only when a load fails before any load has succeeded, and false
     * again on the next success.
     */
    private val fullscreenErrorVisibleMutableLiveData = MutableLiveData<Boolean>(false)
    val fullscreenErrorVisibleLiveData: LiveData<Boolean>
        get() = fullscreenErrorVisibleMutableLiveData

    /**
     * Holds mixed types: Folder items first, then document items, in the order the data manager
     * returned them.
     */
    private val folderContentsMutableLiveData = MutableLiveData<List<Any>>()
    val folderContentsLiveData: LiveData<List<Any>>
        get() = folderContentsMutableLiveData

    /**
     * False until folder details arrive, then follows folderDetails.addAllowed.
     */
    private val canAddDocumentsMutableLiveData = MutableLiveData<Boolean>(false)
    val canAddDocumentsLiveData: LiveData<Boolean>
        get() = canAddDocumentsMutableLiveData

    private val canSearchMutableLiveData = MutableLiveData<Boolean>(false)
    val canSearchLiveData: LiveData<Boolean>
        get() = canSearchMutableLiveData

    private val messageMutableLiveData = SingleLiveEvent<Message>()
    val messageLiveData: LiveData<Message>
        get() = messageMutableLiveData

    private val navigationMutableLiveData = SingleLiveEvent<Navigation>()
    val navigationLiveData: LiveData<Navigation>
        get() = navigationMutableLiveData

    private val listActionMutableLiveData = MutableLiveData<ListAction>()
    val listActionLiveData: LiveData<ListAction>
        get() = listActionMutableLiveData

    private val listStyleMutableLiveData = MutableLiveData<ListStyle>()
    val listStyleLiveData: LiveData<ListStyle>
        get() = listStyleMutableLiveData

    /**
     * Kept so a refresh can dispose the request still in flight before starting a new one.
     */
    private var folderContentsDisposable: Disposable? = null
    /**
     * Set once any load succeeds. After that, load failures show a transient error and the loaded
     * list stays visible.
     */
    private var contentLoaded = false
    /**
     * Null until the first successful load; the menus treat every permission as false while it is
     * null.
     */
    private var folderDetails: FolderDetails? = null
    /**
     * Exactly one of these three is non-null after a menu click, and the menu actions below branch
     * on whichever it is.
     */
    private var selectedFolderForMenu: Folder? = null
    private var selectedDocumentForMenu: Document? = null
    private var selectedRevisionForMenu: DocumentRevision? = null
    /**
     * The item last tapped directly in the list, kept so onNoPdfReaderFound can fall back to the
     * in-app screen for it.
     */
    private var selectedDocument: Document? = null
    private var selectedRevision: DocumentRevision? = null

    /**
     * Receives the processed file list before the upload screens are opened.
     */
    private var helper: UploadDocumentsFlowHelper = UploadDocumentsFlowHelper.init()

    /**
     * Seeds the observable state from constructor flags and the saved gallery preference, then
     * starts the first load with the loading flag raised.
     */
    init {
        toolbarShadowVisibleMutableLiveData.value = showToolbarShadow
        canSearchMutableLiveData.value = searchAllowed
        // The list action offers the style that is not currently shown
        val isGallery = PreferencesHelper.isDocumentsGalleryMode()
        listActionMutableLiveData.value = if (isGallery) ListAction.LIST else ListAction.GALLERY
        listStyleMutableLiveData.value = if (isGallery) ListStyle.GALLERY else ListStyle.LIST
        // Keeps style and action in step when the preference changes. The callback is registered
        // under this instance and removed in onCleared.
        PreferencesHelper.startListeningForDocumentsGalleryModeChanged(this) {
            listActionMutableLiveData.value = if (it) ListAction.LIST else ListAction.GALLERY
            listStyleMutableLiveData.value = if (it) ListStyle.GALLERY else ListStyle.LIST
        }
        filePicker.setErrorListener(this)
        getFolderContents(firstLoad = true)
    }

    /**
     * Unregisters the preference listener; otherwise it would keep writing to this cleared view
     * model.
     */
    override fun onCleared() {
        super.onCleared()
        PreferencesHelper.stopListeningForDocumentsGalleryModeChanged(this)
    }

    /**
     * Reloads without firstLoad, so the shared loading flag is not raised for a refresh.
     */
    fun onPulledToRefresh() {
        getFolderContents()
    }

    /**
     * Clears the document and revision selections so later menu actions act on the folder only.
     * The delete flag comes from the current folder's details, not from the clicked subfolder.
     */
    fun onFolderMenuClicked(folder: Folder) {
        selectedFolderForMenu = folder
        selectedDocumentForMenu = null
        selectedRevisionForMenu = null
        navigationMutableLiveData.value = Navigation.DocumentMenuScreen(
            false,
            folderDetails?.deleteAllowed ?: false,
            false,
            false
        )
    }

    /**
     * Download and both delete flags come from the current folder's details, defaulting to false
     * before the first load. Details is always enabled.
     */
    fun onDocumentMenuClicked(document: Document) {
        selectedFolderForMenu = null
        selectedDocumentForMenu = document
        selectedRevisionForMenu = null
        navigationMutableLiveData.value = Navigation.DocumentMenuScreen(
            folderDetails?.downloadAllowed ?: false,
            folderDetails?.deleteAllowed ?: false,
            folderDetails?.deleteFromBinderAllowed ?: false,
            true
        )
    }

    fun onRevisionMenuClicked(revision: DocumentRevision) {
        selectedFolderForMenu = null
        selectedDocumentForMenu = null
        selectedRevisionForMenu = revision
        navigationMutableLiveData.value = Navigation.DocumentMenuScreen(
            folderDetails?.downloadAllowed ?: false,
            folderDetails?.deleteAllowed ?: false,
            folderDetails?.deleteFromBinderAllowed ?: false,
            true
        )
    }

    /**
     * Only one selection is non-null, so a single navigation or open happens.
     */
    fun onViewClicked() {
        selectedFolderForMenu?.let { navigationMutableLiveData.value = Navigation.FolderScreen(it) }
        selectedDocumentForMenu?.let { openDocument(it) }
        selectedRevisionForMenu?.let { openRevision(it) }
    }

    /**
     * Without write permission it emits NO_STORAGE_PERMISSION so the UI can request it, then
     * onStoragePermissionUpdated retries. A folder selection does nothing here.
     */
    fun onDownloadClicked() {
        selectedDocumentForMenu?.let {
            if (permissionsHelper.hasWriteExternalStoragePermission()) {
                downloadDocument(it)
            } else {
                errorMutableLiveData.value = Error.NO_STORAGE_PERMISSION
            }
        }
        selectedRevisionForMenu?.let {
            if (permissionsHelper.hasWriteExternalStoragePermission()) {
                downloadRevision(it)
            } else {
                errorMutableLiveData.value = Error.NO_STORAGE_PERMISSION
            }
        }
    }

    /**
     * Runs after the permission request returns. Same branching as onDownloadClicked, but a
     * still-missing permission reports STORAGE_PERMISSION_DENIED instead.
     */
    fun onStoragePermissionUpdated() {
        selectedDocumentForMenu?.let {
            if (permissionsHelper.hasWriteExternalStoragePermission()) {
                downloadDocument(it)
            } else {
                errorMutableLiveData.value = Error.STORAGE_PERMISSION_DENIED
            }
        }
        selectedRevisionForMenu?.let {
            if (permissionsHelper.hasWriteExternalStoragePermission()) {
                downloadRevision(it)
            } else {
                errorMutableLiveData.value = Error.STORAGE_PERMISSION_DENIED
            }
        }
    }

    /**
     * Only asks for confirmation; deletion starts in onDeleteFolderConfirmed or
     * onDeleteDocumentConfirmed.
     */
    fun onDeleteClicked() {
        selectedFolderForMenu?.let { messageMutableLiveData.value = Message.DELETE_FOLDER_WARNING }
        selectedDocumentForMenu?.let { messageMutableLiveData.value = Message.DELETE_DOCUMENT_WARNING }
    }

    fun onDeleteFolderConfirmed() {
        selectedFolderForMenu?.let { deleteFolder(it) }
    }

    fun onDeleteDocumentConfirmed() {
        selectedDocumentForMenu?.let { deleteDocument(it) }
    }

    /**
     * Only asks for confirmation for the selected document or revision; the matching
     * ...FromBinderConfirmed method does the deletion.
     */
    fun onDeleteFromBinderClicked() {
        selectedDocumentForMenu?.let { messageMutableLiveData.value = Message.DELETE_DOCUMENT_FROM_BINDER_WARNING }
        selectedRevisionForMenu?.let { messageMutableLiveData.value = Message.DELETE_REVISION_FROM_BINDER_WARNING }
    }

    fun onDeleteDocumentFromBinderConfirmed() {
        selectedDocumentForMenu?.let { deleteDocumentFromBinder(it) }
    }

    fun onDeleteRevisionFromBinderConfirmed() {
        selectedRevisionForMenu?.let { deleteRevisionFromBinder(it) }
    }

    /**
     * A null folderId becomes 0 in the detail destinations.
     */
    fun onDetailsClicked() {
        selectedDocumentForMenu?.let {
            navigationMutableLiveData.value = Navigation.DocumentDetailScreen(projectId, it, folderId ?: 0)
        }
        selectedRevisionForMenu?.let {
            navigationMutableLiveData.value = Navigation.RevisionDetailScreen(projectId, it, folderId ?: 0)
        }
    }

    fun onEditClicked() {
        selectedDocumentForMenu?.let { navigationMutableLiveData.value = Navigation.DocumentEditScreen(it) }
        selectedRevisionForMenu?.let { navigationMutableLiveData.value = Navigation.RevisionEditScreen(it) }
    }

    fun onFolderClicked(folder: Folder) {
        navigationMutableLiveData.value = Navigation.FolderScreen(folder)
    }

    /**
     * Replaces any earlier direct selection, so onNoPdfReaderFound refers to this document.
     */
    fun onDocumentClicked(document: Document) {
        selectedDocument = document
        selectedRevision = null
        openDocument(document)
    }

    fun onRevisionClicked(revision: DocumentRevision) {
        selectedDocument = null
        selectedRevision = revision
        openRevision(revision)
    }

    fun onSearchDocumentsClicked() {
        navigationMutableLiveData.value = Navigation.DocumentSearchScreen(projectId, folderId, false)
    }

    fun onAddDocumentClicked() {
        navigationMutableLiveData.value = Navigation.AddDocumentMenuScreen
    }

    fun onAddDocumentFromDeviceClicked() {
        navigationMutableLiveData.value = Navigation.FilesApp(filePicker)
    }

    fun onAddDocumentFromCameraClicked() {
        navigationMutableLiveData.value = Navigation.CameraApp(filePicker)
    }

    /**
     * The camera produces one file, which takes the single-file path to UploadDocumentScreen.
     */
    fun onCameraAppResult() {
        processPickedFile { filePicker.processCameraResult() }
    }

    /**
     * The picker may return several files; processPickedFiles chooses the destination by count.
     */
    fun onFilesAppResult(result: Intent?) {
        processPickedFiles { filePicker.processMultiPickerResult(result) }
    }

    /**
     * Only saves the preference. The listener registered in init then updates listStyle and
     * listAction.
     */
    fun onListStyleListClicked() {
        PreferencesHelper.saveDocumentsGalleryMode(false)
    }

    fun onListStyleGalleryClicked() {
        PreferencesHelper.saveDocumentsGalleryMode(true)
    }

    /**
     * Falls back to the in-app viewer for whichever item was tapped directly.
     */
    fun onNoPdfReaderFound() {
        selectedDocument?.let { navigationMutableLiveData.value = Navigation.DocumentScreen(projectId, it) }
        selectedRevision?.let { navigationMutableLiveData.value = Navigation.RevisionScreen(projectId, it) }
    }

    /**
     * Picker callbacks, reported as one-shot errors.
     */
    override fun onErrorNoMatchingAppInstalled() {
        errorMutableLiveData.value = Error.NO_MATCHING_APP
    }

    override fun onErrorUnableToCreateCameraFile() {
        errorMutableLiveData.value = Error.CREATE_CAMERA_FILE
    }

    /**
     * Combines subfolders and document items into one list. Example: subfolders [A, B] and items
     * [d1] give [A, B, d1]. The result also sets folderDetails, contentLoaded and the add
     * permission.
     */
    private fun getFolderContents(firstLoad: Boolean = false) {
        if (firstLoad) {
            loadingMutableLiveData.value = true
        }

        // Disposing the previous subscription keeps a slow earlier response from overwriting a
        // newer one.
        folderContentsDisposable?.dispose()

        folderContentsDisposable = DataManager.getFolderContents(projectId, folderId)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                { dataResult ->
                    when (dataResult) {
                        is TwoFactorAwareData.AuthenticatedData -> {
                            loadingMutableLiveData.value = false
                            val contents = dataResult.data
                            val list = contents.subFolders + contents.documentItems
                            // Marks content as loaded before publishing, so later failures take
                            // the non-fullscreen error path.
                            contentLoaded = true
                            folderDetails = contents.folderDetails
                            fullscreenErrorVisibleMutableLiveData.value = false
                            folderContentsMutableLiveData.value = list
                            canAddDocumentsMutableLiveData.value = contents.folderDetails.addAllowed
                        }
                        is TwoFactorAwareData.ErrorData -> {
                            // A two-factor error asks for token authentication using the exception
                            // message; when the message is null, no event is sent.
                            dataResult.exception.message?.let {
                                navigationMutableLiveData.value = Navigation.TokenAuthentication(it, projectId)
                            }
                        }
                    }
                },
                { throwable ->
                    loadingMutableLiveData.value = false
                    // checkError receives a handler for UnknownException. The handler shows a
                    // transient error once content exists, or the fullscreen error if nothing has
                    // loaded yet.
                    checkError(throwable, ErrorHandler(UnknownException::class.java) {
                        if (contentLoaded) {
                            errorMutableLiveData.value = Error.LOADING_FOLDER_CONTENTS
                        } else {
                            fullscreenErrorVisibleMutableLiveData.value = true
                        }
                    })
                }
            )
        // Registered after assignment, so each reload's subscription is also handed to
        // addDisposable.
        folderContentsDisposable?.let { addDisposable(it) }
    }

    /**
     * Without a fileGuid it opens the in-app screen at once, with no status request. With one, it
     * raises the loading flag and asks for viewer statuses. An available PDF hands off to the
     * annotated download, which lowers the flag. Otherwise, including on failure, the in-app
     * screen opens.
     */
    private fun openDocument(document: Document) {
        val fileGuid = document.fileGuid
        if (fileGuid != null) {
            loadingMutableLiveData.value = true
            val disposable = DataManager.getViewerStatuses(fileGuid)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                    { viewerStatusWrapper ->
                        if (viewerStatusWrapper.isPdfAvailable) {
                            downloadAndOpenAnnotatedPdf(projectId, document)
                        } else {
                            loadingMutableLiveData.value = false
                            navigationMutableLiveData.value = Navigation.DocumentScreen(projectId, document)
                        }
                    },
                    {
                        loadingMutableLiveData.value = false
                        navigationMutableLiveData.value = Navigation.DocumentScreen(projectId, document)
                    })
            addDisposable(disposable)
        } else {
            navigationMutableLiveData.value = Navigation.DocumentScreen(projectId, document)
        }
    }

    /**
     * Mirrors openDocument for a revision, falling back to RevisionScreen.
     */
    private fun openRevision(revision: DocumentRevision) {
        val fileGuid = revision.fileGuid
        if (fileGuid != null) {
            loadingMutableLiveData.value = true
            val disposable = DataManager.getViewerStatuses(fileGuid)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                    { viewerStatusWrapper ->
                        if (viewerStatusWrapper.isPdfAvailable) {
                            downloadAndOpenAnnotatedPdf(projectId, revision)
                        } else {
                            loadingMutableLiveData.value = false
                            navigationMutableLiveData.value = Navigation.RevisionScreen(projectId, revision)
                        }
                    },
                    {
                        loadingMutableLiveData.value = false
                        navigationMutableLiveData.value = Navigation.RevisionScreen(projectId, revision)
                    })
            addDisposable(disposable)
        } else {
            navigationMutableLiveData.value = Navigation.RevisionScreen(projectId, revision)
        }
    }

    /**
     * Callback-based download, not added to disposables. A non-null content URI opens an external
     * PDF viewer; a null one falls back to DocumentScreen. Both branches lower the loading flag.
     */
    private fun downloadAndOpenAnnotatedPdf(projectId: Int, document: Document) {
        FileDownloadManager.downloadAnnotatedPdf(
            document.name,
            projectId,
            document.revisionId,
            contentUriCallback = {
                if (it != null) {
                    loadingMutableLiveData.value = false
                    navigationMutableLiveData.value = Navigation.ExternalPdf(it)
                } else {
                    loadingMutableLiveData.value = false
                    navigationMutableLiveData.value = Navigation.DocumentScreen(projectId, document)
                }
            })
    }

    /**
     * Revision variant, using documentName and revisionId, with RevisionScreen as the fallback.
     */
    private fun downloadAndOpenAnnotatedPdf(projectId: Int, revision: DocumentRevision) {
        FileDownloadManager.downloadAnnotatedPdf(
            revision.documentName,
            projectId,
            revision.revisionId,
            contentUriCallback = {
                if (it != null) {
                    loadingMutableLiveData.value = false
                    navigationMutableLiveData.value = Navigation.ExternalPdf(it)
                } else {
                    loadingMutableLiveData.value = false
                    navigationMutableLiveData.value = Navigation.RevisionScreen(projectId, revision)
                }
            })
    }

    /**
     * The download call returns its outcome directly and runs on the calling thread with no
     * scheduler. true emits the success message, false the download error.
     */
    private fun downloadDocument(document: Document) {
        val success = FileDownloadManager.downloadDocument(document.name, document.id)
        if (success) {
            messageMutableLiveData.value = Message.DOWNLOAD_DOCUMENT_SUCCESS
        } else {
            errorMutableLiveData.value = Error.DOWNLOAD_DOCUMENT
        }
    }

    /**
     * Same as downloadDocument, keyed by revisionId; both report through DOWNLOAD_DOCUMENT_SUCCESS
     * or DOWNLOAD_DOCUMENT.
     */
    private fun downloadRevision(revision: DocumentRevision) {
        val success = FileDownloadManager.downloadRevision(revision.documentName, revision.revisionId)
        if (success) {
            messageMutableLiveData.value = Message.DOWNLOAD_DOCUMENT_SUCCESS
        } else {
            errorMutableLiveData.value = Error.DOWNLOAD_DOCUMENT
        }
    }

    /**
     * Success only lowers the loading flag; the folder list is not reloaded here.
     */
    private fun deleteFolder(folder: Folder) {
        loadingMutableLiveData.value = true

        val disposable = DataManager.deleteFolder(folder.id)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                {
                    loadingMutableLiveData.value = false
                },
                { throwable ->
                    loadingMutableLiveData.value = false
                    checkError(throwable, ErrorHandler(UnknownException::class.java) {
                        errorMutableLiveData.value = Error.DELETE_FOLDER
                    })
                }
            )
        addDisposable(disposable)
    }

    /**
     * Like deleteFolder: no reload on success, and an UnknownException maps to DELETE_DOCUMENT.
     */
    private fun deleteDocument(document: Document) {
        loadingMutableLiveData.value = true

        val disposable = DataManager.deleteDocument(document.id)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                {
                    loadingMutableLiveData.value = false
                },
                { throwable ->
                    loadingMutableLiveData.value = false
                    checkError(throwable, ErrorHandler(UnknownException::class.java) {
                        errorMutableLiveData.value = Error.DELETE_DOCUMENT
                    })
                }
            )
        addDisposable(disposable)
    }

    private fun deleteDocumentFromBinder(document: Document) {
        loadingMutableLiveData.value = true

        // The binder is the current folder, with a null folderId sent as 0.
        val disposable = DataManager.deleteDocumentFromBinder(folderId ?: 0, document.id)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                {
                    loadingMutableLiveData.value = false
                },
                { throwable ->
                    loadingMutableLiveData.value = false
                    checkError(throwable, ErrorHandler(UnknownException::class.java) {
                        errorMutableLiveData.value = Error.DELETE_DOCUMENT_FROM_BINDER
                    })
                }
            )
        addDisposable(disposable)
    }

    /**
     * Revision variant. Its UnknownException case reports the same DELETE_DOCUMENT_FROM_BINDER
     * error as the document variant.
     */
    private fun deleteRevisionFromBinder(revision: DocumentRevision) {
        loadingMutableLiveData.value = true

        val disposable = DataManager.deleteRevisionFromBinder(folderId ?: 0, revision.revisionId)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                {
                    loadingMutableLiveData.value = false
                },
                { throwable ->
                    loadingMutableLiveData.value = false
                    checkError(throwable, ErrorHandler(UnknownException::class.java) {
                        errorMutableLiveData.value = Error.DELETE_DOCUMENT_FROM_BINDER
                    })
                }
            )
        addDisposable(disposable)
    }

    private fun processPickedFile(processingMethod: () -> File) {
        loadingMutableLiveData.value = true
        // fromCallable runs the picker processing on the io thread, and any exception it throws
        // lands in the error branch as PROCESS_FILE.
        val disposable = Single.fromCallable { processingMethod() }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                { result ->
                    loadingMutableLiveData.value = false
                    // Wraps the single result in a fresh list, replacing whatever the helper held
                    // before.
                    helper.files = mutableListOf(result)
                    navigationMutableLiveData.value = Navigation.UploadDocumentScreen(folderId, result)
                },
                {
                    loadingMutableLiveData.value = false
                    errorMutableLiveData.value = Error.PROCESS_FILE
                }
            )
        addDisposable(disposable)
    }

    private fun processPickedFiles(processingMethod: () -> List<File>) {
        loadingMutableLiveData.value = true
        val disposable = Single.fromCallable { processingMethod() }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                { result ->
                    loadingMutableLiveData.value = false
                    helper.files = result.toMutableList()
                    // Exactly one file opens the single upload screen. Any other count, for
                    // example 3 files or an empty list, opens the overview with the whole list.
                    navigationMutableLiveData.value = if (result.size == 1) {
                        Navigation.UploadDocumentScreen(folderId, result.first())
                    } else {
                        Navigation.UploadDocumentsOverviewScreen(folderId, result)
                    }
                },
                {
                    loadingMutableLiveData.value = false
                    errorMutableLiveData.value = Error.PROCESS_FILE
                }
            )
        addDisposable(disposable)
    }

    /**
     * Carries the constructor arguments so ViewModelProvider can build a FolderViewModel with
     * them.
     */
    class Factory constructor(
        private val projectId: Int,
        private val folderId: Int?,
        private val searchAllowed: Boolean,
        private val showToolbarShadow: Boolean,
        private val permissionsHelper: PermissionsHelper,
        private val filePicker: FilePicker
    ) : ViewModelProvider.Factory {

        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            // Always builds a FolderViewModel and casts it to T without checking modelClass.
            @Suppress("UNCHECKED_CAST")
            return FolderViewModel(
                projectId,
                folderId,
                searchAllowed,
                showToolbarShadow,
                permissionsHelper,
                filePicker
            ) as T
        }
    }
}
