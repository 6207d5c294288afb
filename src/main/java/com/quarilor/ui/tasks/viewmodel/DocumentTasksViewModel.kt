/*
 * Holds a fixed list of task instances for one document and turns a tap on a task into a one-shot
 * navigation event that opens that task's detail. The list is published once, at construction. The
 * Factory carries the list and the project and document ids into the view model.
 */
package com.quarilor.ui.tasks.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

import com.quarilor.model.TaskActivityInstance
import com.quarilor.ui.BaseViewModel
import com.quarilor.util.SingleLiveEvent

class DocumentTasksViewModel(
    tasks: List<TaskActivityInstance>,
    private val projectId: Int,
    private val documentId: Int
) : BaseViewModel() {

    private val tasksMutableLiveData = MutableLiveData<List<TaskActivityInstance>>()
    val tasksLiveData: LiveData<List<TaskActivityInstance>> = tasksMutableLiveData

    private val navigationMutableLiveData = SingleLiveEvent<Navigation>()
    val navigationLiveData: LiveData<Navigation> = navigationMutableLiveData

    init {
        tasksMutableLiveData.value = tasks
    }

    fun onTaskClicked(task: TaskActivityInstance) {
        // The event's workflowId comes from the task's own id, and its activityId comes from the
        // task's activity.
        navigationMutableLiveData.value = Navigation.TaskDetail(projectId, task.id, task.activity.id, documentId)
    }

    class Factory(private val tasks: List<TaskActivityInstance>,
                  private val projectId: Int,
                  private val documentId: Int) : ViewModelProvider.Factory {

        @Suppress("UNCHECKED_CAST")
        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            // Ignores modelClass and always builds this view model, so the unchecked cast holds
            // only when this class is requested.
            return DocumentTasksViewModel(tasks, projectId, documentId) as T

        }
    }

    sealed class Navigation {
        data class TaskDetail(val projectId: Int, val workflowId: Int, val activityId: Int, val documentId: Int) : Navigation()
    }
}
