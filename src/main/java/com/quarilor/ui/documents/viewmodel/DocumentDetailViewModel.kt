/*
 * Backs the document detail screen. On creation it loads the document's details through
 * DataManager on an IO thread, keeps them in details, and publishes a title and a
 * DocumentDetailsWrapper. Most user-action handlers read the stored details, so the menu, view,
 * download, delete-confirm and PDF fallback actions do nothing until that load has succeeded. The
 * UI gets two kinds of output: ordinary LiveData for persistent state (title, details, fullscreen
 * error flag), and SingleLiveEvent for one-off navigation, errors, messages and closing the
 * screen. Confirming a delete starts a second request, and its success closes the screen.
 */
package com.quarilor.ui.documents.viewmodel

import android.net.Uri
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.quarilor.api.exceptions.DocumentDeletedException
import com.quarilor.api.exceptions.UnknownException
import com.quarilor.datamanager.DataManager
import com.quarilor.datamanager.FileDownloadManager
import com.quarilor.model.DocumentDetails
import com.quarilor.model.DocumentRevision
import com.quarilor.ui.BaseViewModel
import com.quarilor.ui.documents.model.DocumentDetailsWrapper
import com.quarilor.util.PermissionsHelper
import com.quarilor.util.PreferencesHelper
import com.quarilor.util.SingleLiveEvent
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

/**
 * documentName is a var because a successful load replaces it with the name carried by the loaded
 * revision.
 */
class DocumentDetailViewModel(private val projectId: Int,
                              private val folderId: Int,
                              private val documentId: Int,
                              private var documentName: String?,
                              private val revisionId: Int,
                              private val revisionNumber: Int,
                              private val fileGuid: String?,
                              private val permissionsHelper: PermissionsHelper) : BaseViewModel() {
    private val fullscreenErrorVisibleMutableLiveData = MutableLiveData(false)
    private val titleMutableLiveData = MutableLiveData<String>()
    private val detailsMutableLiveData = MutableLiveData<DocumentDetailsWrapper>()
    private val navigationMutableLiveData = SingleLiveEvent<Navigation>()
    private val errorMutableLiveData = SingleLiveEvent<Error>()
    private val messageMutableLiveData = SingleLiveEvent<Message>()
    private val closeScreenMutableLiveData = SingleLiveEvent<Unit>()

    /**
     * Null until getDocumentDetails succeeds; it is assigned only in that success callback, and
     * the action handlers check it before acting.
     */
    private var details: DocumentDetails? = null

    val fullscreenErrorVisibleLiveData: LiveData<Boolean> = fullscreenErrorVisibleMutableLiveData
    val titleLiveData: LiveData<String> = titleMutableLiveData
    val detailsLiveData: LiveData<DocumentDetailsWrapper> = detailsMutableLiveData
    val navigationLiveData: LiveData<Navigation> = navigationMutableLiveData
    val errorLiveData: LiveData<Error> = errorMutableLiveData
    val messageLiveData: LiveData<Message> = messageMutableLiveData
    val closeScreenLiveData: LiveData<Unit> = closeScreenMutableLiveData

    init {
        // Shows the name passed in, which may be null, so a title appears before the request
        // returns.
        titleMutableLiveData.value = documentName

        getDocumentDetails()
    }

    fun onMoreClicked() {
        // Download and delete permissions are worked out per user from the loaded revision, while
        // deleting from a binder and opening details are always reported as not allowed from this
        // screen.
        details?.revision?.let {
            val userId = PreferencesHelper.getUserId()
            navigationMutableLiveData.value = Navigation.DocumentMenuScreen(
                    downloadAllowed = it.isDownloadAllowed(userId),
                    deleteAllowed = it.isDeleteAllowed(userId),
                    deleteFromBinderAllowed = false,
                    detailsAllowed = false)
        }
    }

    fun onDetailsClicked() {
    }

    fun onDeleteFromBinderClicked() {
    }

    fun onViewClicked() {
        details?.let {
            // Only an explicit true opens the annotated PDF; a null viewerStatusWrapper or a false
            // flag falls back to the in-app revision screen.
            if (it.viewerStatusWrapper?.isPdfAvailable == true) {
                downloadAndOpenAnnotatedPdf(it.revision)
            } else {
                navigationMutableLiveData.value = Navigation.RevisionScreen(projectId, it.revision)
            }
        }
    }

    fun onDownloadClicked() {
        details?.revision?.let {
            // Without write permission the UI is told to request it, and the outcome comes back
            // through onStoragePermissionUpdated.
            if (permissionsHelper.hasWriteExternalStoragePermission()) {
                downloadRevision(it)
            } else {
                errorMutableLiveData.value = Error.NO_STORAGE_PERMISSION
            }
        }
    }

    fun onStoragePermissionUpdated() {
        details?.revision?.let {
            // This repeats the check after the permission prompt; a refusal here reports
            // STORAGE_PERMISSION_DENIED rather than NO_STORAGE_PERMISSION, so the UI can tell a
            // first request from a denial.
            if (permissionsHelper.hasWriteExternalStoragePermission()) {
                downloadRevision(it)
            } else {
                errorMutableLiveData.value = Error.STORAGE_PERMISSION_DENIED
            }
        }
    }

    fun onDeleteClicked() {
        // This only asks for confirmation; the delete request starts in onDeleteDocumentConfirmed.
        messageMutableLiveData.value = Message.DELETE_DOCUMENT_WARNING
    }

    fun onDeleteDocumentConfirmed() {
        details?.revision?.let {
            // Deletes by the loaded revision's id, not by the documentId given to the constructor.
            deleteDocument(it.id)
        }
    }

    fun onEditClicked() {
        // Built only from constructor values, so it works even if the details never loaded.
        navigationMutableLiveData.value = Navigation.DocumentEditScreen(documentId, revisionNumber)
    }

    /**
     * Fallback used when the device cannot open the downloaded PDF externally: the revision is
     * shown in the app instead.
     */
    fun onNoPdfReaderFound() {
        details?.revision?.let {
            navigationMutableLiveData.value = Navigation.RevisionScreen(projectId, it)
        }
    }

    private fun getDocumentDetails() {
        // Both the success and error callbacks below clear this flag again.
        loadingMutableLiveData.value = true
        // The request runs on the IO scheduler and results arrive on the main thread, where the
        // LiveData value setters in the callbacks must run.
        val requestObservable = DataManager.getDocumentDetails(folderId, documentId, revisionId, revisionNumber, fileGuid)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())

        val disposable = requestObservable.subscribe({
            loadingMutableLiveData.value = false
            fullscreenErrorVisibleMutableLiveData.value = false

            // The loaded name replaces the one passed in, so the title follows the revision
            // actually fetched.
            documentName = it.revision.documentName
            titleMutableLiveData.value = documentName

            details = it
            detailsMutableLiveData.value = DocumentDetailsWrapper(projectId, it)
        }, {
            loadingMutableLiveData.value = false
            fullscreenErrorVisibleMutableLiveData.value = true

            // A deleted document closes the screen; an unknown error leaves the fullscreen error
            // view shown.
            checkError(it, ErrorHandler(DocumentDeletedException::class.java) {
                closeScreenMutableLiveData.call()
            }, ErrorHandler(UnknownException::class.java) {
                // error view is shown
            })
        })

        addDisposable(disposable)
    }

    private fun downloadAndOpenAnnotatedPdf(revision: DocumentRevision) {
        // A null uri means the annotated PDF could not be obtained, so the revision screen is
        // opened instead; both branches clear the loading flag.
        FileDownloadManager.downloadAnnotatedPdf(revision.documentName, projectId,
                revision.revisionId) { uri ->
            if (uri != null) {
                loadingMutableLiveData.value = false
                navigationMutableLiveData.value = Navigation.ExternalPdf(uri)
            } else {
                loadingMutableLiveData.value = false
                navigationMutableLiveData.value = Navigation.RevisionScreen(projectId, revision)
            }
        }
    }

    private fun downloadRevision(revision: DocumentRevision) {
        // The call returns success directly rather than through a callback, and the outcome
        // becomes either a success message or a download error.
        val success = FileDownloadManager.downloadRevision(revision.documentName, revision.revisionId)

        if (success) {
            messageMutableLiveData.value = Message.DOWNLOAD_DOCUMENT_SUCCESS
        } else {
            errorMutableLiveData.value = Error.DOWNLOAD_DOCUMENT
        }
    }

    private fun deleteDocument(documentId: Int) {
        loadingMutableLiveData.value = true

        val requestCompletable = DataManager.deleteDocument(documentId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())

        // On success the screen closes because the document it shows no longer exists.
        val disposable = requestCompletable.subscribe({
            loadingMutableLiveData.value = false
            closeScreenMutableLiveData.call()
        }, {
            loadingMutableLiveData.value = false
            // Only an UnknownException is mapped to DELETE_DOCUMENT here.
            checkError(it, ErrorHandler(UnknownException::class.java) {
                errorMutableLiveData.value = Error.DELETE_DOCUMENT
            })
        })
        addDisposable(disposable)
    }

    /**
     * Each subclass is one destination the UI opens when it receives a value from
     * navigationLiveData.
     */
    sealed class Navigation {
        class DocumentMenuScreen(val downloadAllowed: Boolean,
                                 val deleteAllowed: Boolean,
                                 val deleteFromBinderAllowed: Boolean,
                                 val detailsAllowed: Boolean) : Navigation()
        class DocumentEditScreen(val documentId: Int, val revisionNumber: Int) : Navigation()
        class RevisionScreen(val projectId: Int, val revision: DocumentRevision) : Navigation()
        class ExternalPdf(val uri: Uri) : Navigation()
    }

    enum class Error {
        NO_STORAGE_PERMISSION, STORAGE_PERMISSION_DENIED, DOWNLOAD_DOCUMENT,
        DELETE_DOCUMENT
    }

    enum class Message {
        DOWNLOAD_DOCUMENT_SUCCESS, DELETE_DOCUMENT_WARNING
    }

    /**
     * Carries the screen arguments into the ViewModel constructor; the cast is unchecked, so a
     * DocumentDetailViewModel is built whatever modelClass is asked for.
     */
    class Factory(private val projectId: Int,
                  private val folderId: Int,
                  private val documentId: Int,
                  private val documentName: String?,
                  private val revisionId: Int,
                  private val revisionNumber: Int,
                  private val fileGuid: String?,
                  private val permissionsHelper: PermissionsHelper) : ViewModelProvider.Factory {
        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            return DocumentDetailViewModel(projectId, folderId, documentId, documentName, revisionId,
                    revisionNumber, fileGuid, permissionsHelper) as T
        }
    }
}
