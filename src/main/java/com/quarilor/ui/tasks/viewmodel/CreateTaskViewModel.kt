package com.quarilor.ui.tasks.viewmodel

import android.content.Intent
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.quarilor.datamanager.DataManager
import com.quarilor.model.Attachment
import com.quarilor.model.AttachmentDocument
import com.quarilor.model.AttachmentDocumentLocal
import com.quarilor.model.AttachmentLocal
import com.quarilor.model.ContactGeneralInfo
import com.quarilor.model.IAttachment
import com.quarilor.ui.BaseViewModel
import com.quarilor.ui.tasks.model.TaskAttachmentListItem
import com.quarilor.ui.tasks.model.TaskDueDateListItem
import com.quarilor.util.FilePicker
import com.quarilor.util.PreferencesHelper
import com.quarilor.util.SingleLiveEvent
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import java.io.File
import java.util.Calendar
import java.util.UUID

class CreateTaskViewModel(private val projectId: Int,
                          private val todoId: Int?,
                          private val filePicker: FilePicker
) : BaseViewModel(), FilePicker.FilePickerErrorListener {

    /**
     * Full snapshot of the form for rendering; updateContent builds a new one from the private
     * fields each time anything visible changes.
     */
    data class ContentWrapper(
        val name: String,
        val description: String,
        val assignee: ContactGeneralInfo?,
        val dueDate: TaskDueDateListItem?,
        val attachmentListItems: List<TaskAttachmentListItem>
    )

    /**
     * One-shot requests for dialogs and errors. DatePicker carries Calendar's zero-based month and
     * a minimum date in epoch milliseconds.
     */
    sealed class Message {
        data class DatePicker(val year: Int, val month: Int, val day: Int, val minDate: Long) : Message()
        object FileChooser : Message()
        object ErrorNoMatchingAppInstalled : Message()
        object ErrorUnableToCreateCameraFile : Message()
        object ErrorProcessFile : Message()
    }

    sealed class Navigation {
        class FilesApp(val filePicker: FilePicker) : Navigation()
        class CameraApp(val filePicker: FilePicker) : Navigation()
        class AttachDocuments(val projectId: Int) : Navigation()
        object Contacts : Navigation()
        object Close : Navigation()
    }

    class Factory(
        private val projectId: Int,
        private val todoId: Int?,
        private val filePicker: FilePicker
    ) : ViewModelProvider.Factory {
        /**
         * The cast is unchecked and ignores modelClass, so this factory must only be asked for
         * CreateTaskViewModel.
         */
        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            return CreateTaskViewModel(projectId, todoId, filePicker) as T
        }
    }

    private val contentMutableLiveData = MutableLiveData<ContentWrapper>()
    private val isEditingMutableLiveData = MutableLiveData<Boolean>()
    private val createButtonEnabledMutableLiveData = MutableLiveData<Boolean>()
    private val editButtonEnabledMutableLiveData = MutableLiveData<Boolean>()
    private val messageMutableLiveData = SingleLiveEvent<Message>()
    private val navigationMutableLiveData = SingleLiveEvent<Navigation>()

    private var name: String = ""
    private var description: String = ""
    private var assignee: ContactGeneralInfo? = null
    /**
     * Chosen due date in epoch milliseconds, or null for none; it is kept apart from calendar so
     * that clearing it does not reset the date the picker opens on.
     */
    private var dueDate: Long? = null
    /**
     * Starts at the time of construction and changes only in onDueDatePicked, so in edit mode the
     * picker does not open on the loaded dueDate.
     */
    private var calendar: Calendar = Calendar.getInstance()

    private var attachments: List<Attachment> = emptyList()
    private var documentAttachments: List<AttachmentDocument> = emptyList()

    /**
     * Ids of saved items the user removed; they stay in the saved lists and are filtered out by id
     * in updateContent and onEditClicked.
     */
    private val deletedAttachments = mutableListOf<Int>()
    private val deletedDocumentAttachments = mutableListOf<Int>()

    /**
     * New items not yet submitted; removing one deletes it from these lists by id, and new items
     * are inserted at index 0 so the newest show first.
     */
    private val localAttachments = mutableListOf<AttachmentLocal>()
    private val localDocumentAttachments = mutableListOf<AttachmentDocumentLocal>()

    /**
     * Runs before any data arrives: with an empty name and a null assignee, updateComponents
     * starts both buttons disabled, and the content stream stays empty until a load succeeds.
     */
    init {
        if (todoId != null) {
            getTodo()
        } else {
            getCreateTodoData()
        }
        isEditingMutableLiveData.value = todoId != null
        updateComponents()
    }

    fun getContentLiveData(): LiveData<ContentWrapper> {
        return contentMutableLiveData
    }

    fun isEditingLiveData(): LiveData<Boolean> {
        return isEditingMutableLiveData
    }

    fun getCreateButtonEnabledLiveData(): LiveData<Boolean> {
        return createButtonEnabledMutableLiveData
    }

    fun getEditButtonEnabledLiveData(): LiveData<Boolean> {
        return editButtonEnabledMutableLiveData
    }

    fun getMessageLiveData(): LiveData<Message> {
        return messageMutableLiveData
    }

    fun getNavigationLiveData(): LiveData<Navigation> {
        return navigationMutableLiveData
    }

    /**
     * The name feeds button enablement, so components are recomputed here, unlike in
     * onDescriptionChanged.
     */
    fun onNameChanged(name: String) {
        setName(name)
        updateContent()
        updateComponents()
    }

    fun onDescriptionChanged(description: String) {
        setDescription(description)
        updateContent()
    }

    fun onAssigneeClicked() {
        navigationMutableLiveData.value = Navigation.Contacts
    }

    fun onAssigneeSelected(assignee: ContactGeneralInfo) {
        setAssignee(assignee)
        updateContent()
        updateComponents()
    }

    /**
     * minDate is tomorrow at the current time of day, which keeps today and earlier days out of
     * the picker's range.
     */
    fun onDueDateClicked() {
        val minDate = Calendar.getInstance()
        minDate.add(Calendar.DAY_OF_YEAR, 1)
        messageMutableLiveData.value = Message.DatePicker(
            calendar.get(Calendar.YEAR),
            calendar.get(Calendar.MONTH),
            calendar.get(Calendar.DAY_OF_MONTH),
            minDate.timeInMillis
        )
    }

    fun onDueDateClearClicked() {
        setDueDate(null)
        updateContent()
    }

    /**
     * Only year, month and day are replaced, so the stored millis keep calendar's existing time of
     * day; month is zero-based, so 0 means January.
     */
    fun onDueDatePicked(year: Int, month: Int, day: Int) {
        calendar.set(Calendar.YEAR, year)
        calendar.set(Calendar.MONTH, month)
        calendar.set(Calendar.DAY_OF_MONTH, day)
        setDueDate(calendar.timeInMillis)
        updateContent()
    }

    /**
     * Picked project documents go in front of earlier local documents, in the order given.
     */
    fun onAttachmentsSelected(attachmentDocuments: List<AttachmentDocumentLocal>) {
        localDocumentAttachments.addAll(0, attachmentDocuments)
        updateContent()
    }

    fun onAddAttachmentClicked() {
        messageMutableLiveData.value = Message.FileChooser
    }

    fun onAttachmentFromDeviceClicked() {
        navigationMutableLiveData.value = Navigation.FilesApp(filePicker)
    }

    fun onAddAttachmentFromCameraClicked() {
        navigationMutableLiveData.value = Navigation.CameraApp(filePicker)
    }

    fun onAddAttachmentFromProjectClicked() {
        navigationMutableLiveData.value = Navigation.AttachDocuments(projectId)
    }

    fun onCameraAppResult() {
        processPickedFile { filePicker.processCameraResult() }
    }

    fun onFilesAppResult(result: Intent?) {
        processPickedFile { filePicker.processPickerResult(result) }
    }

    /**
     * Saved items are only marked as deleted by id, while local items are dropped from their
     * lists; any other IAttachment type changes nothing but still refreshes the content.
     */
    fun onRemoveAttachmentClicked(taskAttachment: IAttachment) {
        if (taskAttachment is Attachment) {
            deletedAttachments.add(taskAttachment.id)
        } else if (taskAttachment is AttachmentDocument) {
            deletedDocumentAttachments.add(taskAttachment.id)
        } else if (taskAttachment is AttachmentLocal) {
            localAttachments.removeAll { it.id == taskAttachment.id }
        } else if (taskAttachment is AttachmentDocumentLocal) {
            localDocumentAttachments.removeAll { it.id == taskAttachment.id }
        }
        updateContent()
    }

    /**
     * Only new local items are sent, with documents by id; an absent assignee becomes id 0, though
     * the button is enabled only when an assignee is set.
     */
    fun onCreateClicked() {
        val assigneeId = assignee?.id ?: 0
        val localDocumentAttachmentIds = localDocumentAttachments.map { it.id }
        loadingMutableLiveData.value = true
        addDisposable(DataManager.createTodo(
            projectId,
            name,
            description,
            assigneeId,
            dueDate,
            localAttachments,
            localDocumentAttachmentIds
        )
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                {
                    loadingMutableLiveData.value = true
                    navigationMutableLiveData.value = Navigation.Close },
                { throwable ->
                    loadingMutableLiveData.value = false
                    checkError(throwable)
                }
            )
        )
    }

    /**
     * Saved attachments that were not removed are sent along with new local files. Document ids
     * put local ones first, then the kept saved ones: with saved ids [4, 7], removed [7] and local
     * [9], the result is [9, 4].
     */
    fun onEditClicked() {
        // In create mode this method does nothing.
        if (todoId != null) {
            val assigneeId = assignee?.id ?: 0
            val filteredAttachments = attachments.filter { attachment ->
                deletedAttachments.firstOrNull {
                    it == attachment.id
                } == null
            }
            val localDocumentAttachmentIds = localDocumentAttachments.map { it.id }
            val filteredDocumentAttachments = documentAttachments.filter { documentAttachment ->
                deletedDocumentAttachments.firstOrNull {
                    it == documentAttachment.id
                } == null
            }
            val documentAttachmentIds =
                localDocumentAttachmentIds + filteredDocumentAttachments.map { it.id }
            loadingMutableLiveData.value = true
            addDisposable(
                DataManager.updateTodo(
                    projectId,
                    todoId,
                    name,
                    description,
                    assigneeId,
                    dueDate,
                    localAttachments,
                    filteredAttachments,
                    documentAttachmentIds
                )
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(
                        {
                            loadingMutableLiveData.value = false
                            navigationMutableLiveData.value = Navigation.Close
                        },
                        { throwable ->
                            loadingMutableLiveData.value = false
                            checkError(throwable)
                        }
                    )
            )

        }
    }

    /**
     * Loads contacts for a new task and preselects the one whose id matches the stored user id. If
     * none matches, the assignee stays null and both buttons stay disabled.
     */
    private fun getCreateTodoData() {
        loadingMutableLiveData.value = true
        addDisposable(DataManager.getCreateTodoData()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                { contactGeneralInfo ->
                    loadingMutableLiveData.value = false
                    assignee = contactGeneralInfo.firstOrNull { contact -> contact.id == PreferencesHelper.getUserId() }
                    updateContent()
                    updateComponents()
                },
                { throwable ->
                    loadingMutableLiveData.value = false
                    checkError(throwable)
                }
            )
        )
    }

    private fun getTodo() {
        if (todoId != null) {
            loadingMutableLiveData.value = true
            addDisposable(DataManager.getTodo(projectId, todoId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                    { todo ->
                        loadingMutableLiveData.value = false
                        // Overwrites every form field with the loaded values, so anything typed
                        // before the load finished is replaced.
                        name = todo.name
                        description = todo.description
                        assignee = todo.assignee
                        dueDate = todo.dueDate
                        attachments = todo.attachments
                        documentAttachments = todo.linkedDocuments
                        updateContent()
                        updateComponents()
                    },
                    { throwable ->
                        loadingMutableLiveData.value = false
                        checkError(throwable)
                    }
                )
            )
        }
    }

    private fun setName(name: String) {
        this.name = name
    }

    private fun setDescription(description: String) {
        this.description = description
    }

    private fun setAssignee(assignee: ContactGeneralInfo?) {
        this.assignee = assignee
    }

    private fun setDueDate(dueDate: Long?) {
        this.dueDate = dueDate
    }

    /**
     * Builds the display list from the current fields. Saved items whose ids are in the deleted
     * lists are left out, and each item is flagged as first or last by its position.
     */
    private fun updateContent() {
        val filteredAttachments = attachments.filter { attachment ->
            deletedAttachments.firstOrNull {
                it == attachment.id
            } == null
        }
        val filteredDocumentAttachments = documentAttachments.filter { documentAttachment ->
            deletedDocumentAttachments.firstOrNull {
                it == documentAttachment.id
            } == null
        }
        // New local items come first, followed by the saved ones not marked for removal
        val attachmentList = listOf(localAttachments, localDocumentAttachments, filteredAttachments, filteredDocumentAttachments).flatten()
        // A single item is flagged as both first and last, and an empty list yields no items.
        contentMutableLiveData.value = ContentWrapper(
            name,
            description,
            assignee,
            TaskDueDateListItem(dueDate),
            attachmentList.mapIndexed { index, attachment ->
                TaskAttachmentListItem(attachment, index == 0, index == attachmentList.size - 1)
            }
        )
    }

    private fun updateComponents() {
        // Both buttons share one rule: a non-empty name, where whitespace counts, and a chosen
        // assignee.
        val enabled = name.isNotEmpty() && assignee != null
        createButtonEnabledMutableLiveData.value = enabled
        editButtonEnabledMutableLiveData.value = enabled
    }

    /**
     * processingMethod runs on the io thread; any exception it throws becomes ErrorProcessFile and
     * adds nothing.
     */
    private fun processPickedFile(processingMethod: () -> File) {
        addDisposable(
            Single.fromCallable {
                processingMethod()
            }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                { file ->
                    val id = UUID.randomUUID().toString()
                    // The random id is what onRemoveAttachmentClicked later matches when the user
                    // removes this file.
                    localAttachments.add(0, AttachmentLocal(id, file))
                    updateContent()
                },
                { throwable -> messageMutableLiveData.value = Message.ErrorProcessFile }
            )
        )
    }

    /**
     * Forwards the picker's failure to the UI as a one-shot message.
     */
    override fun onErrorNoMatchingAppInstalled() {
        messageMutableLiveData.value = Message.ErrorNoMatchingAppInstalled
    }

    /**
     * Forwards the camera file failure to the UI as a one-shot message.
     */
    override fun onErrorUnableToCreateCameraFile() {
        messageMutableLiveData.value = Message.ErrorUnableToCreateCameraFile
    }

}
