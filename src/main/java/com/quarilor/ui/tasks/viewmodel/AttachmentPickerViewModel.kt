/*
 * Runs the attachment picker as a stack of content screens, one per folder, and collects the final
 * selection. Init pushes the root screen with a null folder. Each folder click pushes another
 * screen, and back either pops a screen or closes the picker. This view model creates the helper
 * with init() and registers itself as the helper's listener. In onContentUpdated it refreshes the
 * selection count and the attach button. On attach, the selected items are converted into
 * AttachmentDocumentLocal records and returned through the close event.
 */
package com.quarilor.ui.tasks.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

import com.quarilor.model.AttachmentDocumentLocal
import com.quarilor.model.Document
import com.quarilor.model.DocumentRevision
import com.quarilor.model.Folder
import com.quarilor.ui.BaseViewModel
import com.quarilor.ui.tasks.model.AttachmentPickerHelper
import com.quarilor.util.SingleLiveEvent

class AttachmentPickerViewModel(
    private val projectId: Int
) : BaseViewModel(), AttachmentPickerHelper.AttachmentPickerHelperListener {

    /**
     * A null folder marks the first screen, the one pushed in init.
     */
    data class FragmentData(val projectId: Int, val folder: Folder?)
    sealed class Navigation {
        object Close : Navigation()
        /**
         * Carries the selected items after they have been converted to id and name records.
         */
        data class CloseWithResult(val attachmentDocuments: ArrayList<AttachmentDocumentLocal>) : Navigation()
    }

    private val addFragmentMutableLiveData = SingleLiveEvent<FragmentData>()
    private val popFragmentMutableLiveData = SingleLiveEvent<Int>()
    private val attachmentsCountMutableLiveData = MutableLiveData<Int>()
    private val attachmentsButtonEnabledMutableLiveData = MutableLiveData<Boolean>()
    private val navigationMutableLiveData = SingleLiveEvent<Navigation>()
    /**
     * This view model creates the helper with init(), whereas the content view models obtain it
     * through getInstance().
     */
    private val helper = AttachmentPickerHelper.init()

    val addFragmentLiveData: LiveData<FragmentData> = addFragmentMutableLiveData
    val popFragmentLiveData: LiveData<Int> = popFragmentMutableLiveData
    val attachmentsCountLiveData: LiveData<Int> = attachmentsCountMutableLiveData
    val attachmentsButtonEnabledLiveData: LiveData<Boolean> = attachmentsButtonEnabledMutableLiveData
    val navigationLiveData: LiveData<Navigation> = navigationMutableLiveData

    init {
        // The root screen is requested as soon as the view model exists.
        addFragmentMutableLiveData.value = FragmentData(projectId, null)

        // Registers this view model as the helper's listener, the interface that onContentUpdated
        // implements.
        helper.setListener(this)
        // These calls give the count and the button state their starting values from whatever the
        // helper holds at this point.
        updateAttachmentsCount()
        updateComponents()
    }

    fun onBackPressed(backstackEntryCount: Int) {
        // When only one screen remains, back closes the picker. Otherwise the current count is
        // sent to the view so it can pop, for example 3.
        if (backstackEntryCount == 1) {
            navigationMutableLiveData.value = Navigation.Close
        } else {
            popFragmentMutableLiveData.value = backstackEntryCount
        }
    }

    fun onFolderClicked(folder: Folder) {
        addFragmentMutableLiveData.value = FragmentData(projectId, folder)
    }

    fun onAttachClicked() {
        // A Document becomes id plus name, and a DocumentRevision becomes id plus documentName.
        // Anything else maps to null and is dropped. For example, one document and one revision
        // give two records.
        val attachmentDocuments = helper.documentAttachments
            .mapNotNull {
                when (it) {
                    is Document -> AttachmentDocumentLocal(it.id, it.name)
                    is DocumentRevision -> AttachmentDocumentLocal(it.id, it.documentName)
                    else -> null
                }
            }

        // The mapped list is copied into a new ArrayList for the close event.
        navigationMutableLiveData.value = Navigation.CloseWithResult(
                attachmentDocuments = ArrayList(attachmentDocuments)
        )
    }

    private fun updateAttachmentsCount() {
        attachmentsCountMutableLiveData.value = helper.documentAttachments.size
    }

    private fun updateComponents() {
        // The attach button is enabled only when at least one item is selected.
        attachmentsButtonEnabledMutableLiveData.value = helper.documentAttachments.isNotEmpty()
    }

    class Factory(
        private val projectId: Int
    ) : ViewModelProvider.Factory {

        /**
         * Builds the view model with projectId and casts the result unchecked, ignoring
         * modelClass.
         */
        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            @Suppress("UNCHECKED_CAST")
            return AttachmentPickerViewModel(projectId) as T
        }
    }

    /**
     * This listener callback refreshes the count and then the button state, in the same order as
     * init.
     */
    override fun onContentUpdated() {
        updateAttachmentsCount()
        updateComponents()
    }
}
