/*
 * Drives a task detail screen: it loads one workflow task, lets the user pick an answer option,
 * write a comment and attach files, then submits the response. The init block starts the load,
 * which sets taskDetail and then publishes the title, whether responding is possible and the list.
 * Each user edit changes a selection field, the comment or the attachment list, then calls
 * updateList, which rebuilds the whole ListData from that state. onRespondClicked checks that an
 * option fits the task type before answerTask sends everything. Opening a document first asks for
 * viewer statuses, then either downloads an annotated PDF or falls back to the tile viewer.
 */
package com.quarilor.ui.tasks.viewmodel

import android.content.Intent
import android.net.Uri

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

import com.quarilor.api.exceptions.UnknownException
import com.quarilor.datamanager.DataManager
import com.quarilor.datamanager.FileDownloadManager
import com.quarilor.model.AttachmentPreview
import com.quarilor.model.ContactGeneralInfo
import com.quarilor.model.DocumentIds
import com.quarilor.model.DocumentRevision
import com.quarilor.model.ProjectDocumentStatus
import com.quarilor.model.TaskActivity
import com.quarilor.model.TaskActivityInstance
import com.quarilor.model.TaskActivityType
import com.quarilor.model.TaskDetail
import com.quarilor.model.TaskType
import com.quarilor.ui.BaseViewModel
import com.quarilor.ui.tasks.model.ContactTaskOptionListItem
import com.quarilor.ui.tasks.model.DocumentStatusTaskOptionListItem
import com.quarilor.ui.tasks.model.TaskOptionListItem
import com.quarilor.ui.tasks.model.UserActivityTaskOptionListItem
import com.quarilor.util.FilePicker
import com.quarilor.util.SingleLiveEvent

import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import java.io.File

/**
 * projectId is used only to open documents; workflowId, activityId and documentId pick the task to
 * load and are also used to answer it.
 */
class TaskDetailViewModel(
    private val projectId: Int,
    private val workflowId: Int,
    private val activityId: Int,
    private val documentId: Int,
    private val filePicker: FilePicker
) : BaseViewModel(),
    FilePicker.FilePickerErrorListener {

    /**
     * One-off failures published through errorLiveData, apart from load and answer errors, which
     * go to checkError.
     */
    enum class Error {
        NO_OPTION_SELECTED,
        NO_MATCHING_APP_INSTALLED,
        PICKED_FILE_PROCESSING,
        UNABLE_TO_CREATE_CAMERA_FILE,
    }

    /**
     * Builds the ViewModel with its constructor arguments.
     */
    class Factory(
        private val projectId: Int,
        private val workflowId: Int,
        private val activityId: Int,
        private val documentId: Int,
        private val filePicker: FilePicker
    ) : ViewModelProvider.Factory {

        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            // The cast is unchecked: whatever modelClass is asked for, a TaskDetailViewModel is
            // returned.
            @Suppress("UNCHECKED_CAST")
            return TaskDetailViewModel(projectId, workflowId, activityId, documentId, filePicker) as T
        }
    }

    /**
     * A full snapshot of the list screen, rebuilt and republished by updateList after every
     * change.
     */
    data class ListData(
        val document: DocumentRevision?,
        val activityInstance: TaskActivityInstance,
        val options: List<TaskOptionListItem>,
        val comment: String,
        val showComment: Boolean,
        val showAddAttachment: Boolean,
        val attachments: List<AttachmentPreview>,
        val showUnsupported: Boolean,
    )

    enum class Message {
        ATTACHMENT_SOURCE
    }

    sealed class Navigation {
        class TileViewer(val projectId: Int, val ids: DocumentIds) : Navigation()
        /**
         * Carries the downloaded annotated PDF uri with the revision and its folder id, so the
         * screen can open it in another app.
         */
        data class ExternalPdf(
            val uri: Uri,
            val projectId: Int,
            val revision: DocumentRevision,
            val folderId: Int
        ) : Navigation()
        /**
         * Carries the shared FilePicker so the screen can start the capture with the same picker
         * that later processes the result.
         */
        class DeviceCamera(val filePicker: FilePicker) : Navigation()
        class DeviceFiles(val filePicker: FilePicker) : Navigation()
    }

    /**
     * Null until getTaskDetail succeeds; until then updateList publishes nothing and
     * onRespondClicked returns early.
     */
    private var taskDetail: TaskDetail? = null

    private val fullscreenErrorVisibleMutableLiveData = MutableLiveData(false)
    val fullscreenErrorVisibleLiveData: LiveData<Boolean>
        get() = fullscreenErrorVisibleMutableLiveData

    private val listDataMutableLiveData = MutableLiveData<ListData>()
    val listDataLiveData: LiveData<ListData>
        get() = listDataMutableLiveData

    private val titleMutableLiveData = MutableLiveData<String>()
    val titleLiveData: LiveData<String>
        get() = titleMutableLiveData

    private val canRespondMutableLiveData = MutableLiveData(false)
    val canRespondLiveData: LiveData<Boolean>
        get() = canRespondMutableLiveData

    /**
     * The error, close, message and navigation streams use SingleLiveEvent, while title, list,
     * respond and fullscreen-error state use plain MutableLiveData.
     */
    private val errorMutableLiveData = SingleLiveEvent<Error>()
    val errorLiveData: LiveData<Error>
        get() = errorMutableLiveData

    private val closeScreenMutableLiveData = SingleLiveEvent<Unit>()
    val closeScreenLiveData: LiveData<Unit>
        get() = closeScreenMutableLiveData

    private val messageMutableLiveData = SingleLiveEvent<Message>()
    val messageLiveData: LiveData<Message>
        get() = messageMutableLiveData

    private val navigationMutableLiveData = SingleLiveEvent<Navigation>()
    val navigationLiveData: LiveData<Navigation>
        get() = navigationMutableLiveData

    /**
     * Kept so onNoPdfReaderFound can reopen the last clicked revision in the tile viewer.
     */
    private var selectedRevision: DocumentRevision? = null

    /**
     * Only one of the three selections is read, depending on task type and activity type; the
     * others are kept but never sent.
     */
    private var selectedUserActivityTaskOption: TaskActivity.TaskState? = null

    private var selectedDocumentStatusTaskOption: ProjectDocumentStatus? = null

    private var selectedContactTaskOption: ContactGeneralInfo? = null

    private var comment: String = ""

    /**
     * Files picked or captured so far. They are shown as previews and sent as they are with the
     * answer.
     */
    private val attachments = mutableListOf<File>()

    init {
        // Registered before any picking, so camera and picker failures reach errorLiveData.
        filePicker.setErrorListener(this)
        getTaskDetail()
    }

    fun onDocumentClicked(revision: DocumentRevision) {
        selectedRevision = revision
        openRevision(revision)
    }

    fun onOptionClicked(option: TaskOptionListItem) {
        // The when has no else, so any other option subtype changes no selection, but the list is
        // still refreshed.
        when (option) {
            is ContactTaskOptionListItem -> selectedContactTaskOption = option.contact
            is DocumentStatusTaskOptionListItem -> selectedDocumentStatusTaskOption = option.status
            is UserActivityTaskOptionListItem -> selectedUserActivityTaskOption = option.state
        }
        updateList()
    }

    fun onCommentEdited(comment: String) {
        this.comment = comment
        updateList()
    }

    fun onAddAttachmentClicked() {
        messageMutableLiveData.value = Message.ATTACHMENT_SOURCE
    }

    fun onAddAttachmentFromCameraClicked() {
        navigationMutableLiveData.value = Navigation.DeviceCamera(filePicker)
    }

    fun onAddAttachmentFromDeviceClicked() {
        navigationMutableLiveData.value = Navigation.DeviceFiles(filePicker)
    }

    fun onCameraResult() {
        processPickedFile { filePicker.processCameraResult() }
    }

    fun onDeviceFileResult(resultData: Intent?) {
        processPickedFile { filePicker.processPickerResult(resultData) }
    }

    fun onRemoveAttachmentClicked(attachment: AttachmentPreview) {
        // Matches on absolute path, so every entry with the same path is removed, duplicates
        // included.
        attachments.removeAll { it.absolutePath == attachment.path }
        updateList()
    }

    /**
     * The first activity option is the fallback state. For USER_ACTIVITY the chosen option is
     * itself the state. For SET_DOCUMENT_STATUS and SET_ACTOR, the first option goes with the
     * chosen status or contact. Any other combination does nothing.
     */
    fun onRespondClicked() {
        val taskType = taskDetail?.taskActivityInstance?.taskType
        val type = taskDetail?.taskActivityInstance?.activity?.activityType
        val state = taskDetail?.taskActivityInstance?.activity?.options?.firstOrNull()
        // With no loaded task or an empty options list, nothing is sent and no error is shown,
        // even for SET_ACTOR tasks.
        if (state === null) return
        when {
            // For example, with options [Approve, Reject] and Reject selected, answerTask gets
            // state = Reject and no status or contact.
            taskType == TaskType.SET_STATE && type == TaskActivityType.USER_ACTIVITY -> {
                val option = selectedUserActivityTaskOption
                if (option !== null) {
                    answerTask(state = option)
                } else {
                    errorMutableLiveData.value = Error.NO_OPTION_SELECTED
                }
            }
            // Here the state is always the first option, e.g. Approve, and the picked document
            // status goes in status.
            taskType == TaskType.SET_STATE && type == TaskActivityType.SET_DOCUMENT_STATUS -> {
                val option = selectedDocumentStatusTaskOption
                if (option !== null) {
                    answerTask(state = state, status = option)
                } else {
                    errorMutableLiveData.value = Error.NO_OPTION_SELECTED
                }
            }
            taskType == TaskType.SET_ACTOR -> {
                val option = selectedContactTaskOption
                if (option !== null) {
                    answerTask(state = state, contact = option)
                } else {
                    errorMutableLiveData.value = Error.NO_OPTION_SELECTED
                }
            }
        }
    }

    /**
     * Opens the last clicked revision in the tile viewer, since no installed app can show the PDF.
     */
    fun onNoPdfReaderFound() {
        // Does nothing if no revision has been clicked yet.
        selectedRevision?.let { openTileViewer(it) }
    }

    override fun onErrorNoMatchingAppInstalled() {
        errorMutableLiveData.value = Error.NO_MATCHING_APP_INSTALLED
    }

    override fun onErrorUnableToCreateCameraFile() {
        errorMutableLiveData.value = Error.UNABLE_TO_CREATE_CAMERA_FILE
    }

    /**
     * Loads the task on the io scheduler and handles the result on the main thread; both outcomes
     * clear the loading flag first.
     */
    private fun getTaskDetail() {
        loadingMutableLiveData.value = true
        val d = DataManager.getTaskDetail(
            workflowId = workflowId,
            activityId = activityId,
            documentId = documentId
        )
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                { response ->
                    loadingMutableLiveData.value = false
                    // Must be set before isSupported and updateList run, since both read
                    // taskDetail.
                    taskDetail = response
                    titleMutableLiveData.value = response.taskActivityInstance.activity.name
                    canRespondMutableLiveData.value = isSupported()
                    updateList()
                }, { error ->
                    loadingMutableLiveData.value = false
                    // Only an UnknownException is given a handler, and it shows the fullscreen
                    // error; other errors go to checkError as they are.
                    checkError(
                        error,
                        ErrorHandler(UnknownException::class.java) {
                            fullscreenErrorVisibleMutableLiveData.value = true
                        }
                    )
                }
            )
        addDisposable(d)
    }

    /**
     * Builds option items with a selected flag by equality with the current selection. For
     * example, with options [A, B] and B selected, it gives A(false), B(true). A missing options
     * list ends up as an empty list.
     */
    private fun updateList() {
        var showComment = false
        var showAddAttachment = false
        val options: List<TaskOptionListItem>? = when (taskDetail?.taskActivityInstance?.taskType) {
            TaskType.SET_STATE -> {
                val type = taskDetail?.taskActivityInstance?.activity?.activityType
                val list = when (type) {
                    TaskActivityType.USER_ACTIVITY -> {
                        taskDetail?.taskActivityInstance?.activity?.options?.map { state ->
                            return@map UserActivityTaskOptionListItem(
                                selected = state == selectedUserActivityTaskOption,
                                state = state
                            )
                        }
                    }
                    TaskActivityType.SET_DOCUMENT_STATUS -> {
                        taskDetail?.documentStatuses?.map { status ->
                            return@map DocumentStatusTaskOptionListItem(
                                selected = status == selectedDocumentStatusTaskOption,
                                status = status
                            )
                        }
                    }
                    else -> null
                }
                // The comment box and attachments are shown only for SET_STATE with a supported
                // activity type; SET_ACTOR tasks never show them, even though they count as
                // supported.
                showComment = type?.isSupported ?: false
                showAddAttachment = type?.isSupported ?: false
                list
            }
            TaskType.SET_ACTOR -> {
                taskDetail?.taskActivityInstance?.contactOptions?.map { contactGeneralInfo ->
                    return@map ContactTaskOptionListItem(
                        selected = contactGeneralInfo == selectedContactTaskOption,
                        contact = contactGeneralInfo
                    )
                }
            }
            else -> null
        }
        // Each preview's path is the file's absolute path, which onRemoveAttachmentClicked later
        // matches against.
        val attachmentsPreviews = attachments.map { AttachmentPreview(it.name, it.absolutePath) }
        val showUnsupported = !isSupported()
        // Before the task has loaded, nothing is published, so selections made early are only
        // shown after the load.
        taskDetail?.let {
            listDataMutableLiveData.value = ListData(
                document = it.document,
                activityInstance = it.taskActivityInstance,
                options = options ?: listOf(),
                comment = comment,
                showComment = showComment,
                showAddAttachment = showAddAttachment,
                attachments = attachmentsPreviews,
                showUnsupported = showUnsupported,
            )
        }
    }

    /**
     * Runs the given picker step off the main thread. Its file is added and shown on the main
     * thread, and any throwable becomes PICKED_FILE_PROCESSING.
     */
    private fun processPickedFile(processingMethod: () -> File) {
        val d = Single.fromCallable {
            return@fromCallable processingMethod.invoke()
        }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                {
                    attachments.add(it)
                    updateList()
                }, {
                    errorMutableLiveData.value = Error.PICKED_FILE_PROCESSING
                }
            )
        addDisposable(d)
    }

    private fun answerTask(
        state: TaskActivity.TaskState,
        status: ProjectDocumentStatus? = null,
        contact: ContactGeneralInfo? = null
    ) {
        loadingMutableLiveData.value = true
        // Sends 0 if the task has no instance state id.
        val activityStateId = taskDetail?.taskActivityInstance?.instanceStateId ?: 0
        // Falls back to the activity id the screen was opened with
        val activityId = taskDetail?.taskActivityInstance?.activity?.id ?: this.activityId
        // The comment and all current attachments are sent as they are now; status and contact ids
        // are null unless the matching branch supplied them.
        val d = DataManager.answerTaskActivity(
            workflowInstanceStateId = activityStateId,
            workflowId = workflowId,
            activityId = activityId,
            stateId = state.id,
            comment = comment,
            attachments = attachments,
            selectedDocumentStatusId = status?.id,
            selectedContactId = contact?.id
        )
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                {
                    loadingMutableLiveData.value = false
                    // A successful answer only closes the screen; the local selection, comment and
                    // attachments are left as they were.
                    closeScreenMutableLiveData.call()
                },
                {
                    loadingMutableLiveData.value = false
                    checkError(it)
                }
            )
        addDisposable(d)
    }

    /**
     * SET_ACTOR is always supported. SET_STATE depends on the activity type's flag, and a missing
     * task or any other type is unsupported.
     */
    private fun isSupported(): Boolean {
        return when (taskDetail?.taskActivityInstance?.taskType) {
            TaskType.SET_STATE -> taskDetail?.taskActivityInstance?.activity?.activityType?.isSupported == true
            TaskType.SET_ACTOR -> true
            else -> false
        }
    }

    /**
     * A revision without a file guid goes straight to the tile viewer. With a guid, both a status
     * error and an unavailable PDF also end in the tile viewer.
     */
    private fun openRevision(revision: DocumentRevision) {
        val guid = revision.fileGuid
        if (guid != null) {
            loadingMutableLiveData.value = true
            // Prefer the annotated PDF when the viewer reports one, otherwise use the tile viewer
            val d = DataManager.getViewerStatuses(guid)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ viewerStatusesWrapper ->
                    if (viewerStatusesWrapper.isPdfAvailable) {
                        // The loading flag stays true here; downloadAndOpenAnnotatedPdf clears it
                        // in its callback.
                        downloadAndOpenAnnotatedPdf(projectId, revision)
                    } else {
                        loadingMutableLiveData.value = false
                        openTileViewer(revision)
                    }
                }, {
                    loadingMutableLiveData.value = false
                    openTileViewer(revision)
                })
            addDisposable(d)
        } else {
            openTileViewer(revision)
        }
    }

    /**
     * DocumentIds is built from revision fields by position, so their order must match its
     * constructor.
     */
    private fun openTileViewer(revision: DocumentRevision) {
        val ids = DocumentIds(
            revision.folder.id,
            revision.id,
            revision.displayName,
            revision.revisionId,
            revision.revisionNumber,
            revision.fileGuid
        )
        navigationMutableLiveData.value = Navigation.TileViewer(projectId, ids)
    }

    /**
     * A null uri from the download falls back to the tile viewer; both branches clear the loading
     * flag before navigating.
     */
    private fun downloadAndOpenAnnotatedPdf(projectId: Int, revision: DocumentRevision) {
        FileDownloadManager.downloadAnnotatedPdf(
            name = revision.documentName,
            projectId = projectId,
            revisionId = revision.revisionId
        ) { uri ->
            if (uri != null) {
                loadingMutableLiveData.value = false
                navigationMutableLiveData.value = Navigation.ExternalPdf(uri, projectId, revision, revision.folder.id)
            } else {
                loadingMutableLiveData.value = false
                openTileViewer(revision)
            }
        }
    }
}
