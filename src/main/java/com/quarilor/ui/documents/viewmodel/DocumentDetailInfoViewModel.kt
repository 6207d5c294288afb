/*
 * Builds a display-ready summary of one document revision and turns user taps into navigation
 * events for the screen. Factory supplies the constructor data, and init runs updateContent once,
 * which formats it into a DocumentDetailInfo on detailsLiveData. Each click handler only posts a
 * Navigation value to navigationLiveData. Both are set through LiveData.value, so calls must come
 * from the main thread.
 */
package com.quarilor.ui.documents.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

import com.quarilor.datamanager.DataManager
import com.quarilor.extensions.formatToDate
import com.quarilor.model.DocumentRevision
import com.quarilor.model.Folder
import com.quarilor.model.MetaDataAddress
import com.quarilor.model.MetaDataAddressChild
import com.quarilor.model.MetaDataUnknown
import com.quarilor.model.ProjectDocumentStatus
import com.quarilor.model.RepositoryLinkData
import com.quarilor.ui.BaseViewModel
import com.quarilor.util.FileUtils
import com.quarilor.util.ResourceProvider

class DocumentDetailInfoViewModel(
    private val revision: DocumentRevision,
    private val folders: List<Folder>,
    private val statuses: List<ProjectDocumentStatus>,
    private val repositoryLinkDatas: List<RepositoryLinkData>
) : BaseViewModel() {

    /**
     * Each subclass carries only what its destination needs: a maps query, a number to dial, or
     * the document id and revision number.
     */
    sealed class Navigation {
        class Maps(val address: String) : Navigation()
        class PhoneDial(val phone: String) : Navigation()
        class EditDocument(val documentId: Int, val revisionNumber: Int) : Navigation()
    }

    data class DocumentDetailInfo(
        val revision: DocumentRevision,
        val userImageUrl: String,
        val lockedBy: String,
        val status: String,
        val locationPath: String,
        val fileSize: String,
        val repositoryLinkDatas: List<RepositoryLinkData>
    )

    /**
     * Passes its four arguments to a new DocumentDetailInfoViewModel; modelClass is not checked.
     */
    class Factory(private val revision: DocumentRevision, private val folders: List<Folder>, private val statuses: List<ProjectDocumentStatus>, private val repositoryLinkDatas: List<RepositoryLinkData>) : ViewModelProvider.Factory {

        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            return DocumentDetailInfoViewModel(revision, folders, statuses, repositoryLinkDatas) as T
        }
    }

    /**
     * Only this class can post to the mutable holders; observers get read-only views.
     */
    private val detailsMutableLiveData = MutableLiveData<DocumentDetailInfo>()
    val detailsLiveData: LiveData<DocumentDetailInfo> get() = detailsMutableLiveData

    private val navigationMutableLiveData = MutableLiveData<Navigation>()
    val navigationLiveData: LiveData<Navigation> get() = navigationMutableLiveData

    init {
        updateContent()
    }

    fun onAddressMapClicked(metaDataAddress: MetaDataAddress) {
        // Null parts are dropped before joining, so a street and city alone give "Main St
        // Springfield"; all null gives an empty query.
        val query = listOf(
            metaDataAddress.street?.content,
            metaDataAddress.zip?.content,
            metaDataAddress.city?.content,
            metaDataAddress.state?.content,
            metaDataAddress.country?.content
        ).filterNotNull().joinToString(separator = " ")

        navigationMutableLiveData.value = Navigation.Maps(query)
    }

    fun onPhoneCallClicked(phone: MetaDataAddressChild) {
        // A phone entry without content posts no event.
        val phoneNumber = phone.content ?: return
        navigationMutableLiveData.value = Navigation.PhoneDial(phoneNumber)
    }

    fun onEditClicked() {
        navigationMutableLiveData.value = Navigation.EditDocument(revision.id, revision.revisionNumber)
    }

    private fun updateContent() {
        with(revision) {
            val userImageUrl = DataManager.getUserImageUrl(revision.uploader.id)

            // Gives the lock holder's name or the empty-lock label, followed on a new line by the
            // lock date only if one is set.
            val lockedBy = listOfNotNull(
                lockedBy?.name ?: ResourceProvider.getLockedEmptyLabelString(),
                lockedDate?.formatToDate()
            ).joinToString(separator = "\n")

            // The local status is not yet in scope here, so this compares against the revision's
            // status; no match yields an empty string.
            val status = statuses.firstOrNull { it.id == status }?.name ?: ""

            // Keeps each folder's last path segment, one per line, so "root/plans/site" shows
            // "site".
            val locationPath = folders.joinToString(separator = "\n") {
                it.path.substringAfterLast("/")
            }

            val fileSize = FileUtils.formatFileSize(revision.sizeInBytes)

            // Reads the constructor list, since the same-named local is still being initialized,
            // keeping only metadata that is not MetaDataUnknown and has formatted content.
            val repositoryLinkDatas = repositoryLinkDatas.map {
                RepositoryLinkData(it.repositoryLink, it.metaDatas.filter { metaData ->
                    metaData !is MetaDataUnknown
                        && (!metaData.formattedContent.isNullOrEmpty())
                })
            }

            detailsMutableLiveData.value = DocumentDetailInfo(
                this,
                userImageUrl,
                lockedBy,
                status,
                locationPath,
                fileSize,
                repositoryLinkDatas
            )
        }
    }
}
