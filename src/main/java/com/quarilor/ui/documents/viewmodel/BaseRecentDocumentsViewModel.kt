/*
 * Drives a recent-documents screen by recording which document was tapped or had its menu opened,
 * then turning later menu actions into navigation, message or error events. Viewing first asks
 * DataManager whether an annotated PDF is available. If it is, FileDownloadManager downloads it
 * and an external viewer opens its URI; otherwise, or on any failure, the internal DocumentScreen
 * opens. Menu actions read selectedDocumentForMenu and return silently when no menu has been
 * opened. The loading flag is set before each network request and cleared in every result branch.
 * Subclasses supply the folder contents through the protected live data.
 */
package com.quarilor.ui.documents.viewmodel

import android.net.Uri
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.quarilor.api.exceptions.UnknownException
import com.quarilor.datamanager.DataManager
import com.quarilor.datamanager.FileDownloadManager
import com.quarilor.model.Document
import com.quarilor.ui.BaseViewModel
import com.quarilor.util.PermissionsHelper
import com.quarilor.util.PreferencesHelper
import com.quarilor.util.SingleLiveEvent
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

abstract class BaseRecentDocumentsViewModel(
        private val projectId: Int,
        private val permissionsHelper: PermissionsHelper
) : BaseViewModel() {

    /**
     * Errors, navigation and messages use SingleLiveEvent, while the folder contents use a plain
     * MutableLiveData that only subclasses can write.
     */
    private val errorMutableLiveData = SingleLiveEvent<Error>()
    private val navigationMutableLiveData = SingleLiveEvent<Navigation>()
    private val messageMutableLiveData = SingleLiveEvent<Message>()
    protected val folderContentsMutableLiveData = MutableLiveData<List<Document>>()

    val errorLiveData: LiveData<Error> = errorMutableLiveData
    val navigationLiveData: LiveData<Navigation> = navigationMutableLiveData
    val messageLiveData: LiveData<Message> = messageMutableLiveData
    val folderContentsLiveData: LiveData<List<Document>> = folderContentsMutableLiveData

    /**
     * The document opened for viewing is kept apart from the one whose menu is open, so only a
     * view action changes which document the no-PDF-reader fallback opens.
     */
    private var selectedDocument: Document? = null
    /**
     * Set only by onDocumentMenuClicked and never cleared, so each menu action acts on the last
     * document whose menu was opened.
     */
    private var selectedDocumentForMenu: Document? = null

    fun onDocumentClicked(document: Document) {
        selectedDocument = document

        openPdfViewer(document)
    }

    fun onDocumentMenuClicked(document: Document) {
        selectedDocumentForMenu = document
        // Download and delete rights come from the stored user id; delete-from-binder is always
        // passed as false and details as true.
        val userId = PreferencesHelper.getUserId()
        val downloadAllowed = document.isDownloadAllowed(userId)
        val deleteAllowed = document.isDeleteAllowed(userId)

        navigationMutableLiveData.value = Navigation.DocumentMenuScreen(downloadAllowed, deleteAllowed, false, true)
    }

    fun onViewClicked() {
        val document = selectedDocumentForMenu ?: return
        selectedDocument = document

        openPdfViewer(document)
    }

    /**
     * Reports NO_STORAGE_PERMISSION on a first attempt, while the retry in
     * onStoragePermissionUpdated reports STORAGE_PERMISSION_DENIED, so the observer can tell the
     * two cases apart.
     */
    fun onDownloadClicked() {
        val document = selectedDocumentForMenu ?: return

        // Check if we have the necessary permissions
        if (permissionsHelper.hasWriteExternalStoragePermission()) {
            downloadDocument(document)
        } else {
            // We don't have external storage permission
            errorMutableLiveData.value = Error.NO_STORAGE_PERMISSION
        }
    }

    /**
     * Must follow onDocumentMenuClicked, because it downloads the same menu document that the
     * first attempt used.
     */
    fun onStoragePermissionUpdated() {
        val document = selectedDocumentForMenu ?: return

        // Check if we have the necessary permissions
        if (permissionsHelper.hasWriteExternalStoragePermission()) {
            downloadDocument(document)
        } else {
            errorMutableLiveData.value = Error.STORAGE_PERMISSION_DENIED
        }
    }

    fun onDeleteClicked() {
        // Only posts the warning; deletion happens in onDeleteDocumentConfirmed, which checks the
        // menu document again.
        if (selectedDocumentForMenu != null) {
            messageMutableLiveData.value = Message.DELETE_DOCUMENT_WARNING
        }
    }

    fun onDeleteDocumentConfirmed() {
        val document = selectedDocumentForMenu ?: return

        deleteDocument(document)
    }

    fun onDetailsClicked() {
        val document = selectedDocumentForMenu ?: return

        // Details and edit both pass the menu document itself; neither reloads it first.
        navigationMutableLiveData.value = Navigation.DocumentDetailScreen(projectId, document)
    }

    fun onEditClicked() {
        val document = selectedDocumentForMenu ?: return

        navigationMutableLiveData.value = Navigation.DocumentEditScreen(document)
    }

    fun onDeleteFromBinderClicked() {
        // Intentionally does nothing
    }

    /**
     * Called when a user has selected to view a document but there isn't a PDF viewer installed on
     * the device that can handle the PDF.
     */
    fun onNoPdfReaderFound() {
        // Uses the document last opened for viewing, whether tapped or chosen from the menu.
        val document = selectedDocument ?: return

        navigationMutableLiveData.value = Navigation.DocumentScreen(projectId, document)
    }

    private fun openPdfViewer(document: Document) {
        val fileGuid = document.fileGuid
        // A null fileGuid opens DocumentScreen directly and leaves the loading flag alone, since
        // no request is made.
        if (fileGuid != null) {
            loadingMutableLiveData.value = true
            DataManager.getViewerStatuses(fileGuid)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe({
                        if (it.isPdfAvailable) {
                            // Loading stays true here; downloadAndOpenAnnotatedPdf clears it in
                            // its callback.
                            downloadAndOpenAnnotatedPdf(projectId,document)
                        } else {
                            // Can't generate annotated PDF so open in preview mode
                            loadingMutableLiveData.value = false
                            navigationMutableLiveData.value = Navigation.DocumentScreen(projectId, document)
                        }
                    }, {
                        // Failed to lookup PDF generation state so open view in preview mode
                        loadingMutableLiveData.value = false
                        navigationMutableLiveData.value = Navigation.DocumentScreen(projectId, document)
                    }).also { addDisposable(it) }
        } else {
            // Can't generate annotated PDF so open in preview mode
            navigationMutableLiveData.value = Navigation.DocumentScreen(projectId, document)
        }
    }

    private fun downloadAndOpenAnnotatedPdf(projectId: Int, document: Document) {
        // The callback gets a null uri on failure, and both branches clear the loading flag set in
        // openPdfViewer. The projectId parameter receives the same value as the constructor
        // property.
        FileDownloadManager.downloadAnnotatedPdf(document.name, projectId, document.revisionId) { uri ->
            if (uri != null) {
                loadingMutableLiveData.value = false
                navigationMutableLiveData.value = Navigation.ExternalPdf(uri)
            } else {
                // Failure downloading annotated PDF so view the document using internal PDF rendering instead
                loadingMutableLiveData.value = false
                navigationMutableLiveData.value = Navigation.DocumentScreen(projectId, document)
            }
        }
    }

    private fun downloadDocument(document: Document) {
        // Returns a Boolean directly, with no loading flag: true posts DOWNLOAD_DOCUMENT_SUCCESS
        // and false posts DOWNLOAD_DOCUMENT.
        val result = FileDownloadManager.downloadDocument(document.name, document.id)
        if (result) {
            messageMutableLiveData.value = Message.DOWNLOAD_DOCUMENT_SUCCESS
        } else {
            errorMutableLiveData.value = Error.DOWNLOAD_DOCUMENT
        }
    }

    private fun deleteDocument(document: Document) {
        loadingMutableLiveData.value = true

        // On success only the loading flag is cleared. Errors go to checkError with a handler
        // registered for UnknownException, which posts DELETE_DOCUMENT.
        DataManager.deleteDocument(document.id)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    loadingMutableLiveData.value = false
                }, {
                    loadingMutableLiveData.value = false
                    checkError(it, ErrorHandler(UnknownException::class.java) {
                        errorMutableLiveData.value = Error.DELETE_DOCUMENT
                    })
                }).also { addDisposable(it) }
    }

    /**
     * Each subclass carries the arguments its target screen needs, and DocumentMenuScreen carries
     * which menu options are allowed.
     */
    sealed class Navigation {
        class DocumentScreen(
                val projectId: Int,
                val document: Document
        ) : Navigation()

        class DocumentMenuScreen(
                val downloadAllowed: Boolean,
                val deleteAllowed: Boolean,
                val deleteFromBinderAllowed: Boolean,
                val detailsAllowed: Boolean
        ) : Navigation()

        class DocumentDetailScreen(
                val projectId: Int,
                val document: Document
        ) : Navigation()

        class DocumentEditScreen(val document: Document) : Navigation()

        class ExternalPdf(val uri: Uri) : Navigation()
    }

    /**
     * NO_STORAGE_PERMISSION comes from the first download attempt, and STORAGE_PERMISSION_DENIED
     * from the retry after a permission update.
     */
    enum class Error {
        NO_STORAGE_PERMISSION,
        STORAGE_PERMISSION_DENIED,
        DOWNLOAD_DOCUMENT,
        DELETE_DOCUMENT
    }

    /**
     * DELETE_DOCUMENT_WARNING asks for confirmation, which the observer answers by calling
     * onDeleteDocumentConfirmed.
     */
    enum class Message {
        DOWNLOAD_DOCUMENT_SUCCESS,
        DELETE_DOCUMENT_WARNING
    }
}
