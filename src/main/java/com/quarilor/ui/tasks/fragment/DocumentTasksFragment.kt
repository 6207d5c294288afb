/*
 * Shows the tasks handed to this fragment for one document and opens a task's detail screen when
 * one is tapped. onCreate reads the tasks, project id and document id from the arguments set by
 * newInstance; they fall back to an empty list and 0 when absent. It then builds the view model
 * through its factory. onViewCreated wires observers: task updates refill the adapter and toggle
 * the empty text, and navigation events start TaskDetailActivity. A tap travels from the adapter
 * to this fragment, then to the view model, and comes back as a navigation event.
 */
package com.quarilor.ui.tasks.fragment

import android.content.Context
import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import com.quarilor.model.ListItem
import com.quarilor.databinding.FragmentDocumentTasksBinding
import com.quarilor.model.TaskActivityInstance
import com.quarilor.ui.BaseFragment
import com.quarilor.ui.BaseViewModel
import com.quarilor.ui.tasks.activity.TaskDetailActivity
import com.quarilor.ui.tasks.list.DocumentTaskAdapter
import com.quarilor.ui.tasks.viewmodel.DocumentTasksViewModel
import com.quarilor.ui.tasks.viewmodel.DocumentTasksViewModel.Navigation
import com.quarilor.util.PaddingDecoration

class DocumentTasksFragment: BaseFragment<FragmentDocumentTasksBinding>(FragmentDocumentTasksBinding::class), DocumentTaskAdapter.TaskClickListener {

    private lateinit var viewModel: DocumentTasksViewModel

    private lateinit var adapter: DocumentTaskAdapter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Without arguments this yields an empty list, so the empty-state text shows instead of
        // the screen failing.
        val tasks =  arguments?.getParcelableArrayList<TaskActivityInstance>(EXTRA_TASKS) ?: listOf()
        val projectId = arguments?.getInt(EXTRA_PROJECT_ID, 0) ?: 0
        val documentId = arguments?.getInt(EXTRA_DOCUMENT_ID, 0) ?: 0
        val model = DocumentTasksViewModel.Factory(tasks, projectId, documentId)
        // The provider is scoped to this fragment, so after recreation the existing view model is
        // returned and the factory's values only apply the first time.
        viewModel = ViewModelProvider(this, model)[DocumentTasksViewModel::class.java]
        adapter = DocumentTaskAdapter(this)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        onViewModelReady(viewModel)

        // Observers use viewLifecycleOwner so they detach with the view while the fragment itself
        // may live on.
        viewModel.tasksLiveData.observe(viewLifecycleOwner, { onTasksChanged(it) })
        viewModel.navigationLiveData.observe(viewLifecycleOwner, { onNavigationRequested(it) })

        binding.recyclerViewTasks.adapter = adapter
        binding.recyclerViewTasks.addItemDecoration(PaddingDecoration(view.context))
    }

    /**
     * Called by the adapter; the fragment only forwards the click, and any navigation comes back
     * through navigationLiveData.
     */
    override fun onTaskClicked(task: TaskActivityInstance) {
        viewModel.onTaskClicked(task)
    }

    private fun onTasksChanged(tasks: List<TaskActivityInstance>) {
        val data = tasks.map { ListItem(1, it) }
        adapter.setData(data)
        // With zero tasks the adapter gets an empty list and the empty text becomes visible; any
        // task hides it.
        binding.textViewEmpty.visibility = if (tasks.isEmpty()) View.VISIBLE else View.GONE
    }

    private fun onNavigationRequested(item: Navigation) {
        when(item) {
            is Navigation.TaskDetail -> {
                // context is null once the fragment is detached, in which case the navigation
                // request is dropped.
                context?.let {
                    startActivity(TaskDetailActivity.getIntent(it, item.projectId, item.workflowId, item.activityId, item.documentId))
                }
            }
        }
    }

    companion object {

        private const val EXTRA_TASKS = "tasks"
        private const val EXTRA_PROJECT_ID = "projectId"
        private const val EXTRA_DOCUMENT_ID = "documentId"

        fun newInstance(tasks: List<TaskActivityInstance>, projectId: Int, documentId: Int): DocumentTasksFragment {
            val args = Bundle()
            // The tasks are copied into an ArrayList because Bundle stores parcelable lists only
            // as ArrayList.
            args.putParcelableArrayList(EXTRA_TASKS, ArrayList(tasks))
            args.putInt(EXTRA_PROJECT_ID, projectId)
            args.putInt(EXTRA_DOCUMENT_ID, documentId)
            val fragment = DocumentTasksFragment()
            fragment.arguments = args
            return fragment
        }
    }
}
