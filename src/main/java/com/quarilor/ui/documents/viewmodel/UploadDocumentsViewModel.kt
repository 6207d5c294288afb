/*
 * Drives a screen flow that either uploads one or more picked files as new documents in a folder
 * or edits the metadata of one existing document revision. On creation it loads statuses,
 * repository links and metadata forms through DataManager. It turns them into per-document
 * UploadDocumentData objects and stores them in the shared UploadDocumentsFlowHelper, which also
 * holds the picked files and reports edits back through onContentUpdated. A current index walks
 * through one fragment state per document; each move or content change republishes the fragment, a
 * name preview and the visibility and enabled state of the action buttons through LiveData. Upload
 * and save validate the metadata first, convert the input items into UploadMetaDataForm lists and
 * post a Close navigation event on success.
 */
package com.quarilor.ui.documents.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.quarilor.api.exceptions.AddDocumentException
import com.quarilor.datamanager.DataManager
import com.quarilor.extensions.formatApiDate2
import com.quarilor.extensions.formatApiTime
import com.quarilor.extensions.getFileExtension
import com.quarilor.extensions.getFileName
import com.quarilor.model.AddDocumentData
import com.quarilor.model.DocumentEditData
import com.quarilor.model.DocumentRevision
import com.quarilor.model.DocumentUploadData
import com.quarilor.model.MetaDataAddress
import com.quarilor.model.MetaDataAddressChild
import com.quarilor.model.MetaDataCheckbox
import com.quarilor.model.MetaDataChoice
import com.quarilor.model.MetaDataCurrency
import com.quarilor.model.MetaDataDateTime
import com.quarilor.model.MetaDataNumber
import com.quarilor.model.MetaDataRating
import com.quarilor.model.MetaDataText
import com.quarilor.model.MetaDataUnknown
import com.quarilor.model.RepositoryLink
import com.quarilor.model.RepositoryLinkData
import com.quarilor.model.UploadMetaDataField
import com.quarilor.model.UploadMetaDataForm
import com.quarilor.ui.BaseViewModel
import com.quarilor.ui.documents.list.model.IInputMetaDataListItem
import com.quarilor.ui.documents.list.model.InputMetaDataAddressListItem
import com.quarilor.ui.documents.list.model.InputMetaDataCheckboxListItem
import com.quarilor.ui.documents.list.model.InputMetaDataChoiceListItem
import com.quarilor.ui.documents.list.model.InputMetaDataCurrencyListItem
import com.quarilor.ui.documents.list.model.InputMetaDataDateTimeListItem
import com.quarilor.ui.documents.list.model.InputMetaDataNumberListItem
import com.quarilor.ui.documents.list.model.InputMetaDataRatingListItem
import com.quarilor.ui.documents.list.model.InputMetaDataTextListItem
import com.quarilor.ui.documents.model.UploadDocumentData
import com.quarilor.ui.documents.model.UploadDocumentsFlowHelper
import com.quarilor.util.SingleLiveEvent
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

/**
 * The constructor arguments choose the mode. With isEditDocument true, documentId and
 * revisionNumber are used for loading and saving; otherwise folderId is needed for loading and
 * uploading. A missing id makes the matching load or send do nothing.
 */
class UploadDocumentsViewModel(
    private val isEditDocument: Boolean,
    private val folderId: Int?,
    private val documentId: Int?,
    private val revisionNumber: Int?
) : BaseViewModel(), UploadDocumentsFlowHelper.UploadDocumentsFlowHelperListener {

    /**
     * Index of the state shown before the last move; updateFragment compares it with
     * fragmentStateIndex to tell the direction of the move.
     */
    private var previousFragmentStateIndex = 0
    /**
     * Index of the document being shown, used both into fragmentStatesFlow and into the helper's
     * document list; it starts at 0 and moves by one per back or next step.
     */
    private var fragmentStateIndex = 0

    /**
     * Seeded with the constructor flag and never changed afterwards.
     */
    private val isEditDocumentMutableLiveData = MutableLiveData(isEditDocument)
    private val showFragmentMutableLiveData = MutableLiveData<FragmentStateWrapper>()
    /**
     * Every button flag starts false, hidden and disabled, until updateButtons first runs.
     */
    private val uploadDocumentButtonVisibleMutableLiveData = MutableLiveData(false)
    private val uploadDocumentButtonEnabledMutableLiveData = MutableLiveData(false)
    private val uploadAllButtonVisibleMutableLiveData = MutableLiveData(false)
    private val uploadAllButtonEnabledMutableLiveData = MutableLiveData(false)
    private val uploadAllDocumentsButtonVisibleMutableLiveData = MutableLiveData(false)
    private val uploadAllDocumentsButtonEnabledMutableLiveData = MutableLiveData(false)
    private val nextDocumentButtonVisibleMutableLiveData = MutableLiveData(false)
    private val nextDocumentButtonEnabledMutableLiveData = MutableLiveData(false)
    private val saveDocumentButtonVisibleMutableLiveData = MutableLiveData(false)
    private val saveDocumentButtonEnabledMutableLiveData = MutableLiveData(false)
    /**
     * Messages and navigation are posted through SingleLiveEvent, while the screen state above
     * uses plain MutableLiveData.
     */
    private val messageMutableLiveData = SingleLiveEvent<Message>()
    private val navigationMutableLiveData = SingleLiveEvent<Navigation>()
    /**
     * Null means no name preview; only updateNamePreview sets this.
     */
    private val renameMutableLiveData = MutableLiveData<NamePreview?>(null)

    /**
     * The file list, the per-document data and the validation state are kept in this helper
     * instance from getInstance, not in the view model; every read of a document goes through it
     * by index.
     */
    private val helper = UploadDocumentsFlowHelper.getInstance()

    /**
     * One state per document, sized once at construction: a single state in edit mode, otherwise
     * one per file already in helper.files. Later changes to helper.files do not resize this list,
     * and update() indexes it with fragmentStateIndex.
     */
    private val fragmentStatesFlow = List(if (isEditDocument) {
        1
    } else {
        helper.files.size
    }) { index ->
        FragmentState.DocumentFragmentState(isEditDocument, index, folderId)
    }

    val isEditDocumentLiveData: LiveData<Boolean> = isEditDocumentMutableLiveData
    val showFragmentLiveData: LiveData<FragmentStateWrapper> = showFragmentMutableLiveData
    val uploadDocumentButtonVisibleLiveData: LiveData<Boolean> = uploadDocumentButtonVisibleMutableLiveData
    val uploadDocumentButtonEnabledLiveData: LiveData<Boolean> = uploadDocumentButtonEnabledMutableLiveData
    val uploadAllButtonVisibleLiveData: LiveData<Boolean> = uploadAllButtonVisibleMutableLiveData
    val uploadAllButtonEnabledLiveData: LiveData<Boolean> = uploadAllButtonEnabledMutableLiveData
    val uploadAllDocumentsButtonVisibleLiveData: LiveData<Boolean> = uploadAllDocumentsButtonVisibleMutableLiveData
    val uploadAllDocumentsButtonEnabledLiveData: LiveData<Boolean> = uploadAllDocumentsButtonEnabledMutableLiveData
    val nextDocumentButtonVisibleLiveData: LiveData<Boolean> = nextDocumentButtonVisibleMutableLiveData
    val nextDocumentButtonEnabledLiveData: LiveData<Boolean> = nextDocumentButtonEnabledMutableLiveData
    val saveDocumentButtonVisibleLiveData: LiveData<Boolean> = saveDocumentButtonVisibleMutableLiveData
    val saveDocumentButtonEnabledLiveData: LiveData<Boolean> = saveDocumentButtonEnabledMutableLiveData
    val messageLiveData: LiveData<Message> = messageMutableLiveData
    val navigationLiveData: LiveData<Navigation> = navigationMutableLiveData
    val renameLiveData: LiveData<NamePreview?> = renameMutableLiveData

    /**
     * listenToFlow and addListener run before the load starts, so the helper's close signal and
     * content callbacks are observed from the start; the load then takes the edit or upload path
     * from the constructor flag.
     */
    init {
        listenToFlow()
        helper.addListener(this)
        if (isEditDocument) {
            getDocumentEditData()
        } else {
            getDocumentUploadData()
        }
    }

    /**
     * Unregisters from the shared helper so it no longer calls into this cleared view model.
     */
    override fun onCleared() {
        helper.removeListener(this)
        super.onCleared()
    }

    fun onCloseClicked() {
        close()
    }

    /**
     * Steps back one document when not on the first; on index 0 it closes the flow instead, so the
     * index never goes below 0 through this path.
     */
    fun onBackPressed() {
        if (fragmentStateIndex != 0) {
            executePreviousAction()
        } else {
            close()
        }
    }

    /**
     * Validates only the current document. When it is valid, the current index is handed to
     * helper.applyToAll and a success message is posted; otherwise updateButtons refreshes the
     * enabled states and a message reports the invalid fields.
     */
    fun onApplyToAllUploadsClicked() {
        // validateMetaData writes isValid flags into the helper so the form can mark bad fields,
        // while isMetaDataValid recomputes validity from the values and does not read those flags.
        validateMetaData()
        if (isMetaDataValid()) {
            helper.applyToAll(fragmentStateIndex)
            messageMutableLiveData.value = Message.ApplyAllSuccess
        } else {
            updateButtons()
            messageMutableLiveData.value = Message.InvalidFieldsApplyAll
        }
    }

    /**
     * Advances only when the current document is valid. There is no upper-bound check here; the
     * Next button is shown only while the index is not the last one.
     */
    fun onNextDocumentClicked() {
        validateMetaData()
        if (isMetaDataValid()) {
            executeNextAction()
        } else {
            updateButtons()
            messageMutableLiveData.value = Message.InvalidFields
        }
    }

    /**
     * Both upload buttons lead to the same path, which validates and sends every document, not
     * just the current one.
     */
    fun onUploadDocumentClicked() {
        uploadDocuments()
    }

    fun onUploadAllClicked() {
        uploadDocuments()
    }

    fun onSaveDocumentClicked() {
        saveDocument()
    }

    /**
     * Follows the UnsupportedFields message; it always closes the flow.
     */
    fun onUnsupportedFieldsConfirmed() {
        navigationMutableLiveData.value = Navigation.Close
    }

    /**
     * Subscribes to the helper's close signal for this instance, and each emission posts Close on
     * the main thread. The error consumer is empty, so a failure posts nothing.
     */
    private fun listenToFlow() {
        addDisposable(helper.getCloseFlowObservable(this)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                navigationMutableLiveData.value = Navigation.Close
            }, {

            }))
    }

    /**
     * Upload-mode load, run only when folderId is set. It sends the names of all picked files; the
     * response's matchingDocuments map is later looked up by these same names in
     * createUploadDocumentDatas.
     */
    private fun getDocumentUploadData() {
        folderId?.let {
            loadingMutableLiveData.value = true
            addDisposable(DataManager.getDocumentUploadData(it, helper.files.map { file ->
                file.name
            })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ data ->
                    loadingMutableLiveData.value = false
                    // Replaces the helper's list in file order, which keeps document index i
                    // paired with helper.files[i] for uploadDocuments.
                    helper.uploadDocumentDatas = createUploadDocumentDatas(data).toMutableList()
                    // update() shows index 0 before the unsupported-field check, so that message
                    // appears over an already loaded form.
                    update()
                    checkForUnsupportedFields(data.repositoryLinkDatas)
                }, { error ->
                    loadingMutableLiveData.value = false
                    checkError(error)
                })
            )
        }
    }

    /**
     * Edit-mode load, run only when both documentId and revisionNumber are set; the helper then
     * holds a single document at index 0.
     */
    private fun getDocumentEditData() {
        if (documentId != null && revisionNumber != null) {
            loadingMutableLiveData.value = true
            addDisposable(DataManager.getDocumentEditData(documentId, revisionNumber)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ data ->
                    loadingMutableLiveData.value = false
                    helper.uploadDocumentDatas = mutableListOf(createEditDocumentData(data))
                    update()
                    checkForUnsupportedFields(data.repositoryLinkDatas)
                }, { error ->
                    loadingMutableLiveData.value = false
                    checkError(error)
                })
            )
        }
    }

    /**
     * Sends only when every document is valid and folderId is set; when any document is invalid,
     * the buttons are refreshed and InvalidFields is posted instead.
     */
    private fun uploadDocuments() {
        // Writes validation flags for all documents, so each document's form can show its errors,
        // not only the current one.
        validateAllMetaData()
        if (isAllMetaDataValid()) {
            folderId?.let {
                val fileDatas = helper.files
                // Only the applicable input items become forms, giving one form list per document
                // in the same order as uploadDocumentDatas.
                val uploadMetaDataFormDatas = helper.uploadDocumentDatas.map {
                    getUploadMetaDataForms(it.applicableInputMetaDataItems)
                }
                // fileDatas[index] pairs each document with its file by position. A document
                // without a selected status triggers the non-local return, which leaves
                // uploadDocuments entirely: nothing is sent, loading is not shown and no message
                // is posted.
                val addDocumentDatas = helper.uploadDocumentDatas.mapIndexed { index, uploadDocumentData ->
                    AddDocumentData(
                        it,
                        fileDatas[index],
                        uploadDocumentData.fullName,
                        uploadDocumentData.description,
                        uploadDocumentData.selectedStatus ?: return,
                        uploadMetaDataFormDatas[index],
                        uploadDocumentData.revisionForDocument?.id,
                        uploadDocumentData.replaceRevision,
                        uploadDocumentData.renameRevision,
                        uploadDocumentData.documentId
                    )
                }
                // Loading is raised only once every AddDocumentData has been built.
                loadingMutableLiveData.value = true
                addDisposable(DataManager.addDocuments(addDocumentDatas)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe({
                        loadingMutableLiveData.value = false
                        // On full success the helper is told to close the flow, passing this
                        // instance as getCloseFlowObservable does, and this view model also posts
                        // Close itself.
                        helper.closeFlow(this)
                        navigationMutableLiveData.value = Navigation.Close
                    }, { error ->
                        loadingMutableLiveData.value = false
                        // A partial failure arrives as AddDocumentException and gets this handler;
                        // other errors fall to checkError's default handling.
                        checkError(error, ErrorHandler(AddDocumentException::class.java, {
                            val addDocumentException = it as AddDocumentException
                            // The count is the number of documents in the helper's list, read
                            // before the ids are updated.
                            val documentCount = helper.uploadDocumentDatas.size
                            // Stores, through the helper, the ids of the documents the exception
                            // reports as uploaded.
                            updateDocumentIds(addDocumentException.uploadedDocuments)
                            // failedDocumentIndex is zero-based and shown one-based: index 2 with
                            // 5 documents gives document number 3 of 5.
                            messageMutableLiveData.value = Message.AddDocumentError(addDocumentException.failedDocumentIndex + 1, documentCount, addDocumentException.message)
                        }))
                    })
                )
            }
        } else {
            updateButtons()
            messageMutableLiveData.value = Message.InvalidFields
        }
    }

    /**
     * Edit-mode save of the current document. It validates it, then needs documentId and a
     * selected status; a null status returns without sending or posting a message. Success posts
     * Close, and failure goes to checkError.
     */
    private fun saveDocument() {
        validateMetaData()
        if (isMetaDataValid()) {
            documentId?.let {
                val uploadDocumentData = helper.getUploadDocumentData(fragmentStateIndex)
                val selectedStatus = uploadDocumentData.selectedStatus ?: return
                val fullName = uploadDocumentData.fullName
                val description = uploadDocumentData.description
                // As in uploads, only the applicable input items are sent.
                val uploadMetaDataForms = getUploadMetaDataForms(uploadDocumentData.applicableInputMetaDataItems)
                loadingMutableLiveData.value = true
                addDisposable(DataManager.updateDocumentData(it, selectedStatus, fullName, description, uploadMetaDataForms)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe({
                        loadingMutableLiveData.value = false
                        navigationMutableLiveData.value = Navigation.Close
                    }, { error ->
                        loadingMutableLiveData.value = false
                        checkError(error)
                    })
                )
            }
        } else {
            updateButtons()
            messageMutableLiveData.value = Message.InvalidFields
        }
    }

    /**
     * Builds one UploadDocumentData per picked file in file order, with name and extension taken
     * from the file name and every document sharing the same sorted statuses. createInputData runs
     * once per file, so each document gets its own item lists and later edits to one document's
     * items do not touch another's.
     */
    private fun createUploadDocumentDatas(documentUploadData: DocumentUploadData): List<UploadDocumentData> {
        return helper.files.map {
            // The preselected status is the first status as received, not the first of the copy
            // sorted by sequence. A revision target is set only when the folder allows adding
            // revisions and the file's entry in matchingDocuments is a MatchingDocument. A file
            // name absent from that map gives null here and false for the NoMatch check below.
            UploadDocumentData(
                it.name.getFileName(),
                it.name.getFileName(),
                it.name.getFileExtension(),
                "",
                documentUploadData.statuses.sortedBy { status -> status.sequence },
                documentUploadData.statuses.firstOrNull(),
                createInputData(documentUploadData.repositoryLinkDatas),
                documentUploadData.folderDetails.addRevisionAllowed,
                if (documentUploadData.folderDetails.addRevisionAllowed) {
                    ((documentUploadData.matchingDocuments[it.name] as? DocumentUploadData.MatchingDocumentResult.MatchingDocument)?.document)
                } else {
                    // With revisions not allowed, no file is tied to an existing document, even
                    // when a match was reported.
                    null
                },
                documentUploadData.canReplaceRevision,
                false,
                (documentUploadData.matchingDocuments[it.name] is DocumentUploadData.MatchingDocumentResult.NoMatch) &&
                        documentUploadData.repositoryLinkDatas.none { repositoryLinkData ->
                            repositoryLinkData.repositoryLink.generateName
                        },
                false
            )
        }
    }

    /**
     * Edit data for the single document: the first argument is empty, and name, extension and
     * description come from the stored document. The selected status is the one whose id equals
     * the document's status, or null when none matches, which makes saveDocument return without
     * sending. The revision target is null, so updateNamePreview never takes its revision branch
     * in edit mode.
     */
    private fun createEditDocumentData(documentEditData: DocumentEditData): UploadDocumentData {
        return UploadDocumentData(
            "",
            documentEditData.document.documentName.getFileName(),
            documentEditData.document.documentName.getFileExtension(),
            documentEditData.document.description,
            documentEditData.statuses.sortedBy { status -> status.sequence },
            documentEditData.statuses.find {
                it.id == documentEditData.document.status
            },
            createInputData(documentEditData.repositoryLinkDatas),
            false
            ,
            null,
            false,
            false,
            false,
            false
        )
    }

    /**
     * Converts each repository link's metadata into editable list items, keeping the link's form
     * id on every item and returning one (link, items) pair per link in input order. Metadata
     * types without a branch here, such as MetaDataUnknown, yield no item;
     * checkForUnsupportedFields reports the required ones separately.
     */
    private fun createInputData(repositoryLinkDatas: List<RepositoryLinkData>): List<Pair<RepositoryLink, MutableList<IInputMetaDataListItem>>> {
        return repositoryLinkDatas.map { repositoryLinkData ->
            val inputMetaDataListFields = mutableListOf<IInputMetaDataListItem>()
            val formId = repositoryLinkData.repositoryLink.form.id
            repositoryLinkData.metaDatas.forEach { metaData ->
                when (metaData) {
                    is MetaDataText -> {
                        // Text content fills the displayed, input and stored value positions
                        // alike; the long-text, email and URL flags carry over for validation.
                        inputMetaDataListFields.add(
                            InputMetaDataTextListItem(
                                formId,
                                metaData.id,
                                metaData.title,
                                metaData.isRequired,
                                false,
                                metaData.content,
                                metaData.content,
                                true,
                                metaData.content,
                                metaData.isLongText,
                                metaData.isEmail,
                                metaData.isUrl
                            )
                        )
                    }
                    is MetaDataNumber -> {
                        // Number items keep the raw number alongside two strings formatted with
                        // the field's places, and carry digits, places, min and max for input and
                        // validation.
                        inputMetaDataListFields.add(
                            InputMetaDataNumberListItem(
                                formId,
                                metaData.id,
                                metaData.title,
                                metaData.isRequired,
                                false,
                                MetaDataNumber.getFormattedContent(metaData.content, metaData.places),
                                MetaDataNumber.getFormattedInputContent(metaData.content, metaData.places),
                                true,
                                metaData.content,
                                metaData.digits,
                                metaData.places,
                                metaData.min,
                                metaData.max,
                                false
                            )
                        )
                    }
                    is MetaDataCurrency -> {
                        // Currency items follow the number layout but format with the field's
                        // currency instead of places.
                        inputMetaDataListFields.add(
                            InputMetaDataCurrencyListItem(
                                formId,
                                metaData.id,
                                metaData.title,
                                metaData.isRequired,
                                false,
                                MetaDataCurrency.getFormattedContentWithoutSymbol(metaData.content, metaData.currency),
                                MetaDataCurrency.getFormattedInputContent(metaData.content, metaData.currency),
                                true,
                                metaData.content,
                                metaData.currency,
                                metaData.min,
                                metaData.max,
                                false
                            )
                        )
                    }
                    is MetaDataDateTime -> {
                        // An isToday field with no stored content defaults to the current time;
                        // otherwise the stored content is parsed, honouring isTimeOnly.
                        val millis = if (metaData.isToday) {
                            if (metaData.content.isNullOrEmpty()) {
                                System.currentTimeMillis()
                            } else {
                                MetaDataDateTime.getMillis(metaData.content, metaData.isTimeOnly)
                            }
                        } else {
                            MetaDataDateTime.getMillis(metaData.content, metaData.isTimeOnly)
                        }
                        // The same formatted string fills both text positions, while millis is
                        // kept for validation and for the API format at upload time.
                        val formattedDate = MetaDataDateTime.getFormattedContent(millis, metaData.isTimeOnly, metaData.isDateOnly)
                        inputMetaDataListFields.add(
                            InputMetaDataDateTimeListItem(
                                formId,
                                metaData.id,
                                metaData.title,
                                metaData.isRequired,
                                false,
                                formattedDate,
                                formattedDate,
                                true,
                                millis,
                                metaData.isTimeOnly,
                                metaData.isDateOnly,
                                metaData.isToday
                            )
                        )
                    }
                    is MetaDataCheckbox -> {
                        // Checkbox and rating items take true in the position where the other item
                        // types pass false.
                        inputMetaDataListFields.add(
                            InputMetaDataCheckboxListItem(
                                formId,
                                metaData.id,
                                metaData.title,
                                metaData.isRequired,
                                true,
                                metaData.isChecked
                            )
                        )
                    }
                    is MetaDataChoice -> {
                        // Choice items show the name and description combined by
                        // getFormattedContent; recordId is what gets uploaded.
                        val formattedText = MetaDataChoice.getFormattedContent(metaData.name, metaData.description)
                        inputMetaDataListFields.add(
                            InputMetaDataChoiceListItem(
                                formId,
                                metaData.id,
                                metaData.title,
                                metaData.isRequired,
                                false,
                                formattedText,
                                formattedText,
                                true,
                                metaData.recordId,
                                metaData.name,
                                metaData.description,
                                metaData.records
                            )
                        )
                    }
                    is MetaDataAddress -> {
                        // An address expands into up to seven separate items, one per non-null
                        // part, and absent parts add nothing. Each item gets true in exactly one
                        // of its last seven flags, in the order street, zip, city, state, country,
                        // telephone, cellphone, which marks the part it holds.
                        metaData.street?.let { street ->
                            inputMetaDataListFields.add(
                                InputMetaDataAddressListItem(
                                    formId,
                                    street.id,
                                    street.title,
                                    street.isRequired,
                                    false,
                                    street.content,
                                    street.content,
                                    true,
                                    street.content,
                                    true,
                                    false,
                                    false,
                                    false,
                                    false,
                                    false,
                                    false
                                )
                            )
                        }
                        metaData.zip?.let { zip ->
                            inputMetaDataListFields.add(
                                InputMetaDataAddressListItem(
                                    formId,
                                    zip.id,
                                    zip.title,
                                    zip.isRequired,
                                    false,
                                    zip.content,
                                    zip.content,
                                    true,
                                    zip.content,
                                    false,
                                    true,
                                    false,
                                    false,
                                    false,
                                    false,
                                    false
                                )
                            )
                        }
                        metaData.city?.let { city ->
                            inputMetaDataListFields.add(
                                InputMetaDataAddressListItem(
                                    formId,
                                    city.id,
                                    city.title,
                                    city.isRequired,
                                    false,
                                    city.content,
                                    city.content,
                                    true,
                                    city.content,
                                    false,
                                    false,
                                    true,
                                    false,
                                    false,
                                    false,
                                    false
                                )
                            )
                        }
                        metaData.state?.let { state ->
                            inputMetaDataListFields.add(
                                InputMetaDataAddressListItem(
                                    formId,
                                    state.id,
                                    state.title,
                                    state.isRequired,
                                    false,
                                    state.content,
                                    state.content,
                                    true,
                                    state.content,
                                    false,
                                    false,
                                    false,
                                    true,
                                    false,
                                    false,
                                    false
                                )
                            )
                        }
                        metaData.country?.let { country ->
                            inputMetaDataListFields.add(
                                InputMetaDataAddressListItem(
                                    formId,
                                    country.id,
                                    country.title,
                                    country.isRequired,
                                    false,
                                    country.content,
                                    country.content,
                                    true,
                                    country.content,
                                    false,
                                    false,
                                    false,
                                    false,
                                    true,
                                    false,
                                    false
                                )
                            )
                        }
                        metaData.telephone?.let { telephone ->
                            inputMetaDataListFields.add(
                                InputMetaDataAddressListItem(
                                    formId,
                                    telephone.id,
                                    telephone.title,
                                    telephone.isRequired,
                                    false,
                                    telephone.content,
                                    telephone.content,
                                    true,
                                    telephone.content,
                                    false,
                                    false,
                                    false,
                                    false,
                                    false,
                                    true,
                                    false
                                )
                            )
                        }
                        metaData.cellphone?.let { cellphone ->
                            inputMetaDataListFields.add(
                                InputMetaDataAddressListItem(
                                    formId,
                                    cellphone.id,
                                    cellphone.title,
                                    cellphone.isRequired,
                                    false,
                                    cellphone.content,
                                    cellphone.content,
                                    true,
                                    cellphone.content,
                                    false,
                                    false,
                                    false,
                                    false,
                                    false,
                                    false,
                                    true
                                )
                            )
                        }
                    }
                    is MetaDataRating -> {
                        // Rating items carry the current stars, default stars and star count; at
                        // upload a value of 0 stars is sent as no value.
                        inputMetaDataListFields.add(
                            InputMetaDataRatingListItem(
                                formId,
                                metaData.id,
                                metaData.title,
                                metaData.isRequired,
                                true,
                                metaData.stars,
                                metaData.defaultStars,
                                metaData.numStars
                            )
                        )
                    }
                }
            }
            // The mutable item list is paired with its link, and setValidation later replaces
            // items by their position in this list.
            Pair(repositoryLinkData.repositoryLink, inputMetaDataListFields)
        }
    }

    /**
     * Called only from the partial-failure handler in uploadDocuments.
     */
    private fun updateDocumentIds(documents: List<DocumentRevision>) {
        helper.setDocumentIds(documents)
    }

    /**
     * Looks across all links for a MetaDataUnknown that is required; optional unknown fields are
     * ignored. At most one UnsupportedFields message is posted, however many match, because find
     * stops at the first.
     */
    private fun checkForUnsupportedFields(repositoryLinkDatas: List<RepositoryLinkData>) {
        repositoryLinkDatas.flatMap { repositoryLinkData ->
            repositoryLinkData.metaDatas
        }.filterIsInstance<MetaDataUnknown>().find {
            it.isRequired
        }?.let {
            messageMutableLiveData.value = Message.UnsupportedFields
        }
    }

    /**
     * Runs setMetaDataValidation for each document, using its index in the helper's list.
     */
    private fun validateAllMetaData() {
        helper.uploadDocumentDatas.forEachIndexed { index, uploadDocumentData ->
            setMetaDataValidation(index, uploadDocumentData)
        }
    }

    /**
     * Validates only the document at the current index.
     */
    private fun validateMetaData() {
        setMetaDataValidation(fragmentStateIndex, helper.getUploadDocumentData(fragmentStateIndex))
    }

    /**
     * Walks inputMetaDataItems, all items and not only the applicable ones, and stores through
     * helper.setValidation a copy of each item with isValid recomputed. The three indices are the
     * document, the link position and the field position within that link's list. Item types
     * without a branch are left untouched.
     */
    private fun setMetaDataValidation(index: Int, uploadDocumentData: UploadDocumentData) {
        uploadDocumentData.inputMetaDataItems.forEachIndexed { repositoryLinkIndex, repositoryLinkPair ->
            repositoryLinkPair.second.forEachIndexed { inputFieldIndex, inputField ->
                when (inputField) {
                    is InputMetaDataTextListItem -> {
                        helper.setValidation(
                            index, repositoryLinkIndex, inputFieldIndex, inputField.copy(
                                isValid = MetaDataText.isValid(inputField.content, inputField.isRequired, inputField.isEmail, inputField.isUrl)
                            )
                        )
                    }
                    is InputMetaDataNumberListItem -> {
                        helper.setValidation(
                            index, repositoryLinkIndex, inputFieldIndex, inputField.copy(
                                isValid = MetaDataNumber.isValid(inputField.number, inputField.min, inputField.max, inputField.isRequired)
                            )
                        )
                    }
                    is InputMetaDataCurrencyListItem -> {
                        helper.setValidation(
                            index, repositoryLinkIndex, inputFieldIndex, inputField.copy(
                                isValid = MetaDataCurrency.isValid(inputField.number, inputField.min, inputField.max, inputField.isRequired)
                            )
                        )
                    }
                    is InputMetaDataDateTimeListItem -> {
                        helper.setValidation(
                            index, repositoryLinkIndex, inputFieldIndex, inputField.copy(
                                isValid = MetaDataDateTime.isValid(inputField.millis, inputField.isRequired)
                            )
                        )
                    }
                    is InputMetaDataCheckboxListItem -> {
                        helper.setValidation(
                            index, repositoryLinkIndex, inputFieldIndex, inputField.copy(
                                isValid = MetaDataCheckbox.isValid(inputField.isChecked, inputField.isRequired)
                            )
                        )
                    }
                    is InputMetaDataChoiceListItem -> {
                        helper.setValidation(
                            index, repositoryLinkIndex, inputFieldIndex, inputField.copy(
                                isValid = MetaDataChoice.isValid(inputField.name, inputField.description, inputField.isRequired)
                            )
                        )
                    }
                    is InputMetaDataAddressListItem -> {
                        helper.setValidation(
                            index, repositoryLinkIndex, inputFieldIndex, inputField.copy(
                                isValid = MetaDataAddressChild.isValid(inputField.content, inputField.isRequired)
                            )
                        )
                    }
                    is InputMetaDataRatingListItem -> {
                        helper.setValidation(
                            index, repositoryLinkIndex, inputFieldIndex, inputField.copy(
                                isValid = MetaDataRating.isValid(inputField.stars, inputField.isRequired)
                            )
                        )
                    }
                }
            }
        }
    }

    /**
     * Recomputes validity from current values over applicableInputMetaDataItems only; items of an
     * unlisted type give null and are dropped. all on an empty list is true, so a document with no
     * applicable fields counts as valid.
     */
    private fun getMetaDataValid(uploadDocumentData: UploadDocumentData): Boolean {
        return uploadDocumentData.applicableInputMetaDataItems.flatMap { repositoryLinkPair ->
            repositoryLinkPair.second.mapNotNull { inputField ->
                when (inputField) {
                    is InputMetaDataTextListItem -> {
                        MetaDataText.isValid(inputField.content, inputField.isRequired, inputField.isEmail, inputField.isUrl)
                    }
                    is InputMetaDataNumberListItem -> {
                        MetaDataNumber.isValid(inputField.number, inputField.min, inputField.max, inputField.isRequired)
                    }
                    is InputMetaDataCurrencyListItem -> {
                        MetaDataCurrency.isValid(inputField.number, inputField.min, inputField.max, inputField.isRequired)
                    }
                    is InputMetaDataDateTimeListItem -> {
                        MetaDataDateTime.isValid(inputField.millis, inputField.isRequired)
                    }
                    is InputMetaDataCheckboxListItem -> {
                        MetaDataCheckbox.isValid(inputField.isChecked, inputField.isRequired)
                    }
                    is InputMetaDataChoiceListItem -> {
                        MetaDataChoice.isValid(inputField.name, inputField.description, inputField.isRequired)
                    }
                    is InputMetaDataAddressListItem -> {
                        MetaDataAddressChild.isValid(inputField.content, inputField.isRequired)
                    }
                    is InputMetaDataRatingListItem -> {
                        MetaDataRating.isValid(inputField.stars, inputField.isRequired)
                    }
                    else -> null
                }
            }
        }.all { it }
    }

    /**
     * True only when every document in the helper is valid; with no documents it is true.
     */
    private fun isAllMetaDataValid(): Boolean {
        return helper.uploadDocumentDatas.all { documentData ->
            getMetaDataValid(documentData)
        }
    }

    /**
     * Validity of the current document alone, used for the single-document buttons and actions.
     */
    private fun isMetaDataValid(): Boolean {
        return getMetaDataValid(helper.getUploadDocumentData(fragmentStateIndex))
    }

    /**
     * Builds one UploadMetaDataForm per repository link pair, holding the form id, the default
     * metadata id or 0 when absent, and one UploadMetaDataField per recognised item. Items of
     * other types are left out of the form.
     */
    private fun getUploadMetaDataForms(inputMetaDataItems: List<Pair<RepositoryLink, List<IInputMetaDataListItem>>>): List<UploadMetaDataForm> {
        return inputMetaDataItems.map { repositoryLinkPair ->
            UploadMetaDataForm(
                repositoryLinkPair.first.form.id,
                repositoryLinkPair.first.defaultMetaData?.id ?: 0,
                repositoryLinkPair.second.mapNotNull { inputField ->
                    when (inputField) {
                        is InputMetaDataTextListItem -> {
                            // Empty text is sent as null rather than as an empty string; address
                            // parts below follow the same rule.
                            UploadMetaDataField(inputField.id, inputField.content?.takeIf { it.isNotEmpty() })
                        }
                        is InputMetaDataNumberListItem -> {
                            // Number and currency values are sent in their input format, built
                            // with places or currency.
                            UploadMetaDataField(inputField.id, MetaDataNumber.getFormattedInputContent(inputField.number, inputField.places))
                        }
                        is InputMetaDataCurrencyListItem -> {
                            UploadMetaDataField(inputField.id, MetaDataCurrency.getFormattedInputContent(inputField.number, inputField.currency))
                        }
                        is InputMetaDataDateTimeListItem -> {
                            // A date-time without millis is sent as null. Time-only fields use
                            // formatApiTime; every other date-time field, date-only or not, uses
                            // formatApiDate2.
                            val formattedDate = if (inputField.isTimeOnly) {
                                inputField.millis?.let {
                                    it.formatApiTime()
                                }
                            } else {
                                inputField.millis?.let {
                                    it.formatApiDate2()
                                }
                            }
                            UploadMetaDataField(inputField.id, formattedDate)
                        }
                        is InputMetaDataCheckboxListItem -> {
                            // Checkboxes always get a value, the string true or false.
                            UploadMetaDataField(inputField.id, inputField.isChecked.toString())
                        }
                        is InputMetaDataChoiceListItem -> {
                            // A choice sends its record id, or null when recordId is null.
                            UploadMetaDataField(inputField.id, inputField.recordId?.toString())
                        }
                        is InputMetaDataAddressListItem -> {
                            UploadMetaDataField(inputField.id, inputField.content?.takeIf { it.isNotEmpty() })
                        }
                        is InputMetaDataRatingListItem -> {
                            // Zero stars is sent as null, and 4 stars is sent as the string 4.
                            val stars = if (inputField.stars != 0) inputField.stars else null
                            UploadMetaDataField(inputField.id, stars?.toString())
                        }
                        else -> null
                    }
                }
            )
        }
    }

    private fun close() {
        navigationMutableLiveData.value = Navigation.Close
    }

    private fun executePreviousAction() {
        setPreviousFragmentState()
    }

    private fun executeNextAction() {
        setNextFragmentState()
    }

    /**
     * Records the old index before moving so updateFragment can derive the direction;
     * onBackPressed calls this only when the index is not 0.
     */
    private fun setPreviousFragmentState() {
        previousFragmentStateIndex = fragmentStateIndex
        fragmentStateIndex--
        update()
    }

    private fun setNextFragmentState() {
        previousFragmentStateIndex = fragmentStateIndex
        fragmentStateIndex++
        update()
    }

    /**
     * Shows the state at the current index, then refreshes the name preview and the buttons. It is
     * called from the two load callbacks and from each move.
     */
    private fun update() {
        updateFragment(fragmentStatesFlow[fragmentStateIndex])
        updateNamePreview()
        updateButtons()
    }

    /**
     * A move from 0 to 1 gives isPrevious true and isNext false, and a move from 1 to 0 gives the
     * reverse. On the first show both indices are 0 and both flags are false.
     */
    private fun updateFragment(fragmentState: FragmentState) {
        showFragmentMutableLiveData.value = FragmentStateWrapper(
            fragmentState,
            (previousFragmentStateIndex < fragmentStateIndex),
            previousFragmentStateIndex > fragmentStateIndex
        )
    }

    /**
     * Chooses one of three previews. A document tied to an existing revision shows a name and a
     * version: the document's full name when renameRevision is set, else the revision's own name,
     * and the current version when replacing, else the next one. Otherwise, if any applicable link
     * generates names, their items' values are joined with the first such link's delimiter and the
     * extension is appended directly: values A and B with delimiter - give A-B followed by the
     * extension. Failing both, the preview is cleared.
     */
    private fun updateNamePreview() {
        val uploadDocumentData = helper.getUploadDocumentData(fragmentStateIndex)
        val nameInputs = uploadDocumentData.applicableInputMetaDataItems.filter {
            it.first.generateName
        }
        if (uploadDocumentData.revisionForDocument != null) {
            renameMutableLiveData.value = NamePreview(
                null,
                if (uploadDocumentData.renameRevision) {
                    uploadDocumentData.fullName
                } else {
                    uploadDocumentData.revisionForDocument?.name
                },
                if (uploadDocumentData.replaceRevision) {
                    uploadDocumentData.revisionForDocument?.version
                } else {
                    uploadDocumentData.revisionForDocument?.nextVersion
                }
            )
        } else if (nameInputs.isNotEmpty()) {
            renameMutableLiveData.value = NamePreview(
                nameInputs.flatMap {
                    // Items with a null valueForDocumentGeneratedName are skipped, so they leave
                    // no empty slot between delimiters.
                    it.second.mapNotNull { item ->
                        item.valueForDocumentGeneratedName
                    }
                }.joinToString(
                    nameInputs.firstOrNull()?.first?.generatedNameDelimiter ?: ""
                ) + uploadDocumentData.extension,
                null,
                null
            )
        } else {
            renameMutableLiveData.value = null
        }
    }

    /**
     * Visibility depends only on mode, file count and index. With 3 files, index 0 and 1 show
     * Upload all and Next, and index 2 shows Upload all documents; with 1 file only Upload
     * document shows; in edit mode only Save shows. Enabled state uses the current document for
     * the single-document buttons and every document for the two upload-all buttons.
     */
    private fun updateButtons() {
        val files = helper.files
        uploadDocumentButtonVisibleMutableLiveData.value = !isEditDocument && files.size == 1
        uploadAllButtonVisibleMutableLiveData.value = !isEditDocument && fragmentStateIndex != files.lastIndex && files.size > 1
        uploadAllDocumentsButtonVisibleMutableLiveData.value = !isEditDocument && fragmentStateIndex == files.lastIndex && files.size > 1
        nextDocumentButtonVisibleMutableLiveData.value = !isEditDocument && fragmentStateIndex != files.lastIndex && files.size > 1
        saveDocumentButtonVisibleMutableLiveData.value = isEditDocument

        // Both validity checks run on every call, even for buttons that are hidden.
        val isMetaDataValid = isMetaDataValid()
        val isAllMetaDataValid = isAllMetaDataValid()

        uploadDocumentButtonEnabledMutableLiveData.value = isMetaDataValid
        uploadAllButtonEnabledMutableLiveData.value = isAllMetaDataValid
        uploadAllDocumentsButtonEnabledMutableLiveData.value = isAllMetaDataValid
        nextDocumentButtonEnabledMutableLiveData.value = isMetaDataValid
        saveDocumentButtonEnabledMutableLiveData.value = isMetaDataValid
    }

    /**
     * Passes the four constructor arguments through to a new view model; the result is cast to T
     * unchecked, whatever modelClass is requested.
     */
    class Factory(
        private val isEditDocument: Boolean,
        private val folderId: Int?,
        private val documentId: Int?,
        private val revisionNumber: Int?
    ) : ViewModelProvider.Factory {

        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            return UploadDocumentsViewModel(isEditDocument, folderId, documentId, revisionNumber) as T
        }
    }

    /**
     * Each state identifies one document by its index in the helper's list, together with the mode
     * and the folder id.
     */
    sealed class FragmentState {
        data class DocumentFragmentState(val isEditDocument: Boolean, val documentIndex: Int, val folderId: Int?) : FragmentState()
    }

    /**
     * isPrevious and isNext come from the index comparison in updateFragment, as traced there.
     */
    data class FragmentStateWrapper(val fragmentState: FragmentState, val isPrevious: Boolean, val isNext: Boolean)

    /**
     * Either generatedName is set alone, or revisionName and revisionVersion are set with
     * generatedName null; updateNamePreview never fills all three.
     */
    data class NamePreview(val generatedName: String?, val revisionName: String?, val revisionVersion: String?)

    /**
     * Only AddDocumentError carries data, and its documentNumber is one-based.
     */
    sealed class Message {
        data class AddDocumentError(val documentNumber: Int, val documentCount: Int, val message: String?) : Message()
        object ApplyAllSuccess : Message()
        object InvalidFields : Message()
        object InvalidFieldsApplyAll : Message()
        object UnsupportedFields : Message()
    }

    sealed class Navigation {
        object Close : Navigation()
    }

    /**
     * The helper calls this through the listener interface. The name preview is refreshed only
     * when a fragment state exists at the current index, while the buttons are refreshed every
     * time.
     */
    override fun onContentUpdated() {
        if (fragmentStatesFlow.getOrNull(fragmentStateIndex) != null) {
            updateNamePreview()
        }
        updateButtons()
    }
}
