/*
 * Shows an editable form for one document being uploaded or edited, built entirely from state that
 * UploadDocumentViewModel publishes. onCreate turns the fragment arguments into the view model's
 * factory inputs, and onViewCreated subscribes to three LiveData streams and attaches a
 * RecyclerView adapter. Each data emission is flattened into a list of typed rows for the adapter.
 * User edits come back through the adapter listener callbacks and go to the view model, except
 * "apply to all", which goes to the host. Navigation and message emissions open a document picker
 * activity or date and time dialogs, whose results are also passed back to the view model.
 */
package com.quarilor.ui.documents.fragment

import android.app.Activity
import android.app.DatePickerDialog
import android.app.TimePickerDialog
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.view.isVisible
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import com.quarilor.model.ListItem
import com.quarilor.databinding.FragmentUploadDocumentBinding
import com.quarilor.model.Document
import com.quarilor.model.ProjectDocumentStatus
import com.quarilor.ui.BaseFragment
import com.quarilor.ui.documents.activity.SelectDocumentActivity
import com.quarilor.ui.documents.list.UploadDocumentAdapter
import com.quarilor.ui.documents.list.model.InputMetaDataAddressListItem
import com.quarilor.ui.documents.list.model.InputMetaDataCheckboxListItem
import com.quarilor.ui.documents.list.model.InputMetaDataChoiceListItem
import com.quarilor.ui.documents.list.model.InputMetaDataCurrencyListItem
import com.quarilor.ui.documents.list.model.InputMetaDataDateTimeListItem
import com.quarilor.ui.documents.list.model.InputMetaDataNumberListItem
import com.quarilor.ui.documents.list.model.InputMetaDataRatingListItem
import com.quarilor.ui.documents.list.model.InputMetaDataTextListItem
import com.quarilor.ui.documents.list.model.InputNameListItem
import com.quarilor.ui.documents.list.model.InputStatusListItem
import com.quarilor.ui.documents.viewmodel.UploadDocumentViewModel
import com.quarilor.util.UiUtils
import com.quarilor.util.decoration.ListDecorationHelper

class UploadDocumentFragment : BaseFragment<FragmentUploadDocumentBinding>(
    FragmentUploadDocumentBinding::class
), UploadDocumentAdapter.UploadDocumentAdapterListener {

    /**
     * Argument keys. newInstance writes an optional value only when it is non-null, so a missing
     * key is how null is represented when onCreate reads the arguments back.
     */
    companion object {
        private const val EXTRA_IS_EDIT_DOCUMENT = "isEditDocument"
        private const val EXTRA_DOCUMENT_INDEX = "documentIndex"
        private const val EXTRA_FOLDER_ID = "folderId"

        fun newInstance(isEditDocument: Boolean, documentIndex: Int? = null, folderId: Int?): UploadDocumentFragment {
            return UploadDocumentFragment().apply {
                arguments = Bundle().also { arguments ->
                    arguments.putBoolean(EXTRA_IS_EDIT_DOCUMENT, isEditDocument)
                    // When documentIndex is null no key is stored, and onCreate falls back to 0.
                    documentIndex?.also { arguments.putInt(EXTRA_DOCUMENT_INDEX, it) }
                    folderId?.also { arguments.putInt(EXTRA_FOLDER_ID, it) }
                }
            }
        }
    }

    /**
     * Set only if the host context implements the interface; otherwise apply-to-all clicks are
     * silently dropped.
     */
    private var listener: UploadDocumentFragmentListener? = null
    private lateinit var adapter: UploadDocumentAdapter

    private lateinit var viewModel: UploadDocumentViewModel

    override fun onAttach(context: Context) {
        super.onAttach(context)

        // A safe cast gives null instead of throwing when the host does not implement the
        // listener.
        listener = context as? UploadDocumentFragmentListener
    }

    override fun onDetach() {
        // Cleared before super so no reference to the host outlives the attachment.
        listener = null

        super.onDetach()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        val isEditDocument = arguments?.getBoolean(EXTRA_IS_EDIT_DOCUMENT, false) ?: false
        // A missing index becomes 0, so newInstance(true, null, 5) ends up editing index 0.
        val documentIndex = arguments?.getInt(EXTRA_DOCUMENT_INDEX, 0) ?: 0
        // getInt cannot return null, so containsKey is what separates "no folder" from a real
        // folder id of 0.
        val folderId = if (arguments?.containsKey(EXTRA_FOLDER_ID) == true) {
            arguments?.getInt(EXTRA_FOLDER_ID, 0)
        } else {
            null
        }

        val factory = UploadDocumentViewModel.Factory(isEditDocument, documentIndex, folderId)
        // The provider is scoped to this fragment, so after a configuration change it returns the
        // existing view model and the factory arguments are not used again.
        viewModel = ViewModelProvider(this, factory)[UploadDocumentViewModel::class.java]
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        onViewModelReady(viewModel)

        // LiveData delivers values only once the view lifecycle is started, which happens after
        // this method returns, so the adapter below is assigned before onUploadDocumentDataChanged
        // first runs.
        viewModel.uploadDocumentDataLiveData.observe(viewLifecycleOwner) { onUploadDocumentDataChanged(it) }
        viewModel.navigationLiveData.observe(viewLifecycleOwner) { onNavigationRequested(it) }
        viewModel.messageLiveData.observe(viewLifecycleOwner) { onMessageChanged(it) }

        // The fragment itself receives every row callback from the adapter.
        adapter = UploadDocumentAdapter(this)

        binding.listMetaData.layoutManager = LinearLayoutManager(view.context)
        binding.listMetaData.adapter = adapter
        binding.listMetaData.addItemDecoration(ListDecorationHelper.createUploadDocumentDecoration(view.context))
    }

    override fun onLoadingChanged(isLoading: Boolean) {
        binding.viewLoading.root.isVisible = isLoading
    }

    /**
     * Rebuilds the whole row list on every emission in a fixed order: general info, revision,
     * name, status, description, then each form's header followed by its fields. For example, a
     * wrapper with no general info, revision or name and one form holding a text field and a
     * rating field gives view types 2, 3, 4, 5, 12.
     */
    private fun onUploadDocumentDataChanged(uploadDocumentWrapper: UploadDocumentViewModel.UploadDocumentWrapper) {
        // The first argument of each ListItem is the adapter's view type
        val listItems = mutableListOf<ListItem<*>>().apply {
            uploadDocumentWrapper.uploadDocumentGeneralInfoListItem?.also {
                add(ListItem(0, it))
            }

            uploadDocumentWrapper.revisionListItem?.also {
                add(ListItem(13, it))
            }

            // The name row is added only when a name exists; whether it can be edited and its
            // extension travel with it.
            uploadDocumentWrapper.name?.also {
                add(
                    ListItem(
                        1,
                        InputNameListItem(uploadDocumentWrapper.name, uploadDocumentWrapper.canEditName, uploadDocumentWrapper.extension)
                    )
                )
            }

            // Status and description rows are added on every emission, whatever the wrapper holds.
            add(ListItem(2, InputStatusListItem(uploadDocumentWrapper.selectedStatus, uploadDocumentWrapper.statuses)))
            add(ListItem(3, uploadDocumentWrapper.description))

            for ((inputMetaDataForm, metaDataItems) in uploadDocumentWrapper.inputMetaDataItems) {
                // A header row carrying the form name comes before that form's fields.
                add(ListItem(4, inputMetaDataForm.form.name))

                metaDataItems.forEach {
                    // The when has no else branch, so a field item of any other type produces no
                    // row.
                    when (it) {
                        is InputMetaDataTextListItem -> add(ListItem(5, it))
                        is InputMetaDataNumberListItem -> add(ListItem(6, it))
                        is InputMetaDataCurrencyListItem -> add(ListItem(7, it))
                        is InputMetaDataDateTimeListItem -> add(ListItem(8, it))
                        is InputMetaDataCheckboxListItem -> add(ListItem(9, it))
                        is InputMetaDataChoiceListItem -> add(ListItem(10, it))
                        is InputMetaDataAddressListItem -> add(ListItem(11, it))
                        is InputMetaDataRatingListItem -> add(ListItem(12, it))
                    }
                }
            }
        }

        // RecyclerView rejects adapter updates made while it is computing layout. In that case
        // post defers setData until the current pass has finished on the main thread.
        if (binding.listMetaData.isComputingLayout) {
            // Give the RecyclerView some time to finish calculating its layout before setting the new data
            binding.listMetaData.post {
                adapter.setData(listItems)
            }
        } else {
            // RecyclerView has finished calculating its layout, so we can easily set the new data
            adapter.setData(listItems)
        }
    }

    private fun onNavigationRequested(navigation: UploadDocumentViewModel.Navigation) {
        when (navigation) {
            is UploadDocumentViewModel.Navigation.SelectDocument -> {
                // With no context, for example after detach, the request is dropped.
                context?.also {
                    // The chosen document is returned through selectDocumentResult, not through
                    // this method.
                    selectDocumentResult.launch(SelectDocumentActivity.getIntent(it, navigation.folderId, navigation.extension))
                }
            }
        }
    }

    private fun onMessageChanged(message: UploadDocumentViewModel.Message) {
        when (message) {
            is UploadDocumentViewModel.Message.DatePicker -> {
                context?.also {
                    // Android's DatePickerDialog uses 0-based months both when it is opened and
                    // when it reports back, so March arrives in onDatePicked as month 2.
                    val datePickerDialog = DatePickerDialog(
                        it,
                        { _, year, month, day ->
                            viewModel.onDatePicked(year, month, day)
                        },
                        message.year, message.month, message.day
                    )
                    datePickerDialog.show()
                }
            }

            is UploadDocumentViewModel.Message.TimePicker -> {
                context?.also {
                    // The hour is 0 to 23 whatever the display format. is24HourFormat only changes
                    // how the dialog presents it.
                    val timePickerDialog = TimePickerDialog(
                        it,
                        { _, hour, minutes ->
                            viewModel.onTimePicked(hour, minutes)
                        },
                        message.hour, message.minutes, message.is24HourFormat
                    )
                    timePickerDialog.show()
                }
            }
        }
    }

    /**
     * Registered as a property initializer so it happens while the fragment is being constructed.
     * The Activity Result API requires registration before the fragment is started.
     */
    private val selectDocumentResult: ActivityResultLauncher<Intent> = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
        when (result.resultCode) {
            Activity.RESULT_OK -> {
                // An OK result with no intent data or no "document" extra leaves the view model
                // untouched.
                result.data?.also { data ->
                    data.getParcelableExtra<Document?>("document")?.also {
                        viewModel.onDocumentForRevisionSelected(it)
                    }
                }
            }

            // A cancel is reported as null so the view model learns the selection ended without a
            // document. Any result code other than OK or cancel is ignored.
            Activity.RESULT_CANCELED -> {
                viewModel.onDocumentForRevisionSelected(null)
            }
        }
    }

    /**
     * The only callback that goes to the host instead of the view model. It does nothing when the
     * host has no listener.
     */
    override fun onApplyToAllUploadsClicked() {
        listener?.onApplyToAllUploadsClicked()
    }

    override fun onNameChanged(name: String) {
        viewModel.onNameChanged(name)
    }

    override fun onDescriptionChanged(description: String) {
        viewModel.onDescriptionChanged(description)
    }

    override fun onStatusChanged(projectDocumentStatus: ProjectDocumentStatus) {
        viewModel.onStatusSelected(projectDocumentStatus)
    }

    /**
     * The formId and fieldId pair that identifies a metadata field is passed unchanged to the view
     * model. The callbacks below follow the same pattern.
     */
    override fun onMetaDataInputChanged(formId: Int, fieldId: Int, content: String) {
        viewModel.onMetaDataInputChanged(formId, fieldId, content)
    }

    override fun onMetaDataInputHasFocus(formId: Int, fieldId: Int) {
        viewModel.onMetaDataInputHasFocus(formId, fieldId)
    }

    override fun onMetaDataInputLostFocus(formId: Int, fieldId: Int) {
        viewModel.onMetaDataInputLostFocus(formId, fieldId)
    }

    override fun onMetaDataInputClicked(formId: Int, fieldId: Int) {
        viewModel.onMetaDataInputClicked(formId, fieldId)
    }

    override fun onMetaDataInputCleared(formId: Int, fieldId: Int) {
        viewModel.onMetaDataInputCleared(formId, fieldId)
    }

    override fun onMetaDataInputChecked(formId: Int, fieldId: Int, isChecked: Boolean) {
        viewModel.onMetaDataInputChecked(formId, fieldId, isChecked)
    }

    override fun onMetaDataInputSelected(formId: Int, fieldId: Int, selectedItemId: Int) {
        viewModel.onMetaDataInputSelected(formId, fieldId, selectedItemId)
    }

    override fun onMetaDataInputRatingChanged(formId: Int, fieldId: Int, rating: Float) {
        viewModel.onMetaDataInputRatingChanged(formId, fieldId, rating)
    }

    override fun closeKeyboard() {
        // Does nothing when the fragment is not attached to an activity.
        activity?.also { UiUtils.hideKeyboard(it) }
    }

    override fun onRevisionToggleCheckedChanged(isChecked: Boolean) {
        viewModel.onRevisionToggleCheckedChanged(isChecked)
    }

    override fun onRevisionForDocumentClicked() {
        viewModel.onRevisionForDocumentClicked()
    }

    override fun onReplaceRevisionToggleCheckedChanged(isChecked: Boolean) {
        viewModel.onReplaceRevisionToggleCheckedChanged(isChecked)
    }

    override fun onRenameRevisionToggleCheckedChanged(isChecked: Boolean) {
        viewModel.onRenameRevisionToggleCheckedChanged(isChecked)
    }

    /**
     * Implemented by the hosting context, which onAttach looks up.
     */
    interface UploadDocumentFragmentListener {
        fun onApplyToAllUploadsClicked()
    }
}
