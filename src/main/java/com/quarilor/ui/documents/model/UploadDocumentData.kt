/*
 * Holds the editable state of a single document upload: its name parts, description, status
 * choice, metadata forms grouped by repository link, and revision options. Two getters derive
 * values from this state: the final file name, and the metadata forms that apply to this upload.
 */
package com.quarilor.ui.documents.model

import com.quarilor.model.Document
import com.quarilor.model.ProjectDocumentStatus
import com.quarilor.model.RepositoryLink
import com.quarilor.ui.documents.list.model.IInputMetaDataListItem

data class UploadDocumentData (
    var originalName: String,
    var newName: String,
    var extension: String,
    var description: String,
    var statuses: List<ProjectDocumentStatus>,
    var selectedStatus: ProjectDocumentStatus?,
    var inputMetaDataItems: List<Pair<RepositoryLink, MutableList<IInputMetaDataListItem>>>,
    val canAddRevision: Boolean,
    var revisionForDocument: Document?,
    var canReplaceRevision: Boolean,
    var replaceRevision: Boolean,
    var renameRevisionAllowed: Boolean,
    var renameRevision: Boolean,
    var documentId: Int? = null
) {
    // For a revision upload, only forms shown for revisions apply, and none when the revision is replaced.
    val applicableInputMetaDataItems: List<Pair<RepositoryLink, List<IInputMetaDataListItem>>> get() {
        // Both getters recompute on every read, because revisionForDocument and replaceRevision
        // are vars that can change.
        val hasRevision = revisionForDocument != null
        // For example, with a revision target, a form whose showFormForRevisions is true is kept
        // unless replaceRevision is true. Without a revision target, every form is kept.
        return inputMetaDataItems.filter { it ->
            !(hasRevision && (!it.first.showFormForRevisions || replaceRevision))
        }
    }

    /**
     * No dot is inserted before the extension. For example, an empty newName, an originalName of
     * "report" and an extension of ".pdf" give "report.pdf".
     */
    val fullName: String
        get() = (if (newName.isEmpty()) originalName else newName) + extension
}
