package com.quarilor.ui.tasks.fragment

import android.content.Context
import android.os.Bundle
import android.view.View
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import com.quarilor.model.ListItem
import com.quarilor.databinding.FragmentAttachmentPickerContentBinding
import com.quarilor.model.Document
import com.quarilor.model.DocumentRevision
import com.quarilor.model.Folder
import com.quarilor.ui.BaseFragment
import com.quarilor.ui.tasks.list.AttachmentPickerAdapter
import com.quarilor.ui.tasks.model.AttachmentDocumentListItem
import com.quarilor.ui.tasks.model.AttachmentDocumentRevisionListItem
import com.quarilor.ui.tasks.viewmodel.AttachmentPickerContentViewModel
import com.quarilor.util.decoration.ListDecorationHelper

/**
 * Fragment that shows the contents of a specific folder of a project. See [AttachmentPickerAdapter]
 */
class AttachmentPickerContentFragment : BaseFragment<FragmentAttachmentPickerContentBinding>(FragmentAttachmentPickerContentBinding::class), AttachmentPickerAdapter.AttachmentPickerListener {

    companion object {
        private const val EXTRA_FOLDER_ID = "folderId"
        private const val EXTRA_PROJECT_ID = "projectId"

        /**
         * Creates and returns a new instance of [AttachmentPickerContentFragment]
         *
         * @param projectId The project id to whom the folder belongs
         * @param folderId The folder id that must be used to load the folder contents.
         * If null, no folder id is put in the arguments
         * @return an instance of [AttachmentPickerContentFragment]
         */
        fun newInstance(projectId: Int, folderId: Int?): AttachmentPickerContentFragment {
            val fragmentArgs = Bundle()
            fragmentArgs.putInt(EXTRA_PROJECT_ID, projectId)
            // With no folder id the key is left out of the arguments entirely; onCreate reads that
            // absence back through getInt.
            if (folderId != null) {
                fragmentArgs.putInt(EXTRA_FOLDER_ID, folderId)
            }

            val fragment = AttachmentPickerContentFragment()
            fragment.arguments = fragmentArgs
            return fragment
        }
    }

    private lateinit var viewModel: AttachmentPickerContentViewModel
    private lateinit var adapter: AttachmentPickerAdapter
    private var listener: AttachmentPickerContentListener? = null

    /**
     * Listener interface that must be implemented by the parent Activity of this fragment.
     */
    interface AttachmentPickerContentListener {
        fun onFolderClicked(folder: Folder)
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Throws ClassCastException if the host context does not implement
        // AttachmentPickerContentListener, so a wrong host fails when the fragment attaches rather
        // than on the first folder click.
        listener = context as AttachmentPickerContentListener
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Extract projectId and folderId from arguments
        val projectId = arguments?.getInt(EXTRA_PROJECT_ID, 0) ?: 0
        // newInstance leaves the folder id out for the project root, so a missing key means null.
        val folderId = if (arguments?.containsKey(EXTRA_FOLDER_ID) == true) arguments?.getInt(EXTRA_FOLDER_ID) else null

        // Create viewModel
        viewModel = ViewModelProvider(this, AttachmentPickerContentViewModel.Factory(projectId, folderId))[AttachmentPickerContentViewModel::class.java]

        // Create an adapter
        adapter = AttachmentPickerAdapter(this)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Calls the BaseFragment implementation explicitly, which the compiler requires when more
        // than one supertype offers an onViewCreated.
        super<BaseFragment>.onViewCreated(view, savedInstanceState)

        // Notify that the viewModel is ready to be used
        onViewModelReady(viewModel)

        // Set ViewModel listeners
        viewModel.folderContentsLiveData.observe(viewLifecycleOwner) { onFolderContentsChanged(it) }
        viewModel.folderContentsEmptyLiveData.observe(viewLifecycleOwner) { onFolderContentsEmptyChanged(it) }
        viewModel.fullscreenErrorVisibleLiveData.observe(viewLifecycleOwner) { onFullscreenErrorVisibleChanged(it) }
        viewModel.navigationLiveData.observe(viewLifecycleOwner) { onNavigationChanged(it) }

        // Configure list view
        binding.listFolderContent.layoutManager = LinearLayoutManager(view.context)
        binding.listFolderContent.adapter = adapter
        binding.listFolderContent.addItemDecoration(ListDecorationHelper.createDividerDecoration(view.context))
    }

    override fun onDetach() {
        super.onDetach()
        // Dropping the reference stops a detached fragment from calling back into an activity it
        // no longer belongs to; navigation events that arrive then are ignored.
        listener = null
    }

    override fun onLoadingChanged(isLoading: Boolean) {
        binding.viewLoading.root.visibility = if (isLoading) View.VISIBLE else View.GONE
    }

    private fun onFolderContentsChanged(folderContents: List<Any>) {
        val items = ArrayList<ListItem<*>>()
        // View types: 1 = folder, 2 = document, 3 = document revision
        for (folderContent in folderContents) {
            // Items of any other type are silently left out of the list. The view type numbers
            // must match the ones AttachmentPickerAdapter expects.
            when (folderContent) {
                is Folder -> items += ListItem(AttachmentPickerAdapter.VIEW_TYPE_FOLDER, folderContent)
                is AttachmentDocumentListItem -> items += ListItem(AttachmentPickerAdapter.VIEW_TYPE_DOCUMENT, folderContent)
                is AttachmentDocumentRevisionListItem -> items += ListItem(AttachmentPickerAdapter.VIEW_TYPE_REVISION, folderContent)
            }
        }
        adapter.setData(items)
    }

    private fun onFolderContentsEmptyChanged(isFolderContentsEmpty: Boolean) {
        binding.textEmpty.visibility = if (isFolderContentsEmpty) View.VISIBLE else View.GONE
    }

    private fun onNavigationChanged(navigation: AttachmentPickerContentViewModel.Navigation) {
        when (navigation) {
            is AttachmentPickerContentViewModel.Navigation.FolderScreen -> listener?.onFolderClicked(navigation.folder)
        }
    }

    private fun onFullscreenErrorVisibleChanged(isFullscreenErrorVisible: Boolean) {
        binding.textError.visibility = if (isFullscreenErrorVisible) View.VISIBLE else View.GONE
    }

    /* AttachmentPickerListener implementation */
    override fun onFolderClicked(folder: Folder) {
        // Clicks go through the ViewModel, which reports folder navigation back on
        // navigationLiveData instead of calling the listener directly.
        viewModel.onFolderClicked(folder)
    }

    override fun onDocumentClicked(document: Document) {
        viewModel.onDocumentClicked(document)
    }

    override fun onRevisionClicked(revision: DocumentRevision) {
        viewModel.onRevisionClicked(revision)
    }

}
