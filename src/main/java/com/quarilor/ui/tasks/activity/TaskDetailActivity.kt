/*
 * Shows the detail screen for one workflow task. The screen is a list of a document, the activity,
 * response options, a comment, and attachments, plus a respond button. The ids passed through the
 * launch Intent build a TaskDetailViewModel, and this activity only renders that view model's
 * LiveData outputs. Adapter clicks and button taps are forwarded to the view model without
 * processing. Navigation, dialogs, toasts and camera or file-picker launches happen only when the
 * view model emits them, and picker results go back to it through onActivityResult.
 */
package com.quarilor.ui.tasks.activity

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AlertDialog
import androidx.lifecycle.ViewModelProvider
import com.quarilor.model.ListItem
import com.quarilor.R
import com.quarilor.databinding.ActivityTaskDetailBinding
import com.quarilor.databinding.ViewDialogTaskDetailAttachmentBinding
import com.quarilor.model.AttachmentPreview
import com.quarilor.model.DocumentRevision
import com.quarilor.ui.BaseActivity
import com.quarilor.ui.documents.activity.DocumentDetailActivity
import com.quarilor.ui.tasks.list.TaskDetailAdapter
import com.quarilor.ui.tasks.model.TaskOptionListItem
import com.quarilor.ui.tasks.viewmodel.TaskDetailViewModel
import com.quarilor.ui.tileviewer.activity.DocumentViewerActivity
import com.quarilor.util.DividerDecoration
import com.quarilor.util.ExternalAppHandler
import com.quarilor.util.FilePicker

class TaskDetailActivity : BaseActivity<ActivityTaskDetailBinding>(
    ActivityTaskDetailBinding::class
), TaskDetailAdapter.TaskDetailClickListener {

    //region Properties Values

    private lateinit var viewModel: TaskDetailViewModel
    /**
     * Both lateinit fields are assigned in onCreate, so no other member may run before onCreate.
     */
    private lateinit var adapter: TaskDetailAdapter

    //endregion

    //region Lifecycle

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Process intent extras
        val projectId = intent.getIntExtra(EXTRA_PROJECT_ID, 0)
        // A missing or null id extra reaches the view model as 0, the default given here.
        val workflowId = intent.getIntExtra(EXTRA_WORKFLOW_ID, 0)
        val activityId = intent.getIntExtra(EXTRA_ACTIVITY_ID, 0)
        val documentId = intent.getIntExtra(EXTRA_DOCUMENT_ID, 0)

        // Create View Model with factory
        val filePicker = FilePicker(applicationContext)

        val factory = TaskDetailViewModel.Factory(projectId, workflowId, activityId, documentId, filePicker)
        // ViewModelProvider returns the existing instance across configuration changes, so the
        // factory's ids and FilePicker only take effect when the view model is first created.
        viewModel = ViewModelProvider(this, factory).get(TaskDetailViewModel::class.java)
        onViewModelReady(viewModel)

        // Observe View Model (LiveData)
        viewModel.fullscreenErrorVisibleLiveData.observe(this, ::onFullscreenErrorVisibleChanged)
        // LiveData delivers values only once the activity is at least started, so these observers
        // can be registered before the adapter is created below without onListDataChanged seeing
        // an uninitialised adapter.
        viewModel.listDataLiveData.observe(this, ::onListDataChanged)
        viewModel.titleLiveData.observe(this, ::onTitleChanged)
        viewModel.canRespondLiveData.observe(this, ::onCanRespondChanged)
        viewModel.errorLiveData.observe(this, ::onErrorOccurred)
        viewModel.closeScreenLiveData.observe(this) { onCloseScreen() }
        viewModel.messageLiveData.observe(this, ::onMessage)
        viewModel.navigationLiveData.observe(this, ::onNavigationRequested)

        // Initialize UI
        setSupportActionBar(binding.toolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)

        // Initialize RecyclerView
        adapter = TaskDetailAdapter(this)
        binding.recyclerViewTask.also {
            it.adapter = adapter
            // The predicate is true only for positions 1 and 2. With a document at the top these
            // are the activity and the first option, and without one they are the first two
            // options (activity at 0).
            it.addItemDecoration(DividerDecoration(this, true) { position ->
                position in listOf(1, 2)
            })
        }

        binding.buttonRespond.setOnClickListener {
            viewModel.onRespondClicked()
        }
    }

    //endregion

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // The request codes must match those passed to startActivityForResult in
        // onNavigationRequested. A cancelled or failed result is dropped without telling the view
        // model.
        when (requestCode) {
            REQUEST_IMAGE_CAPTURE -> {
                if (resultCode == Activity.RESULT_OK) {
                    // No Intent data is passed for the camera case; the view model is only
                    // notified that capture succeeded.
                    viewModel.onCameraResult()
                }
            }
            REQUEST_IMAGE_PICKER -> {
                if (resultCode == Activity.RESULT_OK) {
                    viewModel.onDeviceFileResult(data)
                }
            }
            else -> {
                // Unrecognised request codes are left to the superclass.
                super.onActivityResult(requestCode, resultCode, data)
            }
        }
    }

    //region Loading

    override fun onLoadingChanged(isLoading: Boolean) {
        // The loading overlay is shown or hidden purely from the flag the base class reports.
        binding.viewLoading.root.visibility = if (isLoading) View.VISIBLE else View.GONE
    }

    //endregion

    //region TaskDetailAdapter Listener

    override fun onDocumentClicked(document: DocumentRevision) {
        viewModel.onDocumentClicked(document)
    }

    override fun onOptionClicked(option: TaskOptionListItem) {
        viewModel.onOptionClicked(option)
    }

    override fun onCommentEdited(comment: String) {
        viewModel.onCommentEdited(comment)
    }

    override fun onAddAttachmentClicked() {
        viewModel.onAddAttachmentClicked()
    }

    override fun onRemoveAttachmentClicked(attachment: AttachmentPreview) {
        viewModel.onRemoveAttachmentClicked(attachment)
    }

    //endregion

    //region State changes handlers

    private fun onFullscreenErrorVisibleChanged(isVisible: Boolean) {
        binding.textViewError.visibility = if (isVisible) View.VISIBLE else View.GONE
    }

    // List item view types: 1 document, 3 activity instance, 4 option, 5 comment,
    // 6 add attachment, 7 attachment, 8 unsupported
    private fun onListDataChanged(listData: TaskDetailViewModel.ListData) {
        // Items are appended in a fixed order: optional document, one activity item, every option,
        // optional comment, optional add-attachment row, every attachment, optional unsupported
        // row. For example, a document, two options, the comment, the add row and one attachment
        // give seven items, with options at positions 2 and 3.
        val list = mutableListOf<ListItem<*>>()

        listData.document?.let {
            list += ListItem(TaskDetailAdapter.TYPE_DOCUMENT, it)
        }

        // The activity item is always added, so the list is never empty even with no options or
        // attachments.
        list += ListItem(TaskDetailAdapter.TYPE_ACTIVITY, listData.activityInstance)

        list += listData.options.map { ListItem(TaskDetailAdapter.TYPE_OPTION, it) }

        if (listData.showComment) {
            list += ListItem(TaskDetailAdapter.TYPE_COMMENT, listData.comment)
        }

        if (listData.showAddAttachment) {
            // The add-attachment and unsupported rows carry no payload; their view type alone
            // drives the adapter.
            list += ListItem(TaskDetailAdapter.TYPE_ADD_ATTACHMENT, null)
        }

        list += listData.attachments.map { ListItem(TaskDetailAdapter.TYPE_ATTACHMENT, it) }

        if (listData.showUnsupported) {
            list += ListItem(TaskDetailAdapter.TYPE_UNSUPPORTED, null)
        }

        // The whole list is rebuilt and replaced on every emission rather than updated item by
        // item.
        adapter.setData(list)
    }

    private fun onTitleChanged(title: String) {
        setTitle(title)
    }

    private fun onCanRespondChanged(canRespond: Boolean) {
        binding.buttonRespond.visibility = if (canRespond) View.VISIBLE else View.GONE
    }

    private fun onErrorOccurred(error: TaskDetailViewModel.Error) {
        // Each view model error maps to a toast only; the screen stays open and its state is
        // unchanged.
        when (error) {
            TaskDetailViewModel.Error.NO_OPTION_SELECTED -> {
                showToast(R.string.taskDetail_errorNoOptionSelected)
            }
            TaskDetailViewModel.Error.NO_MATCHING_APP_INSTALLED -> {
                showToast(R.string.general_error_invalidSource)
            }
            TaskDetailViewModel.Error.UNABLE_TO_CREATE_CAMERA_FILE -> {
                showToast(R.string.general_error_cameraFile)
            }
            TaskDetailViewModel.Error.PICKED_FILE_PROCESSING -> {
                showToast(R.string.taskDetail_errorProcessFile)
            }
        }
    }

    private fun onCloseScreen() {
        // Closing is driven by the view model, for example after a response is handled there; the
        // value emitted is ignored.
        finish()
    }

    private fun onMessage(message: TaskDetailViewModel.Message) {
        when (message) {
            TaskDetailViewModel.Message.ATTACHMENT_SOURCE -> {
                // The dialog view is inflated without a parent because AlertDialog attaches it
                // itself.
                val dialogBinding = ViewDialogTaskDetailAttachmentBinding.inflate(layoutInflater, null, false)
                val dialog = AlertDialog.Builder(this)
                    .setTitle(R.string.taskDetail_attachmentDialog_title)
                    .setView(dialogBinding.root)
                    .show()

                // Each source button forwards the choice and then dismisses the dialog, so at most
                // one source is picked per dialog.
                dialogBinding.buttonDevice.setOnClickListener {
                    viewModel.onAddAttachmentFromDeviceClicked()
                    dialog.dismiss()
                }
                dialogBinding.buttonCamera.setOnClickListener {
                    viewModel.onAddAttachmentFromCameraClicked()
                    dialog.dismiss()
                }
            }
        }
    }

    private fun onNavigationRequested(navigation: TaskDetailViewModel.Navigation) {
        when (navigation) {
            is TaskDetailViewModel.Navigation.ExternalPdf -> {
                // If no PDF reader can open the file, the document opens in the app's own viewer
                // instead.
                ExternalAppHandler.openPdf(
                    this, navigation.uri,
                    notSupported = {
                        if (resources.getBoolean(R.bool.isTablet)) {
                            // On tablets the fallback opens the tile viewer, and on other devices
                            // it opens the document detail screen. Both receive the same project,
                            // folder and revision fields.
                            startActivity(
                                DocumentViewerActivity.getIntent(
                                    this,
                                    navigation.projectId,
                                    navigation.folderId,
                                    navigation.revision.id,
                                    navigation.revision.documentName,
                                    navigation.revision.revisionId,
                                    navigation.revision.revisionNumber,
                                    navigation.revision.fileGuid
                                )
                            )
                        } else {
                            startActivity(
                                DocumentDetailActivity.getIntent(
                                    this,
                                    navigation.projectId,
                                    navigation.folderId,
                                    navigation.revision.id,
                                    navigation.revision.documentName,
                                    navigation.revision.revisionId,
                                    navigation.revision.revisionNumber,
                                    navigation.revision.fileGuid
                                )
                            )
                        }
                    }
                )
            }
            is TaskDetailViewModel.Navigation.TileViewer -> {
                // The tile viewer is opened with the id collection carried by the navigation event
                // instead of a single revision.
                startActivity(
                    DocumentViewerActivity.getIntent(
                        this,
                        navigation.projectId,
                        navigation.ids
                    )
                )
            }
            is TaskDetailViewModel.Navigation.DeviceCamera -> {
                // If the FilePicker cannot build a camera Intent it returns null, and nothing is
                // launched.
                navigation.filePicker.createCameraIntent()?.also { intent ->
                    startActivityForResult(intent, REQUEST_IMAGE_CAPTURE)
                }
            }
            is TaskDetailViewModel.Navigation.DeviceFiles -> {
                // Likewise, a null picker Intent means no picker is shown and no result will
                // arrive.
                navigation.filePicker.createPickerIntent()?.also { intent ->
                    startActivityForResult(intent, REQUEST_IMAGE_PICKER)
                }
            }
        }
    }

    //endregion

    //region Companion

    companion object {
        /**
         * These keys are shared by getIntent and onCreate, so both sides must use the same names.
         */
        private const val EXTRA_PROJECT_ID = "projectId"
        private const val EXTRA_WORKFLOW_ID = "workflowId"
        private const val EXTRA_ACTIVITY_ID = "activityId"
        private const val EXTRA_DOCUMENT_ID = "documentId"
        /**
         * Distinct request codes let onActivityResult tell camera results from file-picker
         * results.
         */
        private const val REQUEST_IMAGE_CAPTURE = 100
        private const val REQUEST_IMAGE_PICKER = 101

        /**
         * workflowId and documentId are nullable here, while the other two ids are required.
         * onCreate reads all four with getIntExtra, so a null value arrives as 0.
         */
        fun getIntent(context: Context, projectId: Int, workflowId: Int?, activityId: Int, documentId: Int?) =
            Intent(context, TaskDetailActivity::class.java).also {
                it.putExtra(EXTRA_PROJECT_ID, projectId)
                it.putExtra(EXTRA_WORKFLOW_ID, workflowId)
                it.putExtra(EXTRA_ACTIVITY_ID, activityId)
                it.putExtra(EXTRA_DOCUMENT_ID, documentId)
            }
    }

    //endregion

}
