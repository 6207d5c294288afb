/*
 * Immutable holder that pairs one revision with statuses, repository link data and folder details,
 * and is not Parcelable.
 */
package com.quarilor.model

data class DocumentEditData(
    val statuses: List<ProjectDocumentStatus>,
    val document: DocumentRevision,
    val repositoryLinkDatas: List<RepositoryLinkData>,
    val folderDetails: FolderDetails,
)
