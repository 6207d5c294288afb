/*
 * Loads a project's tasks through DataManager on the io scheduler and publishes them, sorted, to
 * LiveData on the Android main thread. Screen actions come back as method calls and go out as
 * Navigation or Message values. The selected task is shared state: onMoreClicked must run before
 * onEditClicked or onDeleteConfirmed, which do nothing while it is null.
 */
package com.quarilor.ui.tasks.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

import com.quarilor.api.exceptions.UnknownException
import com.quarilor.datamanager.DataManager
import com.quarilor.model.Task
import com.quarilor.ui.BaseViewModel
import com.quarilor.util.SingleLiveEvent

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class TasksViewModel(
    private val projectId: Int
) : BaseViewModel() {

    /**
     * Set by onMoreClicked and read later by onEditClicked and onDeleteConfirmed, so those act on
     * the task whose options were last opened.
     */
    private var selectedTask: Task? = null

    private val fullscreenErrorVisibleMutableLiveData = MutableLiveData<Boolean>(false)
    private val tasksMutableLiveData = MutableLiveData<List<Task>>()
    private val messageMutableLiveData = SingleLiveEvent<Message>()
    private val navigationMutableLiveData = SingleLiveEvent<Navigation>()

    init {
        // The first load starts as soon as the view model is built, and it is the only load that
        // turns the loading flag on.
        getTasks(firstLoad = true)
    }

    val fullscreenErrorVisibleLiveData: LiveData<Boolean> get() = fullscreenErrorVisibleMutableLiveData
    val tasksLiveData: LiveData<List<Task>> get() = tasksMutableLiveData
    val messageLiveData: LiveData<Message> get() = messageMutableLiveData
    val navigationLiveData: LiveData<Navigation> get() = navigationMutableLiveData

    fun onAddClicked() {
        navigationMutableLiveData.value = Navigation.CreateTodo(projectId)
    }

    fun onPulledToRefresh() {
        getTasks(firstLoad = false)
    }

    fun onTaskClicked(task: Task) {
        // An UNKNOWN task emits no navigation.
        when (task.type) {
            Task.TaskType.TASK -> {
                // workflowId is null when the task has no workflow instance, and documentId is
                // null when source is empty.
                navigationMutableLiveData.value = Navigation.TaskDetail(
                    projectId = projectId,
                    workflowId = task.workflowInstance?.id,
                    activityId = task.id,
                    documentId = task.source.firstOrNull()?.id
                )
            }
            Task.TaskType.TODO -> {
                navigationMutableLiveData.value = Navigation.TodoDetail(projectId, task.id, task.name)
            }
            Task.TaskType.UNKNOWN -> {
            }
        }
    }

    fun onMoreClicked(task: Task) {
        selectedTask = task
        messageMutableLiveData.value = Message.TaskOptions
    }

    fun onEditClicked() {
        selectedTask?.let {
            navigationMutableLiveData.value = Navigation.EditTodo(projectId, it.id)
        }
    }

    fun onDeleteClicked() {
        messageMutableLiveData.value = Message.DeleteTask
    }

    fun onDeleteConfirmed() {
        selectedTask?.let {
            loadingMutableLiveData.value = true
            // Emits the DeleteTask message first, so confirmation applies to the task stored by
            // onMoreClicked.
            val disposable = DataManager.deleteTodo(projectId, it.id)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                    {
                        loadingMutableLiveData.value = false
                    },
                    { error ->
                        loadingMutableLiveData.value = false
                        checkError(error)
                    }
                )
            addDisposable(disposable)
        }
    }

    private fun getTasks(firstLoad: Boolean) {
        // A pull-to-refresh leaves the loading flag unset, but both result branches clear it
        // anyway.
        if (firstLoad) {
            loadingMutableLiveData.value = true
        }

        val disposable = DataManager.getTasks(projectId)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ tasks ->
                loadingMutableLiveData.value = false
                // Dated tasks come first in ascending date order; undated ones follow in their
                // received order, since sortedWith is stable. Overdue dates [null, 5, 2] become
                // [2, 5, null].
                tasksMutableLiveData.value = tasks.sortedWith(compareByDescending<Task> { it.overdueDate != null }.thenBy { it.overdueDate })
                fullscreenErrorVisibleMutableLiveData.value = false
            }, { error ->
                loadingMutableLiveData.value = false
                // Only an UnknownException shows the full-screen error, and the next successful
                // load hides it again.
                checkError(error, ErrorHandler(UnknownException::class.java) {
                    fullscreenErrorVisibleMutableLiveData.value = true
                })
            })
        addDisposable(disposable)
    }

    class Factory(private val projectId: Int) : ViewModelProvider.Factory {

        /**
         * modelClass is ignored, so every request gets a TasksViewModel for this projectId.
         */
        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            @Suppress("UNCHECKED_CAST")
            return TasksViewModel(projectId) as T
        }

    }

    sealed class Navigation {
        data class TaskDetail(val projectId: Int, val workflowId: Int?, val activityId: Int, val documentId: Int?) : Navigation()
        data class TodoDetail(val projectId: Int, val todoId: Int, val todoTitle: String) : Navigation()
        data class CreateTodo(val projectId: Int) : Navigation()
        data class EditTodo(val projectId: Int, val todoId: Int) : Navigation()
    }

    /**
     * TaskOptions and DeleteTask carry no data; both refer to the selected task.
     */
    sealed class Message {
        object TaskOptions : Message()
        object DeleteTask : Message()
    }

}
