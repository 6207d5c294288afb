/*
 * Shows a project's tasks in a RecyclerView and hands every user action to TasksViewModel. It then
 * reacts to the view model's LiveData streams by toggling views, opening a bottom sheet or a
 * delete dialog, or starting an activity. The view model is created in onCreate from the project
 * id in the arguments, so it exists before onViewCreated subscribes. Row clicks from TaskAdapter
 * and edit or delete choices from TaskMenuBottomSheetFragment reach this fragment through listener
 * interfaces and go straight to the view model, which decides the follow-up message or navigation.
 */
package com.quarilor.ui.tasks.fragment

import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AlertDialog
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import com.quarilor.model.ListItem
import com.quarilor.R
import com.quarilor.databinding.FragmentTasksBinding
import com.quarilor.model.Task
import com.quarilor.ui.BaseFragment
import com.quarilor.ui.BaseViewModel
import com.quarilor.ui.tasks.activity.CreateTaskActivity
import com.quarilor.ui.tasks.activity.TaskDetailActivity
import com.quarilor.ui.tasks.activity.TodoDetailActivity
import com.quarilor.ui.tasks.list.TaskAdapter
import com.quarilor.ui.tasks.viewmodel.TasksViewModel
import com.quarilor.util.decoration.ListDecorationHelper

class TasksFragment :
    BaseFragment<FragmentTasksBinding>(FragmentTasksBinding::class),
    TaskAdapter.TaskClickListener,
    TaskMenuBottomSheetFragment.TaskMenuBottomSheetFragmentListener {

    companion object {
        private const val EXTRA_PROJECT_ID = "extraProjectId"

        /**
         * Keeping projectId in the arguments Bundle rather than a field lets it survive when the
         * system recreates the fragment.
         */
        fun newInstance(projectId: Int) = TasksFragment().apply {
            arguments = Bundle().apply {
                putInt(EXTRA_PROJECT_ID, projectId)
            }
        }
    }

    private lateinit var viewModel: TasksViewModel

    private lateinit var adapter: TaskAdapter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setHasOptionsMenu(true)

        // Both a missing arguments Bundle and a missing key give 0, so the factory then receives 0
        // as the project id.
        val projectId = arguments?.getInt(EXTRA_PROJECT_ID, 0) ?: 0
        val factory = TasksViewModel.Factory(projectId)

        // The provider is scoped to this fragment, so an existing TasksViewModel is reused across
        // configuration changes and the factory is consulted only when none exists yet.
        viewModel = ViewModelProvider(this, factory).get(TasksViewModel::class.java)
        // The adapter is created once per fragment instance and outlives the view; onViewCreated
        // attaches it to each newly created RecyclerView.
        adapter = TaskAdapter(this)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        onViewModelReady(viewModel)

        // Observing with viewLifecycleOwner removes these observers when the view is destroyed, so
        // a recreated view neither gets duplicate callbacks nor writes to a stale binding.
        viewModel.fullscreenErrorVisibleLiveData.observe(viewLifecycleOwner, Observer { isVisible ->
            onFullscreenErrorVisibleChanged(isVisible)
        })
        viewModel.tasksLiveData.observe(viewLifecycleOwner, Observer { tasks ->
            onTasksChanged(tasks)
        })
        viewModel.messageLiveData.observe(viewLifecycleOwner, Observer { message ->
            onMessageChanged(message)
        })
        viewModel.navigationLiveData.observe(viewLifecycleOwner, Observer { navigation ->
            onNavigationRequested(navigation)
        })

        binding.recyclerViewTasks.adapter = adapter
        binding.recyclerViewTasks.addItemDecoration(ListDecorationHelper.createTasksDecoration(view.context))
        binding.buttonAdd.setOnClickListener { viewModel.onAddClicked() }
        binding.swipeRefreshDocuments.setOnRefreshListener { viewModel.onPulledToRefresh() }
    }

    override fun onLoadingChanged(isLoading: Boolean) {
        binding.viewLoading.root.visibility = if (isLoading) View.VISIBLE else View.GONE

        // Hide the pull to refresh loading indicator when loading is hidden
        if (!isLoading) {
            // Only a false value clears the swipe indicator; a true value leaves it as the user's
            // pull set it.
            binding.swipeRefreshDocuments.isRefreshing = false
        }
    }

    override fun onTaskClicked(task: Task) {
        viewModel.onTaskClicked(task)
    }

    override fun onMoreClicked(task: Task) {
        viewModel.onMoreClicked(task)
    }

    private fun onFullscreenErrorVisibleChanged(isVisible: Boolean) {
        binding.textViewError.visibility = if (isVisible) View.VISIBLE else View.GONE

        // Hide the list when the error is shown
        binding.recyclerViewTasks.visibility = if (isVisible) View.GONE else View.VISIBLE
    }

    private fun onTasksChanged(tasks: List<Task>) {
        // Each task becomes one ListItem of TYPE_TASK, so three tasks give three rows of the same
        // type.
        val items = tasks.map { task -> ListItem(TaskAdapter.TYPE_TASK, task) }
        adapter.setData(items)

        // An empty list shows the empty text but leaves the RecyclerView visible; only the
        // fullscreen error hides the list.
        binding.textViewEmpty.visibility =
            if (tasks.isEmpty()) View.VISIBLE else View.GONE
    }

    private fun onMessageChanged(message: TasksViewModel.Message) {
        when (message) {
            is TasksViewModel.Message.TaskOptions -> {
                // The sheet is created with no task argument, so its edit or delete choice reaches
                // the view model without naming a task; the task was passed earlier through
                // onMoreClicked.
                val bottomSheet = TaskMenuBottomSheetFragment.newInstance()
                bottomSheet.show(childFragmentManager, null)
            }
            is TasksViewModel.Message.DeleteTask -> {
                // If the fragment has no context, no dialog is shown and the delete is neither
                // confirmed nor cancelled.
                context?.let {
                    AlertDialog.Builder(it)
                        .setTitle(R.string.todo_title_deleteConfirmation)
                        .setMessage(R.string.todo_message_deleteConfirmation)
                        .setPositiveButton(R.string.todo_button_delete) { _, _ ->
                            viewModel.onDeleteConfirmed()
                        }
                        .setNegativeButton(R.string.general_cancel, null)
                        .show()
                }
            }
        }
    }

    private fun onNavigationRequested(navigation: TasksViewModel.Navigation) {
        when (navigation) {
            is TasksViewModel.Navigation.TaskDetail -> {
                // Each branch is skipped when context is null, so a navigation event that arrives
                // while detached starts nothing.
                context?.let {
                    startActivity(
                        TaskDetailActivity.getIntent(
                            it,
                            navigation.projectId,
                            navigation.workflowId,
                            navigation.activityId,
                            navigation.documentId
                        )
                    )
                }
            }
            is TasksViewModel.Navigation.TodoDetail -> {
                context?.let {
                    startActivity(
                        TodoDetailActivity.getIntent(
                            it,
                            navigation.projectId,
                            navigation.todoId,
                            navigation.todoTitle
                        )
                    )
                }
            }
            is TasksViewModel.Navigation.CreateTodo -> {
                context?.let {
                    startActivity(
                        CreateTaskActivity.getIntent(
                            it,
                            navigation.projectId,
                            null
                        )
                    )
                }
            }
            is TasksViewModel.Navigation.EditTodo -> {
                context?.let {
                    startActivity(
                        CreateTaskActivity.getIntent(
                            it,
                            navigation.projectId,
                            navigation.todoId
                        )
                    )
                }
            }
        }
    }

    /**
     * Called by TaskMenuBottomSheetFragment through its listener interface after the user picks an
     * option in the sheet.
     */
    override fun onEditClicked() {
        viewModel.onEditClicked()
    }

    override fun onDeleteClicked() {
        viewModel.onDeleteClicked()
    }
}
