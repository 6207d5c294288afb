/*
 * Drives a document screen that shows one pane at a time (viewer, info, annotations or tasks) and
 * also exposes the title, counts, action visibility and one-shot events. The constructor sets the
 * title and either shows the viewer at once or waits to show info, then getData loads
 * DocumentDetails off the main thread. The result replaces the title, counts and action flags, and
 * the current pane is refreshed only when its data changed. Most click handlers read the loaded
 * details, so they do nothing until the first load succeeds. Each pane switch goes through
 * setContentType, which keeps the private contentType field and its LiveData in step.
 */
package com.quarilor.ui.tileviewer.viewmodel

import android.net.Uri
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.quarilor.api.exceptions.DocumentDeletedException
import com.quarilor.api.exceptions.UnknownException
import com.quarilor.datamanager.DataManager
import com.quarilor.datamanager.FileDownloadManager
import com.quarilor.model.AnnotationWrapper
import com.quarilor.model.DocumentDetails
import com.quarilor.model.DocumentRevision
import com.quarilor.model.Folder
import com.quarilor.model.ProjectDocumentStatus
import com.quarilor.model.RepositoryLinkData
import com.quarilor.model.TaskActivityInstance
import com.quarilor.ui.BaseViewModel
import com.quarilor.util.PermissionsHelper
import com.quarilor.util.PreferencesHelper
import com.quarilor.util.SingleLiveEvent
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

/**
 * focusedAnnotationId is used only for the first Viewer built in init. documentName is replaced by
 * the loaded revision name once getData succeeds.
 */
class DocumentViewerViewModel(
    private val projectId: Int,
    private val folderId: Int,
    private val documentId: Int,
    private var documentName: String?,
    private val documentRevisionId: Int,
    private val revisionNumber: Int,
    private val fileGuid: String?,
    focusedAnnotationId: Int,
    private val showInfoWhenLaunched: Boolean,
    private val permissionsHelper: PermissionsHelper
) : BaseViewModel() {

	/**
	 * SingleLiveEvent carries one-shot navigation, error and message events, unlike the plain
	 * MutableLiveData state holders.
	 */
	private val navigationMutableLiveData = SingleLiveEvent<Navigation>()
	val navigationLiveData: LiveData<Navigation> = navigationMutableLiveData

    private val titleMutableLiveData = MutableLiveData<String>()
	val titleLiveData: LiveData<String> = titleMutableLiveData

	/**
	 * Mirrors the last value sent to contentTypeMutableLiveData, so the handlers can check the
	 * current pane at once. It stays null until a pane is set, which only happens after load when
	 * showInfoWhenLaunched is true.
	 */
	private var contentType: ContentType? = null
	private val contentTypeMutableLiveData = MutableLiveData<ContentType>()
	val contentTypeLiveData: LiveData<ContentType> = contentTypeMutableLiveData

	private val detailsActionsVisibleMutableLiveData = MutableLiveData(false)
	val detailsActionsVisibleLiveData: LiveData<Boolean> = detailsActionsVisibleMutableLiveData

	private val annotationCountMutableLiveData = MutableLiveData(0)
	val annotationCountLiveData: LiveData<Int> = annotationCountMutableLiveData

	private val taskCountMutableLiveData = MutableLiveData(0)
	val taskCountLiveData: LiveData<Int> = taskCountMutableLiveData

	private val downloadActionVisibleMutableLiveData = MutableLiveData(false)
	val downloadActionVisibleLiveData: LiveData<Boolean> = downloadActionVisibleMutableLiveData

	private val deleteActionVisibleMutableLiveData = MutableLiveData(false)
	val deleteActionVisibleLiveData: LiveData<Boolean> = deleteActionVisibleMutableLiveData

	private val errorMutableLiveData = SingleLiveEvent<Error>()
	val errorLiveData: LiveData<Error> = errorMutableLiveData

	private val messageMutableLiveData = SingleLiveEvent<Message>()
	val messageLiveData: LiveData<Message> = messageMutableLiveData

	/**
	 * Null until the first successful getData. Handlers that use it silently do nothing while it
	 * is null.
	 */
	private var details: DocumentDetails? = null

	private var showInfoWhenDataIsLoaded = false

	init {
		titleMutableLiveData.value = documentName ?: ""

		// The Info pane needs revision and folder data, so no pane is shown yet. Loading stays on
		// until getData's success or failure branch clears it.
		if (showInfoWhenLaunched) {
			showInfoWhenDataIsLoaded = true
			loadingMutableLiveData.value = true
		} else {
			setContentType(ContentType.Viewer(projectId, folderId, documentId, documentName, documentRevisionId, revisionNumber, fileGuid, focusedAnnotationId))
		}

		getData()
	}

	/**
	 * A new Viewer is emitted on every call, even when the id is unchanged.
	 */
	fun onFocusedAnnotationIdChanged(id: Int) {
		val contentType = ContentType.Viewer(projectId, folderId, documentId, documentName, documentRevisionId, revisionNumber, fileGuid, id)
		setContentType(contentType)
	}

	/**
	 * On a missing permission it reports NO_STORAGE_PERMISSION. onStoragePermissionUpdated reports
	 * STORAGE_PERMISSION_DENIED instead, to tell a first refusal from a refusal after asking.
	 */
	fun onDownloadClicked() {
		details?.revision?.let {
			if (permissionsHelper.hasWriteExternalStoragePermission()) {
				downloadRevision(it)
			} else {
				errorMutableLiveData.value = Error.NO_STORAGE_PERMISSION
			}
		}
	}

	fun onStoragePermissionUpdated() {
		details?.revision?.let {
			if (permissionsHelper.hasWriteExternalStoragePermission()) {
				downloadRevision(it)
			} else {
				errorMutableLiveData.value = Error.STORAGE_PERMISSION_DENIED
			}
		}
	}

	/**
	 * Only asks for confirmation. The delete itself runs from onDeleteDocumentConfirmed.
	 */
	fun onDeleteClicked() {
		messageMutableLiveData.value = Message.DELETE_DOCUMENT_WARNING
	}

	fun onDeleteDocumentConfirmed() {
		// Passes the loaded revision's id, not the constructor's documentId.
		details?.revision?.let { deleteDocument(it.id) }
	}

	fun onDetailsClicked() {
		// documentName here may already be the name loaded by getData. The other values come from
		// the constructor.
		navigationMutableLiveData.value = Navigation.DocumentDetail(projectId, folderId, documentId, documentName, documentRevisionId, revisionNumber, fileGuid)
	}

	fun onViewerClicked() {
		details?.let {
			// A null viewerStatusWrapper counts as "no PDF", so the in-app viewer opens.
			if (it.viewerStatusWrapper?.isPdfAvailable == true) {
				downloadAndOpenAnnotatedPdf(it.revision)
			} else {
				openViewer()
			}
		}
	}

	fun onInfoClicked() {
		// The guard skips re-emitting the pane already shown. The same pattern holds for
		// annotations and tasks.
		if (contentType !is ContentType.Info) {
			details?.let {
				setContentType(ContentType.Info(it.revision, it.folders, it.statuses, it.repositoryLinkDatas))
			}
		}
	}

	fun onAnnotationsClicked() {
		if (contentType !is ContentType.Annotations) {
			details?.let {
				setContentType(ContentType.Annotations(projectId, folderId, documentId, documentName, documentRevisionId, revisionNumber, fileGuid, it.annotations))
			}
		}
	}

	fun onTasksClicked() {
		if (contentType !is ContentType.Tasks) {
			details?.let {
				setContentType(ContentType.Tasks(documentId, projectId, it.tasks))
			}
		}
	}

	/**
	 * Falls back to the in-app viewer when no external app can open the downloaded PDF.
	 */
	fun onNoPdfReaderFound() {
		details?.let {
			if (it.revision != null) {
				openViewer()
			}
		}
	}

	private fun openViewer() {
		// The Viewer is built without focusedAnnotationId, so it gets the default 0. If a Viewer
		// is already shown, it is kept, along with its focused annotation.
		if (contentType !is ContentType.Viewer) {
			setContentType(ContentType.Viewer(projectId, folderId, documentId, documentName, documentRevisionId, revisionNumber, fileGuid))
		}
	}

	private fun getData() {
		// Runs once, from init. The subscription is registered through addDisposable.
		val disposable = DataManager.getDocumentDetails(folderId, documentId, documentRevisionId, revisionNumber, fileGuid)
			.subscribeOn(Schedulers.io())
			.observeOn(AndroidSchedulers.mainThread())
			.subscribe({
				loadingMutableLiveData.value = false

				// The local documentName shadows the field and is also used for the Annotations
				// pane below.
				val documentName = it.revision.documentName
				this.documentName = documentName
				titleMutableLiveData.value = documentName ?: ""
				detailsActionsVisibleMutableLiveData.value = true

				// The branches compare the new result with the previous details. This must happen
				// before details is replaced further down, or no change would ever be seen.
				when (val contentType = contentType) {
					is ContentType.Viewer -> {
						// Intentionally empty - no need to update.
					}
					is ContentType.Info -> {
						// Only revision and folders are compared, so a change in statuses or
						// repository links alone does not rebuild the Info pane.
						if (details?.revision != it.revision || details?.folders != it.folders) {
							setContentType(ContentType.Info(it.revision, it.folders, it.statuses, it.repositoryLinkDatas))
						}
					}
					is ContentType.Annotations -> {
						if (details?.annotations != it.annotations) {
							setContentType(ContentType.Annotations(projectId, folderId, documentId, documentName, documentRevisionId, revisionNumber, fileGuid, it.annotations))
						}
					}
					is ContentType.Tasks -> {
						if (details?.tasks != it.tasks) {
							setContentType(ContentType.Tasks(documentId, projectId, it.tasks))
						}
					}
					// A null pane only happens when launched to show info. The flag is cleared so
					// the pane is built on the first successful load alone.
					null -> {
						if (showInfoWhenDataIsLoaded) {
							showInfoWhenDataIsLoaded = false
							setContentType(ContentType.Info(it.revision, it.folders, it.statuses, it.repositoryLinkDatas))
						}
					}
				}

				val userId = PreferencesHelper.getUserId()
				// Assigned only after the pane comparisons above, which need the old value.
				details = it
				annotationCountMutableLiveData.value = it.annotations.size
				taskCountMutableLiveData.value = it.tasks.size
				// Both action flags are decided by the revision for the stored user id.
				downloadActionVisibleMutableLiveData.value = it.revision.isDownloadAllowed(userId)
				deleteActionVisibleMutableLiveData.value = it.revision.isDeleteAllowed(userId)
			}, {
				loadingMutableLiveData.value = false
				detailsActionsVisibleMutableLiveData.value = false
				// A DocumentDeletedException gets a handler that closes the screen. Other errors
				// go to checkError with that handler.
				checkError(it, ErrorHandler(DocumentDeletedException::class.java) { navigationMutableLiveData.value = Navigation.Close })
			})
		addDisposable(disposable)
	}

    /**
     * Every pane change goes through here so contentType and contentTypeMutableLiveData never
     * disagree.
     */
    private fun setContentType(contentType: ContentType) {
        this.contentType = contentType
        contentTypeMutableLiveData.value = contentType
    }

    private fun downloadAndOpenAnnotatedPdf(revision: DocumentRevision) {
		// A null uri means no annotated PDF was obtained, so the in-app viewer opens instead.
		FileDownloadManager.downloadAnnotatedPdf(revision.documentName, projectId, revision.revisionId) { uri ->
			uri?.let {
				loadingMutableLiveData.value = false
				navigationMutableLiveData.value = Navigation.ExternalPdf(it)
			} ?: run {
				loadingMutableLiveData.value = false
				openViewer()
			}
		}
    }

	private fun downloadRevision(revision: DocumentRevision) {
		// downloadRevision returns a Boolean right away, and that picks the success message or the
		// DOWNLOAD_DOCUMENT error.
		if (FileDownloadManager.downloadRevision(revision.documentName, revision.revisionId)) {
			messageMutableLiveData.value = Message.DOWNLOAD_DOCUMENT_SUCCESS
		} else {
			errorMutableLiveData.value = Error.DOWNLOAD_DOCUMENT
		}
	}

	private fun deleteDocument(documentId: Int) {
		// Loading stays on until the server replies. On success the screen is closed through
		// Navigation.Close.
		loadingMutableLiveData.value = true

		val disposable = DataManager.deleteDocument(documentId)
			.subscribeOn(Schedulers.io())
			.observeOn(AndroidSchedulers.mainThread())
			.subscribe({
				loadingMutableLiveData.value = false
				navigationMutableLiveData.value = Navigation.Close
			}, {
				loadingMutableLiveData.value = false
				// UnknownException is mapped to the DELETE_DOCUMENT error. Other errors go to
				// checkError with that handler.
				checkError(it, ErrorHandler(UnknownException::class.java) { errorMutableLiveData.value = Error.DELETE_DOCUMENT })
			})

		addDisposable(disposable)
	}

	/**
	 * Passes the screen's arguments into the ViewModel, since the ViewModel takes constructor
	 * parameters.
	 */
	class Factory(
		private val projectId: Int,
		private val folderId: Int,
		private val documentId: Int,
		private val documentName: String?,
		private val documentRevisionId: Int,
		private val revisionNumber: Int,
		private val fileGuid: String?,
		private val focusedAnnotationId: Int,
		private val showInfoWhenLaunched: Boolean,
		private val permissionsHelper: PermissionsHelper
	) : ViewModelProvider.Factory {
		/**
		 * The cast is unchecked: a DocumentViewerViewModel is returned whatever modelClass asks
		 * for.
		 */
		@Suppress("UNCHECKED_CAST")
		override fun <T : ViewModel> create(modelClass: Class<T>): T {
			return DocumentViewerViewModel(projectId, folderId, documentId, documentName, documentRevisionId, revisionNumber, fileGuid, focusedAnnotationId, showInfoWhenLaunched, permissionsHelper) as T
		}
	}

	sealed class Navigation {
		class ExternalPdf(val uri: Uri) : Navigation()
		object Close : Navigation()
		/**
		 * A data class, so two DocumentDetail events with the same values are equal.
		 */
		data class DocumentDetail(val projectId: Int, val folderId: Int, val documentId: Int, val documentName: String?, val revisionId: Int, val revisionNumber: Int, val fileGuid: String?) : Navigation()
	}

	/**
	 * Tasks, Annotations, Info and Viewer are plain classes, so two instances with the same data
	 * are not equal. setContentType emits every new instance.
	 */
	sealed class ContentType {
		class Tasks(val documentId: Int, val projectId: Int, val tasks: List<TaskActivityInstance>) : ContentType()
		class Annotations(val projectId: Int, val folderId: Int, val documentId: Int, val documentName: String?, val documentRevisionId: Int, val revisionNumber: Int, val fileGuid: String?, val annotations: List<AnnotationWrapper>) : ContentType()
		class Info(val revision: DocumentRevision, val folders: List<Folder>, val statuses: List<ProjectDocumentStatus>, val repositoryLinkDatas: List<RepositoryLinkData>) : ContentType()
		/**
		 * focusedAnnotationId defaults to 0 when openViewer builds a Viewer without one.
		 */
		class Viewer(val projectId: Int, val folderId: Int, val documentId: Int, val documentName: String?, val documentRevisionId: Int, val revisionNumber: Int, val fileGuid: String?, val focusedAnnotationId: Int = 0) : ContentType()
	}

	/**
	 * One-shot messages sent through messageLiveData.
	 */
	enum class Message {
		DOWNLOAD_DOCUMENT_SUCCESS,
		DELETE_DOCUMENT_WARNING
	}

	/**
	 * One-shot errors sent through errorLiveData.
	 */
	enum class Error {
		NO_STORAGE_PERMISSION,
		STORAGE_PERMISSION_DENIED,
		DOWNLOAD_DOCUMENT,
		DELETE_DOCUMENT
	}
}
