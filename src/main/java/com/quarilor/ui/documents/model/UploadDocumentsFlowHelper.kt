/*
 * Keeps the shared in-memory state of a document upload flow: the chosen files and one
 * UploadDocumentData per document. Screens edit that data by index through setter methods, and
 * each setter notifies the registered listeners. A single instance lives in the companion object,
 * so init must run before getInstance, and each init replaces it with a fresh, empty helper.
 * Screens also subscribe through getCloseFlowObservable and finish when a different caller invokes
 * closeFlow. setDocumentIds copies revision ids onto entries matched by original name.
 */
package com.quarilor.ui.documents.model

import com.quarilor.extensions.getFileName
import com.quarilor.model.Document
import com.quarilor.model.DocumentRevision
import com.quarilor.model.ProjectDocumentStatus
import com.quarilor.model.RepositoryLink
import com.quarilor.ui.documents.list.model.IInputMetaDataListItem
import io.reactivex.BackpressureStrategy
import io.reactivex.Completable
import io.reactivex.subjects.PublishSubject
import java.io.File

class UploadDocumentsFlowHelper {

    interface UploadDocumentsFlowHelperListener {
        fun onContentUpdated()
    }

    companion object {
        /**
         * Replaced on every init call, so references taken from an earlier getInstance keep
         * pointing at the old helper and its data.
         */
        private lateinit var instance: UploadDocumentsFlowHelper

        fun init(): UploadDocumentsFlowHelper {
            instance = UploadDocumentsFlowHelper()
            return instance
        }

        fun getInstance(): UploadDocumentsFlowHelper {
            // Throws rather than creating an instance lazily, so a screen reached before init
            // fails at once instead of working on an empty helper.
            return if (this::instance.isInitialized) {
                instance
            } else {
                throw IllegalStateException(
                        "Init must be called from the Folder activity class " +
                        "before calling getInstance."
                )
            }
        }
    }

    var files: MutableList<File> = mutableListOf()
        set(value) {
            // The setter stores a new mutable copy, so later changes to the caller's list do not
            // reach this helper, and changes here do not reach the caller's list.
            field = value.toMutableList()
        }

    var uploadDocumentDatas: MutableList<UploadDocumentData> = mutableListOf()
        set(value) {
            field = value.toMutableList()
        }

    // Using Int hashcode for comparison to determine which instance to ignore for the close flow.
    private val closeFlowSubject: PublishSubject<Int> = PublishSubject.create()
    /**
     * Listeners are called in the order they were added; removeListener drops only the first equal
     * entry, so a listener added twice needs two removals.
     */
    private val listeners: MutableList<UploadDocumentsFlowHelperListener> = mutableListOf()

    /**
     * Emits only the caller's hash code, so subscribers whose caller has the same hash ignore it
     * and the screen that closes the flow is not closed by its own call.
     */
    fun closeFlow(caller: Any) {
        closeFlowSubject.onNext(caller.hashCode())
    }

    /**
     * The subject is hot, so only closeFlow calls made after subscribing count. The Completable
     * completes on the first hash that differs from this caller's: closeFlow(a) completes b's
     * Completable but not a's.
     */
    fun getCloseFlowObservable(caller: Any): Completable {
        return closeFlowSubject.toFlowable(BackpressureStrategy.LATEST)
                .filter { it != caller.hashCode() }
                .firstOrError()
                .ignoreElement()
    }

    fun addListener(listener: UploadDocumentsFlowHelperListener) {
        listeners.add(listener)
    }

    fun removeListener(listener: UploadDocumentsFlowHelperListener) {
        listeners.remove(listener)
    }

    /**
     * Every entry whose originalName equals file.name.getFileName() is removed, not just the
     * first, and listeners are notified even when nothing matched.
     */
    fun removeFile(file: File) {
        files.remove(file)
        uploadDocumentDatas.removeAll { file.name.getFileName() == it.originalName }
        notifyUpdates()
    }

    fun getUploadDocumentData(documentIndex: Int): UploadDocumentData =
            uploadDocumentDatas[documentIndex]

    /**
     * Picks the form by id; first throws NoSuchElementException when the document has no form with
     * that id.
     */
    fun getInputMetaDataItems(documentIndex: Int, formId: Int): Pair<RepositoryLink, MutableList<IInputMetaDataListItem>> =
            uploadDocumentDatas[documentIndex].inputMetaDataItems.first { it.first.form.id == formId }

    fun setNewName(documentIndex: Int, name: String) {
        uploadDocumentDatas[documentIndex].newName = name
        notifyUpdates()
    }

    fun setDescription(documentIndex: Int, description: String) {
        uploadDocumentDatas[documentIndex].description = description
        notifyUpdates()
    }

    fun setSelectedStatus(documentIndex: Int, projectDocumentStatus: ProjectDocumentStatus) {
        uploadDocumentDatas[documentIndex].selectedStatus = projectDocumentStatus
        notifyUpdates()
    }

    // Replaces the field with the given id inside the form with the given id.
    fun setMetaData(documentIndex: Int, formId: Int, fieldId: Int, metaData: IInputMetaDataListItem) {
        // The field id must exist in that form, because indexOfFirst gives -1 otherwise and the
        // assignment throws before listeners are notified.
        uploadDocumentDatas[documentIndex].inputMetaDataItems
                .first { it.first.form.id == formId }
                .let { formItem ->
                    val index = formItem.second.indexOfFirst { it.id == fieldId }
                    formItem.second[index] = metaData
                    notifyUpdates()
                }
    }

    // Replaces the field at the given form and field positions.
    fun setValidation(documentIndex: Int, formIndex: Int, fieldIndex: Int, metaData: IInputMetaDataListItem) {
        // Unlike setMetaData, this addresses the form and the field by list position, not by id.
        uploadDocumentDatas[documentIndex].inputMetaDataItems[formIndex]
                .second[fieldIndex] = metaData
        notifyUpdates()
    }

    fun setRevisionForDocument(documentIndex: Int, document: Document?) {
        uploadDocumentDatas[documentIndex].revisionForDocument = document
        notifyUpdates()
    }

    fun setReplaceRevision(documentIndex: Int, replace: Boolean) {
        uploadDocumentDatas[documentIndex].replaceRevision = replace
        notifyUpdates()
    }

    fun setRenameRevision(documentIndex: Int, rename: Boolean) {
        uploadDocumentDatas[documentIndex].renameRevision = rename
        notifyUpdates()
    }

    fun setDocumentIds(documents: List<DocumentRevision>) {
        // Only the first entry with a matching name gets the id, revisions with no match are
        // skipped, and no listener is notified.
        documents.forEach { document ->
            uploadDocumentDatas.firstOrNull {
                it.originalName == document.displayName.getFileName()
            }?.documentId = document.id
        }
    }

    /**
     * Copies the status (via copy), the description and every metadata field of the chosen
     * document onto each entry, the chosen one included. Forms and fields are paired by position,
     * so a target must not have more forms, or more fields in a form, than the source. For
     * example, a target form with 3 fields against a source form with 2 throws.
     */
    fun applyToAll(documentIndex: Int) {
        // 1. Case status, copy it to other statuses.
        uploadDocumentDatas[documentIndex]
                .let { uploadDocumentData ->
                    uploadDocumentDatas.forEachIndexed { index, listUploadDocumentData ->
                        listUploadDocumentData.selectedStatus = uploadDocumentData.selectedStatus?.copy()
                        // 2. Case description, copy it to other descriptions.
                        listUploadDocumentData.description = uploadDocumentData.description
                        // 3. Case meta data, copy each one to other meta data sets.
                        listUploadDocumentData.inputMetaDataItems.forEachIndexed { index, repositoryLinkMutableListPair ->
                            uploadDocumentData.inputMetaDataItems[index].let { data ->
                                repositoryLinkMutableListPair.second.forEachIndexed { infoIndex, inputMetaDataListItem ->
                                    repositoryLinkMutableListPair.second[infoIndex] = data.second[infoIndex].createCopy()
                                }
                            }
                        }
                    }
        }
        notifyUpdates()
    }

    private fun notifyUpdates() {
        // Listeners run synchronously, one after another, on the thread that made the change.
        listeners.forEach { it.onContentUpdated() }
    }
}
