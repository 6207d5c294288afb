/*
 * Backs the screen that edits one file of an upload flow, chosen by documentIndex, by turning user
 * events into updates on a shared UploadDocumentsFlowHelper. Each metadata handler finds an item
 * by form and field id, builds a changed copy and writes it back with helper.setMetaData.
 * updateContent rebuilds one UploadDocumentWrapper from the helper's data at start, on
 * onContentUpdated and after some revision events. Date and time fields use a picker exchange:
 * picker messages go out, and the target field and mode stay in this object's fields until
 * onDatePicked or onTimePicked writes the result.
 */
package com.quarilor.ui.documents.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.quarilor.model.Document
import com.quarilor.model.MetaDataAddressChild
import com.quarilor.model.MetaDataChoice
import com.quarilor.model.MetaDataCurrency
import com.quarilor.model.MetaDataDateTime
import com.quarilor.model.MetaDataNumber
import com.quarilor.model.MetaDataText
import com.quarilor.model.ProjectDocumentStatus
import com.quarilor.model.RepositoryLink
import com.quarilor.ui.BaseViewModel
import com.quarilor.ui.documents.list.model.IInputMetaDataListItem
import com.quarilor.ui.documents.list.model.ITextInputMetaDataListItem
import com.quarilor.ui.documents.list.model.InputMetaDataAddressListItem
import com.quarilor.ui.documents.list.model.InputMetaDataCheckboxListItem
import com.quarilor.ui.documents.list.model.InputMetaDataChoiceListItem
import com.quarilor.ui.documents.list.model.InputMetaDataCurrencyListItem
import com.quarilor.ui.documents.list.model.InputMetaDataDateTimeListItem
import com.quarilor.ui.documents.list.model.InputMetaDataNumberListItem
import com.quarilor.ui.documents.list.model.InputMetaDataRatingListItem
import com.quarilor.ui.documents.list.model.InputMetaDataTextListItem
import com.quarilor.ui.documents.list.model.UploadDocumentGeneralInfoListItem
import com.quarilor.ui.documents.list.model.UploadDocumentRevisionListItem
import com.quarilor.ui.documents.model.UploadDocumentsFlowHelper
import com.quarilor.util.DateTimeUtils
import com.quarilor.util.SingleLiveEvent
import java.util.Calendar

/**
 * isEditDocument suppresses the "file n of m" item, and a null folderId makes both revision toggle
 * and revision click handlers do nothing.
 */
class UploadDocumentViewModel(
    private val isEditDocument: Boolean,
    private val documentIndex: Int,
    private val folderId: Int?
) : BaseViewModel(),
    UploadDocumentsFlowHelper.UploadDocumentsFlowHelperListener {

    /**
     * Ignores modelClass and always builds an UploadDocumentViewModel from the three stored
     * values, so the unchecked cast holds only when that class is requested.
     */
    class Factory(
        private val isEditDocument: Boolean,
        private val documentIndex: Int,
        private val folderId: Int?
    ) : ViewModelProvider.Factory {
        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            return UploadDocumentViewModel(isEditDocument, documentIndex, folderId) as T
        }
    }

    sealed class Navigation {
        /**
         * Carries the current file's extension so the picker can offer matching documents in the
         * given folder.
         */
        class SelectDocument(val folderId: Int, val extension: String) : Navigation()
    }

    sealed class Message {
        /**
         * month is Calendar's zero-based MONTH, because it comes from calendar.get and returns
         * unchanged into calendar.set in onDatePicked.
         */
        data class DatePicker(val year: Int, val month: Int, val day: Int) : Message()
        data class TimePicker(val hour: Int, val minutes: Int, val is24HourFormat: Boolean) : Message()
    }

    /**
     * Snapshot of everything the screen renders; optional items are null when their section must
     * be hidden.
     */
    data class UploadDocumentWrapper(
        val uploadDocumentGeneralInfoListItem: UploadDocumentGeneralInfoListItem?,
        val revisionListItem: UploadDocumentRevisionListItem?,
        val name: String?,
        val canEditName: Boolean,
        val extension: String,
        val description: String,
        val selectedStatus: ProjectDocumentStatus?,
        val statuses: List<ProjectDocumentStatus>,
        val inputMetaDataItems: List<Pair<RepositoryLink, List<IInputMetaDataListItem>>>
    )

    private val uploadDocumentMutableLiveData = MutableLiveData<UploadDocumentWrapper>()
    val uploadDocumentDataLiveData: LiveData<UploadDocumentWrapper>
        get() = uploadDocumentMutableLiveData

    private val navigationMutableLiveData = SingleLiveEvent<Navigation>()
    val navigationLiveData: LiveData<Navigation>
        get() = navigationMutableLiveData

    private val messageMutableLiveData = SingleLiveEvent<Message>()
    val messageLiveData: LiveData<Message>
        get() = messageMutableLiveData

    /**
     * All document state lives in this shared helper; this class keeps only the pending picker
     * state below.
     */
    private val helper = UploadDocumentsFlowHelper.getInstance()
    /**
     * Working value for the pending date/time picker: seeded from the field's millis, then changed
     * piece by piece by the picker callbacks.
     */
    private var calendar = Calendar.getInstance()
    /**
     * formId, fieldId, isDateOnly and isTimeOnly record which field the open picker targets;
     * opening another picker overwrites them, so only one picker result can be pending at a time.
     */
    private var formId: Int = 0
    private var fieldId: Int = 0
    private var isDateOnly: Boolean = false
    private var isTimeOnly: Boolean = false

    /**
     * The listener is registered before the first updateContent so the initial wrapper is
     * published and later helper changes reach onContentUpdated.
     */
    init {
        helper.addListener(this)
        updateContent()
    }

    /**
     * Unregisters from the shared helper so it stops calling back into a cleared view model.
     */
    override fun onCleared() {
        helper.removeListener(this)
        super.onCleared()
    }

    fun onNameChanged(name: String) {
        helper.setNewName(documentIndex, name)
    }

    fun onDescriptionChanged(description: String) {
        helper.setDescription(documentIndex, description)
    }

    fun onStatusSelected(projectDocumentStatus: ProjectDocumentStatus) {
        helper.setSelectedStatus(documentIndex, projectDocumentStatus)
    }

    /**
     * Stores the typed text without validating it: each branch sets isValid = true so an error
     * clears while typing, and real checks run in onMetaDataInputLostFocus.
     */
    fun onMetaDataInputChanged(formId: Int, fieldId: Int, content: String) {
        // fieldId must exist in the form; otherwise indexOfFirst returns -1 and indexing throws.
        // Every handler below repeats this lookup.
        val metaData = helper.getInputMetaDataItems(documentIndex, formId)
            .second
            .let { items -> items[items.indexOfFirst { it.id == fieldId }] }
        val updatedMetaData =
            when {
                // focusedContent follows the input only while the item is focused; the displayed
                // text is then taken from the updated copy through getContentForMetaItem.
                metaData is InputMetaDataTextListItem -> {
                    metaData.copy(
                        focusedContent = if (metaData.isFocused) content else metaData.focusedContent,
                        content = content).let {
                        it.copy(
                            text = getContentForMetaItem(it),
                            isValid = true)
                    }
                }
                // The text is parsed to a Double: "12.5" gives 12.5, while "abc" or "" give null,
                // and the raw text stays in focusedContent.
                metaData is InputMetaDataNumberListItem -> {
                    metaData.copy(
                            focusedContent = if (metaData.isFocused) content else metaData.focusedContent,
                            number = content.toDoubleOrNull()).let {
                        it.copy(
                            content = getContentForMetaItem(it),
                            isValid = true)
                    }
                }
                metaData is InputMetaDataCurrencyListItem -> {
                    metaData.copy(
                        focusedContent = if (metaData.isFocused) content else metaData.focusedContent,
                        number = content.toDoubleOrNull()).let {
                        it.copy(
                            content = getContentForMetaItem(it),
                            isValid = true)
                    }
                }
                // Other item types such as choice, checkbox or date-time are ignored here, since
                // their values arrive through their own handlers.
                metaData is InputMetaDataAddressListItem -> {
                    metaData.copy(
                            focusedContent = if (metaData.isFocused) content else metaData.focusedContent,
                            content = content).let {
                        it.copy(
                            text = getContentForMetaItem(it),
                            isValid = true)
                    }
                }
                else -> {
                    null
                }
            }

        if (updatedMetaData != null) {
            helper.setMetaData(
                documentIndex,
                formId,
                fieldId,
                updatedMetaData
            )
        }
    }

    /**
     * Number and currency items switch to focused display so content shows the raw focusedContent;
     * date-time items open a picker instead. Text and address items are not changed on focus.
     */
    fun onMetaDataInputHasFocus(formId: Int, fieldId: Int) {
        val metaData = helper.getInputMetaDataItems(documentIndex, formId)
            .second
            .let { items -> items[items.indexOfFirst { it.id == fieldId }] }
        when {
            metaData is InputMetaDataNumberListItem -> {
                metaData.copy(isFocused = true).let {
                    helper.setMetaData(
                        documentIndex = documentIndex,
                        formId = formId,
                        fieldId = fieldId,
                        metaData = it.copy(
                            content = getContentForMetaItem(it))
                    )
                }
            }
            metaData is InputMetaDataCurrencyListItem -> {
                metaData.copy(isFocused = true).let {
                    helper.setMetaData(
                        documentIndex = documentIndex,
                        formId = formId,
                        fieldId = fieldId,
                        metaData = it.copy(
                            content = getContentForMetaItem(it))
                    )
                }
            }
            metaData is InputMetaDataDateTimeListItem -> {
                processInputMetaDataDateTime(formId, fieldId, metaData)
            }
        }
    }

    /**
     * Validates the field when editing ends and switches text-like items back to formatted
     * display. For number and currency, highLight marks negatives: -3.0 gives true, 5.0 gives
     * false, and null gives false through the "== true" check.
     */
    fun onMetaDataInputLostFocus(formId: Int, fieldId: Int) {
        val metaData = helper.getInputMetaDataItems(documentIndex, formId)
            .second
            .let { items -> items[items.indexOfFirst { it.id == fieldId }] }
        when {
            metaData is InputMetaDataTextListItem -> {
                metaData.copy(
                    isFocused = false,
                    isValid = MetaDataText.isValid(
                        content = metaData.content,
                        isRequired = metaData.isRequired,
                        isEmail = metaData.isEmail,
                        isUrl = metaData.isUrl
                    )
                ).let {
                    helper.setMetaData(
                        documentIndex = documentIndex,
                        formId = formId,
                        fieldId = fieldId,
                        metaData = it.copy(
                            text = getContentForMetaItem(it)
                        )
                    )
                }
            }
            metaData is InputMetaDataNumberListItem -> {
                metaData.copy(
                    isFocused = false,
                    isValid = MetaDataNumber.isValid(
                        content = metaData.number,
                        min = metaData.min,
                        max = metaData.max,
                        isRequired = metaData.isRequired
                    ),
                    highLight = metaData.number?.let { it < 0 } == true
                ).let {
                    helper.setMetaData(
                        documentIndex = documentIndex,
                        formId = formId,
                        fieldId = fieldId,
                        metaData = it.copy(
                            content = getContentForMetaItem(it)
                        )
                    )
                }
            }
            metaData is InputMetaDataCurrencyListItem -> {
                metaData.copy(
                    isFocused = false,
                    isValid = MetaDataCurrency.isValid(
                        content = metaData.number,
                        min = metaData.min,
                        max = metaData.max,
                        isRequired = metaData.isRequired
                    ),
                    highLight = metaData.number?.let { it < 0 } == true
                ).let {
                    helper.setMetaData(
                        documentIndex = documentIndex,
                        formId = formId,
                        fieldId = fieldId,
                        metaData = it.copy(
                            content = getContentForMetaItem(it)
                        )
                    )
                }
            }
            // Date-time and choice items only get isValid refreshed here; their isFocused flag is
            // left as it is.
            metaData is InputMetaDataDateTimeListItem -> {
                helper.setMetaData(
                    documentIndex = documentIndex,
                    formId = formId,
                    fieldId = fieldId,
                    metaData = metaData.copy(
                        isValid = MetaDataDateTime.isValid(
                            content = metaData.millis,
                            isRequired = metaData.isRequired)
                    )
                )
            }
            metaData is InputMetaDataChoiceListItem -> {
                helper.setMetaData(
                    documentIndex = documentIndex,
                    formId = formId,
                    fieldId = fieldId,
                    metaData = metaData.copy(
                        isValid = MetaDataChoice.isValid(
                            name = metaData.name,
                            description = metaData.description,
                            isRequired = metaData.isRequired)
                    )
                )
            }
            metaData is InputMetaDataAddressListItem -> {
                metaData.copy(
                    isFocused = false,
                    isValid = MetaDataAddressChild.isValid(
                        content = metaData.content,
                        isRequired = metaData.isRequired
                    )
                ).let {
                    helper.setMetaData(
                        documentIndex = documentIndex,
                        formId = formId,
                        fieldId = fieldId,
                        metaData = it.copy(
                            text = getContentForMetaItem(it)
                        )
                    )
                }
            }
        }
    }

    /**
     * Only date-time items react to a click, opening the same picker flow as gaining focus.
     */
    fun onMetaDataInputClicked(formId: Int, fieldId: Int) {
        val metaData = helper.getInputMetaDataItems(documentIndex, formId)
            .second
            .let { items -> items[items.indexOfFirst { it.id == fieldId }] }
        when {
            metaData is InputMetaDataDateTimeListItem -> {
                processInputMetaDataDateTime(formId, fieldId, metaData)
            }
        }
    }

    fun onMetaDataInputCleared(formId: Int, fieldId: Int) {
        val metaData = helper.getInputMetaDataItems(documentIndex, formId)
            .second
            .let { items -> items[items.indexOfFirst { it.id == fieldId }] }
        when {
            // Clears every date-time value so the field is empty; isValid is left unchanged until
            // the next validation.
            metaData is InputMetaDataDateTimeListItem -> {
                helper.setMetaData(
                    documentIndex = documentIndex,
                    formId = formId,
                    fieldId = fieldId,
                    metaData = metaData.copy(
                        content = null,
                        focusedContent = null,
                        millis = null
                    )
                )
            }
        }
    }

    fun onMetaDataInputChecked(formId: Int, fieldId: Int, isChecked: Boolean) {
        val metadata = helper.getInputMetaDataItems(documentIndex, formId)
            .second
            .let { items -> items[items.indexOfFirst { it.id == fieldId }] }
        // Any item type other than a checkbox is ignored.
        when (metadata) {
            is InputMetaDataCheckboxListItem -> {
                helper.setMetaData(
                    documentIndex = documentIndex,
                    formId = formId,
                    fieldId = fieldId,
                    metaData = metadata.copy(
                        isChecked = isChecked
                    )
                )
            }
        }
    }

    /**
     * selectedItemId must match one of the item's records; first throws when none does.
     */
    fun onMetaDataInputSelected(formId: Int, fieldId: Int, selectedItemId: Int) {
        val metaData = helper.getInputMetaDataItems(documentIndex, formId)
            .second
            .let { items -> items[items.indexOfFirst { it.id == fieldId }] }
        if (metaData is InputMetaDataChoiceListItem) {
            val record = metaData.records.first { it.id == selectedItemId }
            // The same formatted string goes into content and focusedContent, so the field shows
            // it focused or not.
            val formattedContent = MetaDataChoice.getFormattedContent(record.name, record.description)
            helper.setMetaData(
                documentIndex = documentIndex,
                formId = formId,
                fieldId = fieldId,
                metaData = metaData.copy(
                    content = formattedContent,
                    focusedContent = formattedContent,
                    isValid = true,
                    recordId = record.id,
                    name = record.name,
                    description = record.description
                )
            )
        }
    }

    fun onMetaDataInputRatingChanged(formId: Int, fieldId: Int, rating: Float) {
        val metadata = helper.getInputMetaDataItems(documentIndex, formId)
            .second
            .let { items -> items[items.indexOfFirst { it.id == fieldId }] }
        when (metadata) {
            is InputMetaDataRatingListItem -> {
                // The float rating is truncated: 3.5 stars is stored as 3.
                helper.setMetaData(
                    documentIndex = documentIndex,
                    formId = formId,
                    fieldId = fieldId,
                    metaData = metadata.copy(
                        stars = rating.toInt()
                    )
                )
            }
        }
    }

    /**
     * When checked, the wrapper is republished with the toggle forced on before any document is
     * chosen, and the document picker opens. Unchecking removes the revision target from the file.
     */
    fun onRevisionToggleCheckedChanged(isChecked: Boolean) {
        folderId?.let {
            if (isChecked) {
                updateContent(overrideRevisionToggle = true)
                navigationMutableLiveData.value = Navigation.SelectDocument(
                    folderId = it,
                    extension = helper.getUploadDocumentData(documentIndex).extension
                )
            } else {
                helper.setRevisionForDocument(documentIndex, null)
            }
        }
    }

    fun onRevisionForDocumentClicked() {
        folderId?.let {
            navigationMutableLiveData.value = Navigation.SelectDocument(
                folderId = it,
                extension = helper.getUploadDocumentData(documentIndex).extension
            )
        }
    }

    fun onReplaceRevisionToggleCheckedChanged(isChecked: Boolean) {
        helper.setReplaceRevision(documentIndex, isChecked)
    }

    fun onRenameRevisionToggleCheckedChanged(isChecked: Boolean) {
        helper.setRenameRevision(documentIndex, isChecked)
    }

    /**
     * A null document means the picker returned nothing. If no revision target exists yet,
     * updateContent rebuilds without the override, so a toggle forced on by
     * onRevisionToggleCheckedChanged shows unchecked again.
     */
    fun onDocumentForRevisionSelected(document: Document?) {
        if (document != null) {
            helper.setRevisionForDocument(documentIndex, document)
        } else {
            if (helper.getUploadDocumentData(documentIndex).revisionForDocument == null) {
                updateContent()
            }
        }
    }

    fun onCloseFlowFromDocumentSelectClicked() {
        helper.closeFlow(this)
    }

    /**
     * Requires processInputMetaDataDateTime to have run first, since it sets the target field and
     * the mode. A combined date-time field chains to the time picker; a date-only field is written
     * at once.
     */
    fun onDatePicked(year: Int, month: Int, day: Int) {
        calendar.set(Calendar.YEAR, year)
        calendar.set(Calendar.MONTH, month)
        calendar.set(Calendar.DAY_OF_MONTH, day)

        if (!isDateOnly) {
            showTimePicker()
        } else {
            updateDateTimeMetaData()
        }
    }

    /**
     * The last step of a picker exchange; the date part stays as seeded or as set by onDatePicked.
     */
    fun onTimePicked(hour: Int, minutes: Int) {
        calendar.set(Calendar.HOUR_OF_DAY, hour)
        calendar.set(Calendar.MINUTE, minutes)

        updateDateTimeMetaData()
    }

    /**
     * Entry point for date-time editing, shared by focus and click. An empty field starts at the
     * current time, and a time-only field skips the date picker.
     */
    private fun processInputMetaDataDateTime(formId: Int, fieldId: Int, inputMetaData: InputMetaDataDateTimeListItem) {
        this.formId = formId
        this.fieldId = fieldId
        isDateOnly = inputMetaData.isDateOnly
        isTimeOnly = inputMetaData.isTimeOnly
        calendar.timeInMillis = inputMetaData.millis ?: System.currentTimeMillis()
        if (inputMetaData.isTimeOnly) {
            showTimePicker()
        } else {
            showDatePicker()
        }
    }

    private fun showDatePicker() {
        messageMutableLiveData.value = Message.DatePicker(
            calendar.get(Calendar.YEAR),
            calendar.get(Calendar.MONTH),
            calendar.get(Calendar.DAY_OF_MONTH)
        )
    }

    private fun showTimePicker() {
        messageMutableLiveData.value = Message.TimePicker(
            calendar.get(Calendar.HOUR_OF_DAY),
            calendar.get(Calendar.MINUTE),
            DateTimeUtils.is24HourFormat()
        )
    }

    private fun updateDateTimeMetaData() {
        // Uses the stored formId and fieldId, not the caller's, and casts the item, so the field
        // must still be a date-time item when the picker returns.
        val metaData = helper.getInputMetaDataItems(documentIndex, formId)
            .second
            .let { items -> items[items.indexOfFirst { it.id == fieldId }] } as InputMetaDataDateTimeListItem
        // The formatted text comes from the final calendar time and the stored mode; for a
        // time-only field the date part is still the seeded date.
        val formattedContent = MetaDataDateTime.getFormattedContent(calendar.timeInMillis, isTimeOnly, isDateOnly)
        helper.setMetaData(
            documentIndex = documentIndex,
            formId = formId,
            fieldId = fieldId,
            metaData = metaData.copy(
                content = formattedContent,
                focusedContent = formattedContent,
                millis = calendar.timeInMillis,
                isValid = true
            )
        )
    }

    /**
     * Focused fields show the raw input the user is typing; unfocused fields show the item's
     * formattedContent.
     */
    private fun getContentForMetaItem(metaData: ITextInputMetaDataListItem): String? {
        return if (metaData.isFocused) metaData.focusedContent else metaData.formattedContent
    }

    private fun updateContent(overrideRevisionToggle: Boolean = false) {
        // The progress item appears only for multi-file uploads when not editing: with 3 files and
        // documentIndex 0 it is built with 1 and 3.
        val uploadDocumentGeneralInfoListItem =
            if (helper.files.size > 1 && !isEditDocument) {
                UploadDocumentGeneralInfoListItem(documentIndex + 1, helper.files.size)
            } else {
                null
            }
        val uploadFile = helper.getUploadDocumentData(documentIndex)
        // No name is shown once the file is a revision of an existing document.
        val name =
            if (uploadFile.revisionForDocument == null) {
                uploadFile.newName
            } else {
                null
            }
        // The name is editable only when no applicable form generates it
        val generateName = uploadFile.applicableInputMetaDataItems.none { it.first.generateName }
        // The revision section appears only if the file allows revisions; its extra options and
        // name show only after a revision target is set.
        val revisionListItem =
            if (uploadFile.canAddRevision) {
                UploadDocumentRevisionListItem(
                    revisionToggleChecked = overrideRevisionToggle || uploadFile.revisionForDocument != null,
                    showAdditionalOptions = uploadFile.revisionForDocument != null,
                    revisionForDocumentName = uploadFile.revisionForDocument?.name,
                    showReplaceRevision = uploadFile.revisionForDocument != null && uploadFile.canReplaceRevision,
                    replaceRevision = uploadFile.replaceRevision,
                    showRenameRevision = uploadFile.revisionForDocument != null && uploadFile.renameRevisionAllowed,
                    renameRevisionChecked = uploadFile.renameRevision,
                    renameRevisionTo = uploadFile.fullName)
            } else {
                null
            }
        // generateName fills the canEditName slot of the wrapper.
        uploadDocumentMutableLiveData.value =
            UploadDocumentWrapper(
                uploadDocumentGeneralInfoListItem,
                revisionListItem,
                name,
                generateName,
                uploadFile.extension,
                uploadFile.description,
                uploadFile.selectedStatus,
                uploadFile.statuses,
                uploadFile.applicableInputMetaDataItems)
    }

    /**
     * Called by the helper as a registered listener; it republishes the whole wrapper from the
     * helper's current data.
     */
    override fun onContentUpdated() {
        updateContent()
    }
}
