/*
 * Holds a due date in milliseconds, or null.
 */
package com.quarilor.ui.tasks.model

class TaskDueDateListItem(val millis: Long?)
