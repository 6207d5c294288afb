/*
 * Groups the statuses, repository links, folder details, per-key matching results and
 * replace-revision permission that travel together as one upload's data.
 */
package com.quarilor.model

data class DocumentUploadData(
        val statuses: List<ProjectDocumentStatus>,
        val repositoryLinkDatas: List<RepositoryLinkData>,
        val folderDetails: FolderDetails,
        val matchingDocuments: Map<String, MatchingDocumentResult>,
        val canReplaceRevision: Boolean
) {
    /**
     * Separates a still-undetermined result (Unknown) from a confirmed absence (NoMatch) and a
     * found Document.
     */
    sealed interface MatchingDocumentResult {
        data object Unknown : MatchingDocumentResult
        data object NoMatch : MatchingDocumentResult
        data class MatchingDocument(val document: Document) : MatchingDocumentResult
    }
}
