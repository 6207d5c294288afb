/*
 * Shape shared by selectable option rows. TaskDetailDiffCallback identifies these rows by title
 * alone.
 */
package com.quarilor.ui.tasks.model

interface TaskOptionListItem {

    val selected: Boolean
    val title: String
}
