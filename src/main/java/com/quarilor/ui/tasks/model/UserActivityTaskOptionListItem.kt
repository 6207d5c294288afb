/*
 * Adapts a task state into a selectable option row titled with the state's name.
 */
package com.quarilor.ui.tasks.model

import com.quarilor.model.TaskActivity

data class UserActivityTaskOptionListItem(
    override val selected: Boolean,
    val state: TaskActivity.TaskState
) : TaskOptionListItem {

    override val title: String
        get() = state.name
}
