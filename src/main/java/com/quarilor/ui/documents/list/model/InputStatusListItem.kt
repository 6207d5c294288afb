/*
 * Pairs an optional selected status with the list of available statuses.
 */
package com.quarilor.ui.documents.list.model

import com.quarilor.model.ProjectDocumentStatus

data class InputStatusListItem(
    val selectedStatus: ProjectDocumentStatus?,
    val documentStatuses: List<ProjectDocumentStatus>,
)
