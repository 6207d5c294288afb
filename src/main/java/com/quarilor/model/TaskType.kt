/*
 * Lists task types with their API strings and title resources; UNKNOWN has neither.
 */
package com.quarilor.model

import androidx.annotation.StringRes
import com.quarilor.R

enum class TaskType(val apiValue: String, @StringRes val titleRes: Int) {
    SET_ACTOR("SET_ACTOR", R.string.tasks_typeSetActor),
    SET_STATE("SET_STATE", R.string.tasks_typeSetState),
    UNKNOWN("", 0);
}
