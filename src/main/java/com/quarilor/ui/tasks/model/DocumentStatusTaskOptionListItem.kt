/*
 * Presents a project document status as a selectable task option, titled by the status name.
 */
package com.quarilor.ui.tasks.model

import com.quarilor.model.ProjectDocumentStatus

data class DocumentStatusTaskOptionListItem(override val selected: Boolean, val status: ProjectDocumentStatus) : TaskOptionListItem {
    override val title: String
        get() = status.name
}
