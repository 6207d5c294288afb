package com.quarilor.ui.tasks.fragment

import android.os.Bundle
import android.view.View
import androidx.core.os.bundleOf
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.GridLayoutManager
import com.quarilor.model.ListItem
import com.quarilor.R
import com.quarilor.databinding.FragmentTodoDetailOverviewBinding
import com.quarilor.model.Document
import com.quarilor.model.TodoDetail
import com.quarilor.ui.BaseFragment
import com.quarilor.ui.documents.activity.DocumentDetailActivity
import com.quarilor.ui.tasks.list.TodoDetailOverviewAdapter
import com.quarilor.ui.tasks.viewmodel.TodoDetailOverviewViewModel
import com.quarilor.ui.tileviewer.activity.DocumentViewerActivity
import com.quarilor.util.ExternalAppHandler
import com.quarilor.util.decoration.ListDecorationHelper

class TodoDetailOverviewFragment : BaseFragment<FragmentTodoDetailOverviewBinding>(
        FragmentTodoDetailOverviewBinding::class
), TodoDetailOverviewAdapter.OverviewListener {

    private lateinit var viewModel: TodoDetailOverviewViewModel

    private lateinit var overviewAdapter: TodoDetailOverviewAdapter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Missing arguments give 0 for both ids. The factory only matters when the provider first
        // creates the view model, because later lookups in this fragment's scope return the same
        // instance.
        val projectId = arguments?.getInt(EXTRA_PROJECT_ID) ?: 0
        val todoId = arguments?.getInt(EXTRA_TODO_ID) ?: 0

        val factory = TodoDetailOverviewViewModel.Factory(projectId, todoId)
        viewModel = ViewModelProvider(this, factory).get(TodoDetailOverviewViewModel::class.java)

        // The adapter is created once per fragment instance, so onViewCreated attaches this same
        // object to every new RecyclerView.
        overviewAdapter = TodoDetailOverviewAdapter(this)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        onViewModelReady(viewModel)

        // Observing with the view lifecycle removes these observers when the view is destroyed.
        // Without it, a view rebuilt from the back stack would register duplicate observers.
        viewModel.todoDetailLiveData.observe(viewLifecycleOwner, Observer(::onTodoChanged))
        viewModel.navigationLiveData.observe(viewLifecycleOwner, Observer(::onNavigationRequested))

        binding.buttonResolve.setOnClickListener {
            viewModel.onResolveClicked()
        }

        // Tablets get three columns and phones get one, and the span lookup below uses the same
        // value.
        val spanCount = if (resources.getBoolean(R.bool.isTablet)) {
            3
        } else {
            1
        }

        val layoutManager = GridLayoutManager(view.context, spanCount)
        // The adapter decides, for each position, how many of the spanCount columns an item takes.
        // It reads overviewAdapter on every call, so the answer follows whatever data was set
        // last.
        layoutManager.spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
            override fun getSpanSize(position: Int): Int {
                return overviewAdapter.getSpanSize(position, spanCount)
            }
        }

        with(binding.recyclerOverview) {
            this.layoutManager = layoutManager
            adapter = this@TodoDetailOverviewFragment.overviewAdapter
            addItemDecoration(ListDecorationHelper.createTodoDetailDecoration(view.context))
        }
    }

    /**
     * GONE takes the loading overlay out of the layout entirely, rather than only hiding it.
     */
    override fun onLoadingChanged(isLoading: Boolean) {
        val viewLoading = binding.viewLoading

        viewLoading.root.visibility = if (isLoading) {
            View.VISIBLE
        } else {
            View.GONE
        }
    }

    private fun onTodoChanged(todoDetail: TodoDetail) {
        val items = mutableListOf<ListItem<*>>()

        items.add(ListItem(TodoDetailOverviewAdapter.VIEW_TYPE_TODO, todoDetail.todo))

        // Null documents count as empty, so the header appears only when at least one attachment
        // or document follows it.
        val showHeader = todoDetail.todo.attachments.isNotEmpty()
                || (todoDetail.documents?.isNotEmpty() ?: false)

        if (showHeader) {
            items.add(
                    ListItem(
                            TodoDetailOverviewAdapter.VIEW_TYPE_HEADER,
                            getString(R.string.todoDetail_attachmentsHeader)
                    )
            )
        }

        items.addAll(todoDetail.todo.attachments.map { attachment ->
            ListItem(TodoDetailOverviewAdapter.VIEW_TYPE_ATTACHMENT, attachment)
        })

        val documents = todoDetail.documents

        if (documents != null) {
            items.addAll(documents.map { document ->
                ListItem(TodoDetailOverviewAdapter.VIEW_TYPE_DOCUMENT, document)
            })
        }

        // Each emission replaces the adapter's whole list rather than patching it.
        overviewAdapter.setData(items)
    }

    private fun onNavigationRequested(navigation: TodoDetailOverviewViewModel.Navigation) {
        when (navigation) {
            is TodoDetailOverviewViewModel.Navigation.TileViewer -> {
                // The context is null when the fragment is detached, and then the navigation is
                // dropped silently.
                context?.let { context ->
                    startActivity(DocumentViewerActivity.getIntent(
                            context,
                            navigation.projectId,
                            navigation.ids
                    ))
                }
            }

            is TodoDetailOverviewViewModel.Navigation.Close -> {
                // Close ends the whole host activity, not just this fragment.
                activity?.finish()
            }

            is TodoDetailOverviewViewModel.Navigation.ExternalPdf -> {
                // The lambda passed as notSupported is the fallback path. In it, tablets open the
                // in-app viewer and phones open the document detail screen, both with the same
                // project, folder and document fields.
                context?.let { context ->
                    ExternalAppHandler.openPdf(
                            context = context,
                            uri = navigation.uri,

                            notSupported = {

                                if (resources.getBoolean(R.bool.isTablet)) {
                                    startActivity(DocumentViewerActivity.getIntent(
                                            context = context,
                                            projectId = navigation.projectId,
                                            folderId = navigation.folderId,
                                            documentId = navigation.document.id,
                                            documentName = navigation.document.name,
                                            revisionId = navigation.document.revisionId,
                                            revisionNumber = navigation.document.revisionNumber,
                                            fileGuid = navigation.document.fileGuid
                                    ))
                                } else {
                                    startActivity(DocumentDetailActivity.getIntent(
                                            context = context,
                                            projectId = navigation.projectId,
                                            folderId = navigation.folderId,
                                            documentId = navigation.document.id,
                                            documentName = navigation.document.name,
                                            revisionId = navigation.document.revisionId,
                                            revisionNumber = navigation.document.revisionNumber,
                                            fileGuid = navigation.document.fileGuid
                                    ))
                                }
                            }
                    )
                }
            }
        }
    }

    /**
     * Called by the adapter through OverviewListener. The view model decides what happens next and
     * replies through navigationLiveData.
     */
    override fun onDocumentClicked(document: Document) {
        viewModel.onDocumentClicked(document)
    }

    companion object {

        /**
         * Argument keys shared by newInstance and onCreate, so both sides must use the same
         * constants.
         */
        private const val EXTRA_PROJECT_ID = "projectId"
        private const val EXTRA_TODO_ID = "todoId"

        fun newInstance(
                projectId: Int,
                todoId: Int
        ): TodoDetailOverviewFragment {
            // Passing the ids as arguments, rather than through constructor parameters, lets the
            // system restore them when it recreates the fragment with its no-argument constructor.
            return TodoDetailOverviewFragment().apply {
                arguments = bundleOf(
                        EXTRA_PROJECT_ID to projectId,
                        EXTRA_TODO_ID to todoId
                )
            }
        }
    }

}
