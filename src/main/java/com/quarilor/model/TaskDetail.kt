/*
 * Groups a task instance with its document statuses and an optional document revision.
 */
package com.quarilor.model

data class TaskDetail (
    val taskActivityInstance: TaskActivityInstance,
    val documentStatuses: List<ProjectDocumentStatus>,
    val document: DocumentRevision?
)
