/*
 * Shows a form for creating or editing a task in a project, as a RecyclerView of name,
 * description, assignee, due date, one row per attachment and a closing add-attachment row. User
 * input from the adapter listener and the file-source bottom sheet is forwarded to
 * CreateTaskViewModel, which pushes back content, editing mode, button states, one-off messages
 * and navigation through LiveData observed in onCreate. Navigation to contacts, files, camera and
 * the attachment picker goes through result launchers whose results are handed back to the view
 * model. Every launcher callback reads viewModel, so it must be assigned in onCreate before any
 * result can arrive.
 */
package com.quarilor.ui.tasks.activity

import android.app.Activity
import android.app.DatePickerDialog
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.activity.result.contract.ActivityResultContracts
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import com.quarilor.model.ListItem
import com.quarilor.R
import com.quarilor.databinding.ActivityCreateTaskBinding
import com.quarilor.model.ContactGeneralInfo
import com.quarilor.model.AttachmentDocumentLocal
import com.quarilor.model.IAttachment
import com.quarilor.ui.BaseActivity
import com.quarilor.ui.general.FileSourceMenuBottomSheetFragment
import com.quarilor.ui.tasks.list.CreateTaskAdapter
import com.quarilor.ui.tasks.viewmodel.CreateTaskViewModel
import com.quarilor.util.FilePicker
import com.quarilor.util.UiUtils
import com.quarilor.util.decoration.ListDecorationHelper

class CreateTaskActivity :
    BaseActivity<ActivityCreateTaskBinding>(ActivityCreateTaskBinding::class),
    CreateTaskAdapter.CreateTaskAdapterListener,
    FileSourceMenuBottomSheetFragment.FileSourceMenuListener {

    private lateinit var adapter: CreateTaskAdapter
    private lateinit var viewModel: CreateTaskViewModel

    /**
     * Launchers are created as field initializers because AndroidX requires
     * registerForActivityResult to be called before the activity reaches the started state.
     */
    private val contactForResult = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) { result ->
        if (result.resultCode == Activity.RESULT_OK) {
            // A canceled result or a missing "contact" extra leaves the current assignee
            // unchanged.
            result.data?.getParcelableExtra<ContactGeneralInfo>("contact")?.let { contact ->
                viewModel.onAssigneeSelected(contact)
            }
        }
    }

    private val attachmentsForResult = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) { result ->
        if (result.resultCode == Activity.RESULT_OK) {
            // The whole returned list is forwarded in one call; a null list means nothing is
            // forwarded.
            result.data?.getParcelableArrayListExtra<AttachmentDocumentLocal>("attachmentDocuments")?.let { attachments ->
                viewModel.onAttachmentsSelected(attachments)
            }
        }
    }

    private val filePickerForResult = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) { result ->
        if (result.resultCode == Activity.RESULT_OK) {
            // The returned intent is passed as is, and it may be null; reading the picked files is
            // left to the view model.
            viewModel.onFilesAppResult(result.data)
        }
    }

    private val cameraForResult = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) { result ->
        if (result.resultCode == Activity.RESULT_OK) {
            // Only the success signal is forwarded, and no data from the returned intent is read
            // here.
            viewModel.onCameraAppResult()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Toolbar
        setSupportActionBar(binding.toolbar)
        supportActionBar?.apply {
            setDisplayHomeAsUpEnabled(true)
            title = ""
        }

        // ViewModel
        val projectId = intent.getIntExtra(EXTRA_PROJECT_ID, 0)
        val todoId = if (intent.hasExtra(EXTRA_TODO_ID)) intent.getIntExtra(EXTRA_TODO_ID, 0) else null
        // ViewModelProvider returns the existing view model after a configuration change, so these
        // factory arguments take effect only on first creation. FilePicker gets the application
        // context rather than the activity.
        viewModel = ViewModelProvider(this, CreateTaskViewModel.Factory(projectId, todoId, FilePicker(applicationContext))).get(CreateTaskViewModel::class.java)

        // Observers are tied to this activity's lifecycle, so updates are delivered only while it
        // is at least started.
        viewModel.getContentLiveData().observe(this) { onContentChanged(it) }
        viewModel.isEditingLiveData().observe(this) { isEditingChanged(it) }
        viewModel.getCreateButtonEnabledLiveData().observe(this) { onCreateButtonEnabledChanged(it) }
        viewModel.getEditButtonEnabledLiveData().observe(this) { onEditButtonEnabledChanged(it) }
        viewModel.getMessageLiveData().observe(this) { onMessageChanged(it) }
        viewModel.getNavigationLiveData().observe(this) { onNavigationChanged(it) }
        viewModel.let { onViewModelReady(it) }

        // List
        adapter = CreateTaskAdapter(this)
        binding.listCreateTask.apply {
            layoutManager = LinearLayoutManager(this@CreateTaskActivity)
            adapter = this@CreateTaskActivity.adapter
            // Each decoration from the helper is added in the order it is returned.
            for (decoration in ListDecorationHelper.createCreateTaskDecorations(this@CreateTaskActivity)) {
                addItemDecoration(decoration)
            }
        }

        // Button
        binding.buttonCreate.setOnClickListener {
            viewModel.onCreateClicked()
        }
        binding.buttonEdit.setOnClickListener {
            viewModel.onEditClicked()
        }
    }

    /**
     * Shows the loading overlay while isLoading is true and removes it from layout otherwise.
     */
    override fun onLoadingChanged(isLoading: Boolean) {
        binding.viewLoading.root.visibility = if (isLoading) View.VISIBLE else View.GONE
    }

    /*
     * ViewModel callbacks
     */

    private fun onContentChanged(contentWrapper: CreateTaskViewModel.ContentWrapper) {
        // Rows are always rebuilt in a fixed order. With two attachments there are seven rows:
        // four fixed rows, two attachment rows, and the add row at index 6.
        val listItems: MutableList<ListItem<Any?>> = mutableListOf()
        listItems.add(ListItem(CreateTaskAdapter.VIEW_TYPE_NAME, contentWrapper.name))
        listItems.add(ListItem(CreateTaskAdapter.VIEW_TYPE_DESCRIPTION, contentWrapper.description))
        listItems.add(ListItem(CreateTaskAdapter.VIEW_TYPE_ASSIGNEE, contentWrapper.assignee))
        listItems.add(ListItem(CreateTaskAdapter.VIEW_TYPE_DUE_DATE, contentWrapper.dueDate))
        listItems.addAll(contentWrapper.attachmentListItems.map { ListItem<Any?>(CreateTaskAdapter.VIEW_TYPE_ATTACHMENT, it) })
        listItems.add(ListItem(CreateTaskAdapter.VIEW_TYPE_ADD_ATTACHMENT, null))

        // The adapter must not be updated while the list is computing its layout
        if (binding.listCreateTask.isComputingLayout) {
            // The post runs after the current layout pass. It captures this listItems, so the
            // deferred update still shows the content from this call.
            binding.listCreateTask.post {
                adapter.setData(listItems)
            }
        } else {
            adapter.setData(listItems)
        }
    }

    /**
     * The Create and Edit buttons are never visible together: editing shows only Edit, and
     * creating shows only Create.
     */
    private fun isEditingChanged(isEditing: Boolean) {
        binding.buttonCreate.visibility = if (isEditing) View.GONE else View.VISIBLE
        binding.buttonEdit.visibility = if (isEditing) View.VISIBLE else View.GONE

        supportActionBar?.title = if (isEditing) getString(R.string.editTodo_title) else getString(R.string.createTodo_title)
    }

    private fun onCreateButtonEnabledChanged(isEnabled: Boolean) {
        binding.buttonCreate.isEnabled = isEnabled
    }

    private fun onEditButtonEnabledChanged(isEnabled: Boolean) {
        binding.buttonEdit.isEnabled = isEnabled
    }

    private fun onMessageChanged(message: CreateTaskViewModel.Message) {
        when (message) {
            is CreateTaskViewModel.Message.DatePicker -> {
                // Year, month and day come from the message unchanged. DatePickerDialog counts
                // months from zero, and the picked month reaches onDueDatePicked in the same
                // zero-based form.
                val dialog = DatePickerDialog(
                    this,
                    { _, pickedYear, pickedMonth, pickedDay -> viewModel.onDueDatePicked(pickedYear, pickedMonth, pickedDay) },
                    message.year,
                    message.month,
                    message.day
                )
                // minDate is in epoch milliseconds; earlier days cannot be selected in the picker.
                dialog.datePicker.minDate = message.minDate
                dialog.show()
            }
            is CreateTaskViewModel.Message.FileChooser -> {
                // The sheet's choices come back through the FileSourceMenuListener methods near
                // the end of this class.
                FileSourceMenuBottomSheetFragment.newInstance(true).let {
                    it.show(supportFragmentManager, null)
                }
            }
            is CreateTaskViewModel.Message.ErrorNoMatchingAppInstalled -> showToast(R.string.general_error_invalidSource)
            is CreateTaskViewModel.Message.ErrorProcessFile -> showToast(R.string.taskDetail_errorProcessFile)
            is CreateTaskViewModel.Message.ErrorUnableToCreateCameraFile -> showToast(R.string.general_error_cameraFile)
        }
    }

    private fun onNavigationChanged(navigation: CreateTaskViewModel.Navigation) {
        when (navigation) {
            is CreateTaskViewModel.Navigation.Contacts -> {
                contactForResult.launch(ProjectContactsActivity.getIntent(this))
            }
            is CreateTaskViewModel.Navigation.FilesApp -> {
                val intent = navigation.filePicker.createPickerIntent(false)
                // If no picker intent can be built, nothing is launched and no message is shown
                // here.
                if (intent != null) {
                    filePickerForResult.launch(intent)
                }
            }
            is CreateTaskViewModel.Navigation.CameraApp -> {
                val intent = navigation.filePicker.createCameraIntent()
                // As with the files app, a null camera intent means nothing is launched.
                if (intent != null) {
                    cameraForResult.launch(intent)
                }
            }
            is CreateTaskViewModel.Navigation.AttachDocuments -> {
                // The project id comes from the navigation event, not from the intent extras.
                attachmentsForResult.launch(AttachmentPickerActivity.getIntent(this, navigation.projectId))
            }
            is CreateTaskViewModel.Navigation.Close -> {
                // The activity finishes without setting a result for its caller.
                finish()
            }
        }
    }

    /*
     * CreateTaskAdapter.CreateTaskAdapterListener
     */

    override fun onNameChanged(name: String) {
        viewModel.onNameChanged(name)
    }

    override fun onDescriptionChanged(description: String) {
        viewModel.onDescriptionChanged(description)
    }

    override fun onAssigneeClicked() {
        viewModel.onAssigneeClicked()
    }

    override fun onDueDateClicked() {
        viewModel.onDueDateClicked()
    }

    override fun onDueDateClearClicked() {
        viewModel.onDueDateClearClicked()
    }

    override fun onAddAttachmentClicked() {
        viewModel.onAddAttachmentClicked()
    }

    override fun onRemoveAttachmentClicked(taskAttachment: IAttachment) {
        viewModel.onRemoveAttachmentClicked(taskAttachment)
    }

    override fun closeKeyboard() {
        // Lets list rows hide the soft keyboard through the adapter listener.
        UiUtils.hideKeyboard(this)
    }

    /*
     * FileSourceMenuBottomSheetFragment.FileSourceMenuListener
     */

    override fun onDeviceClicked() {
        // This and the two handlers below only forward the chosen source to the view model, which
        // then emits the matching navigation event.
        viewModel.onAttachmentFromDeviceClicked()
    }

    override fun onCameraClicked() {
        viewModel.onAddAttachmentFromCameraClicked()
    }

    override fun onProjectClicked() {
        viewModel.onAddAttachmentFromProjectClicked()
    }

    /*
     * Companion object
     */

    companion object {

        /**
         * Both keys are shared by getIntent, which writes them, and onCreate, which reads them.
         */
        private const val EXTRA_PROJECT_ID = "projectId"
        private const val EXTRA_TODO_ID = "todoId"

        // Create intent

        fun getIntent(context: Context, projectId: Int, todoId: Int?): Intent {
            return Intent(context, CreateTaskActivity::class.java).also {
                it.putExtra(EXTRA_PROJECT_ID, projectId)
                if (todoId != null) {
                    it.putExtra(EXTRA_TODO_ID, todoId)
                }
            }
        }
    }
}
