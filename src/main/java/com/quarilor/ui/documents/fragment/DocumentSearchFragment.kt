/*
 * Shows document search results and turns user actions on them into calls to a view model.
 * newInstance packs the project id, an optional parent folder id and a search flag into arguments,
 * and onCreate reads them back to build the view model through its factory. A search term that
 * arrives before the view model exists is held and sent once the view model is created. The view
 * model replies through LiveData streams: results and list style are combined into typed adapter
 * rows, and the other streams become dialogs, toasts, permission requests or activity launches.
 * Clicks from the list adapter and from the bottom-sheet menu go back to the view model unchanged.
 */
package com.quarilor.ui.documents.fragment

import android.Manifest
import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AlertDialog
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.GridLayoutManager
import com.quarilor.R
import com.quarilor.databinding.FragmentDocumentSearchContentBinding
import com.quarilor.model.Document
import com.quarilor.model.DocumentItem
import com.quarilor.model.DocumentRevision
import com.quarilor.model.Folder
import com.quarilor.model.ListItem
import com.quarilor.ui.BaseFragment
import com.quarilor.ui.documents.activity.DocumentDetailActivity
import com.quarilor.ui.documents.activity.FolderActivity
import com.quarilor.ui.documents.activity.UploadDocumentsActivity
import com.quarilor.ui.documents.interfaces.SearchView
import com.quarilor.ui.documents.list.ContentsAdapter
import com.quarilor.ui.documents.list.model.DocumentListItem
import com.quarilor.ui.documents.viewmodel.DocumentSearchFragmentViewModel
import com.quarilor.ui.tileviewer.activity.DocumentViewerActivity
import com.quarilor.util.ExternalAppHandler
import com.quarilor.util.PermissionsHelper
import com.quarilor.util.decoration.ListDecorationHelper

/**
 * Shows the search results for documents, revisions and folders and forwards clicks on them
 * to the view model.
 */
class DocumentSearchFragment : BaseFragment<FragmentDocumentSearchContentBinding>(FragmentDocumentSearchContentBinding::class),
    ContentsAdapter.ContentsClickListener,
    DocumentMenuBottomSheetFragment.DocumentMenuListener, SearchView {

    /**
     * Argument keys shared by newInstance and onCreate; the request code is matched again in
     * onRequestPermissionsResult to route the permission answer back to the view model.
     */
    companion object {
        private const val EXTRA_PROJECT_ID = "projectId"
        private const val EXTRA_PARENT_FOLDER_ID = "parentFolderId"
        private const val EXTRA_SEARCH_PROJECT = "searchProject"
        private const val REQUEST_PERMISSION_DOWNLOAD = 1

        /**
         * The parent folder id is written only when it is non-null, so onCreate can tell "no
         * parent" from a real id with containsKey. For example, newInstance(5) yields projectId 5,
         * searchProject true and no parent key.
         */
        fun newInstance(projectId: Int, parentFolderId: Int? = null, searchProject: Boolean = true): DocumentSearchFragment {
            val arguments = Bundle()
            arguments.putInt(EXTRA_PROJECT_ID, projectId)
            parentFolderId?.let {
                arguments.putInt(EXTRA_PARENT_FOLDER_ID, it)
            }
            arguments.putBoolean(EXTRA_SEARCH_PROJECT,searchProject)

            val fragment = DocumentSearchFragment()
            fragment.arguments = arguments

            return fragment
        }
    }

    /**
     * Assigned in onCreate; onSearchTermEntered checks isInitialized so it can be called before
     * that happens.
     */
    private lateinit var viewModel: DocumentSearchFragmentViewModel

    private lateinit var contentsAdapter: ContentsAdapter

    /**
     * Latest raw results from the view model, mixing Folder and DocumentItem values; updateAdapter
     * skips any element of another type.
     */
    private var folderContents: List<Any> = listOf()

    /**
     * Stays null until the first list-style emission; updateAdapter treats null like any style
     * other than GALLERY and builds list rows.
     */
    private var listStyle: DocumentSearchFragmentViewModel.ListStyle? = null

    /**
     * Only the most recent term is kept; an earlier pending term is overwritten rather than
     * queued.
     */
    private var pendingSearchTerm : String? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Falls back to project id 0 when the fragment has no arguments.
        val projectId = arguments?.getInt(EXTRA_PROJECT_ID, 0) ?: 0
        // This is null when arguments is null or when no parent id was written to them.
        val parentFolderId = arguments?.takeIf { it.containsKey(EXTRA_PARENT_FOLDER_ID) }?.getInt(EXTRA_PARENT_FOLDER_ID)
        // Defaults to false only when arguments are missing; newInstance always writes this flag,
        // with true as its default.
        val searchProject = arguments?.getBoolean(EXTRA_SEARCH_PROJECT,false)?:false
        // Without a context, onCreate returns here, so neither viewModel nor contentsAdapter is
        // assigned.
        val permissionsHelper = PermissionsHelper(context?.applicationContext ?: return)
        val viewModelFactory = DocumentSearchFragmentViewModel.Factory(projectId, parentFolderId, permissionsHelper,searchProject)
        // ViewModelProvider returns an existing view model for this fragment if there is one, so
        // the factory and its arguments only matter the first time.
        viewModel = ViewModelProvider(this, viewModelFactory).get(DocumentSearchFragmentViewModel::class.java)
        // The buffered term is sent once and then cleared so it is not sent again on a later
        // onCreate.
        pendingSearchTerm?.let {
            viewModel.onSearchTermEntered(it)
            pendingSearchTerm = null
        }

        // The fragment itself is the adapter's click listener, so row clicks arrive in the
        // ContentsClickListener methods below.
        contentsAdapter = ContentsAdapter(this)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        onViewModelReady(viewModel)

        // Setup LiveData observers.
        viewModel.uiStateLiveData.observe(viewLifecycleOwner, { uiState -> onUiStateChanged(uiState) })
        // Results and list style both end in updateAdapter, so a change to either rebuilds the
        // whole row list from the stored fields.
        viewModel.contentSearchResultsLiveData.observe(viewLifecycleOwner, { folderContents -> onFolderContentSearchResultsChanged(folderContents) })
        viewModel.showBottomSheetMenuLiveData.observe(viewLifecycleOwner, { bottomSheetMenuWrapper -> showBottomSheetMenu(bottomSheetMenuWrapper) })
        viewModel.downloadStatusLiveData.observe(viewLifecycleOwner, { downloadSuccess -> onDownloadStatusChanged(downloadSuccess) })
        // The four delete-warning streams ignore the emitted value; only the event matters, and
        // the user's confirmation goes back to the view model from the dialog.
        viewModel.showDeleteFolderWarningLiveData.observe(viewLifecycleOwner, { showDeleteFolderWarning() })
        viewModel.showDeleteDocumentWarningLiveData.observe(viewLifecycleOwner, { showDeleteDocumentWarning() })
        viewModel.showDeleteDocumentFromBinderWarningLiveData.observe(viewLifecycleOwner, { showDeleteDocumentFromBinderWarning() })
        viewModel.showDeleteRevisionFromBinderWarningLiveData.observe(viewLifecycleOwner, { showDeleteRevisionFromBinderWarning() })
        viewModel.errorLiveData.observe(viewLifecycleOwner, { error -> onErrorOccurred(error) })
        viewModel.listStyleLiveData.observe(viewLifecycleOwner, { listStyle -> onListStyleChanged(listStyle) })
        viewModel.navigationLiveData.observe(viewLifecycleOwner, { navigation -> onNavigationChanged(navigation) })

        // Set up layout manager.
        val context = view.context
        // Three columns on tablets and one elsewhere; the adapter decides for each position how
        // many of those columns the row spans.
        val isTablet = resources.getBoolean(R.bool.isTablet)
        val colCount = if (isTablet) 3 else 1
        val layoutManager = GridLayoutManager(context, colCount).apply {
            spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
                override fun getSpanSize(position: Int): Int {
                    return contentsAdapter.getSpanSize(position, colCount)
                }
            }
        }
        binding.recyclerViewDocuments.layoutManager = layoutManager

        // Setup list adapter.
        binding.recyclerViewDocuments.adapter = contentsAdapter

        // Add decoration.
        for (decoration in ListDecorationHelper.createFolderContentsDecoration(context)) {
            binding.recyclerViewDocuments.addItemDecoration(decoration)
        }
    }

    /**
     * Only the download request code is handled here. The grant results are not inspected; the
     * view model is told to re-check the permission itself.
     */
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        when (requestCode) {
            REQUEST_PERMISSION_DOWNLOAD -> {
                viewModel.onWriteExternalStoragePermissionUpdated()
            }

            else -> {
                super.onRequestPermissionsResult(requestCode, permissions, grantResults)
            }
        }
    }


    /**
     * Called when a search term is entered. If the view model is not ready yet, the term is kept
     * until it is.
     *
     * @param searchTerm the search term.
     */
    override fun onSearchTermEntered(searchTerm: String) {
        // The host may send a term before onCreate has run; in that case it is stored and
        // forwarded from onCreate once the view model exists.
        if(::viewModel.isInitialized) {
            viewModel.onSearchTermEntered(searchTerm)
        }else{
            pendingSearchTerm = searchTerm
        }
    }

    /**
     * Shows or hides the loading overlay included in the layout.
     */
    override fun onLoadingChanged(isLoading: Boolean) {
        binding.viewLoading.root.visibility = if (isLoading) View.VISIBLE else View.GONE
    }

    /**
     * Updates the layout according to the given UI state.
     *
     * @param uiState the state to update this screen to.
     */
    private fun onUiStateChanged(uiState: DocumentSearchFragmentViewModel.UIState) {
        // Each branch sets the visibility of the empty text, error text and list, so no view from
        // the previous state stays visible. START and EMPTY share one text view with different
        // strings, and ERROR leaves the error text unchanged.
        when (uiState) {
            DocumentSearchFragmentViewModel.UIState.START -> {
                binding.textViewEmpty.visibility = View.VISIBLE
                binding.textViewEmpty.text = getString(R.string.documents_searchStart)
                binding.textViewError.visibility = View.GONE
                binding.recyclerViewDocuments.visibility = View.GONE
            }

            DocumentSearchFragmentViewModel.UIState.DATA_LOADED -> {
                binding.textViewEmpty.visibility = View.GONE
                binding.textViewError.visibility = View.GONE
                binding.recyclerViewDocuments.visibility = View.VISIBLE
            }

            DocumentSearchFragmentViewModel.UIState.EMPTY -> {
                binding.textViewEmpty.visibility = View.VISIBLE
                binding.textViewEmpty.text = getString(R.string.documents_searchEmpty)
                binding.textViewError.visibility = View.GONE
                binding.recyclerViewDocuments.visibility = View.GONE
            }

            DocumentSearchFragmentViewModel.UIState.ERROR -> {
                binding.textViewEmpty.visibility = View.GONE
                binding.textViewError.visibility = View.VISIBLE
                binding.recyclerViewDocuments.visibility = View.GONE
            }
        }
    }

    /**
     * Stores the results so that a later list-style change can rebuild rows without new search
     * results.
     */
    private fun onFolderContentSearchResultsChanged(folderContents: List<Any>) {
        this.folderContents = folderContents

        updateAdapter()
    }

    /**
     * The menu options follow the permission flags from the view model. The sheet is shown through
     * childFragmentManager, with this fragment as its parent, and its choices return through the
     * DocumentMenuListener methods.
     */
    private fun showBottomSheetMenu(bottomSheetMenuWrapper: DocumentSearchFragmentViewModel.BottomSheetMenuWrapper) {
        DocumentMenuBottomSheetFragment.newInstance(
            bottomSheetMenuWrapper.downloadAllowed,
            bottomSheetMenuWrapper.deleteAllowed,
            bottomSheetMenuWrapper.deleteBinderAllowed,
            bottomSheetMenuWrapper.detailsAllowed
        ).show(childFragmentManager, null)
    }

    /**
     * Success and failure of a download each map to one toast.
     */
    private fun onDownloadStatusChanged(downloadSuccess: Boolean) {
        if (downloadSuccess) {
            showToast(R.string.documents_downloadSuccess)
        }
        else {
            showToast(R.string.documents_downloadError)
        }
    }

    /**
     * Nothing is shown when the fragment has no context. OK confirms the delete through the view
     * model, and Cancel only closes the dialog.
     */
    private fun showDeleteFolderWarning() {
        context?.let { context ->
            AlertDialog.Builder(context)
                .setMessage(R.string.documents_deleteFolderWarning)
                .setPositiveButton(R.string.general_ok) { _, _ ->
                    viewModel.onDeleteFolderConfirmed()
                }
                .setNegativeButton(R.string.general_cancel, null)
                .show()
        }
    }

    private fun showDeleteDocumentWarning() {
        context?.let { context ->
            AlertDialog.Builder(context)
                .setMessage(R.string.documents_deleteDocumentWarning)
                .setPositiveButton(R.string.general_ok) { _, _ ->
                    viewModel.onDeleteDocumentConfirmed()
                }
                .setNegativeButton(R.string.general_cancel, null)
                .show()
        }
    }

    private fun showDeleteDocumentFromBinderWarning() {
        context?.let { context ->
            AlertDialog.Builder(context)
                .setMessage(R.string.documents_deleteDocumentFromBinderWarning)
                .setPositiveButton(R.string.general_ok) { _, _ ->
                    viewModel.onDeleteDocumentFromBinderConfirmed()
                }
                .setNegativeButton(R.string.general_cancel, null)
                .show()
        }
    }

    /**
     * Uses the same message text as the document-from-binder warning, but confirms through the
     * revision-specific view model call.
     */
    private fun showDeleteRevisionFromBinderWarning() {
        context?.let { context ->
            AlertDialog.Builder(context)
                .setMessage(R.string.documents_deleteDocumentFromBinderWarning)
                .setPositiveButton(R.string.general_ok) { _, _ ->
                    viewModel.onDeleteRevisionFromBinderConfirmed()
                }
                .setNegativeButton(R.string.general_cancel, null)
                .show()
        }
    }

    /**
     * Called when an error occurs.
     *
     * @param error the error that occurred.
     */
    private fun onErrorOccurred(error: DocumentSearchFragmentViewModel.Error) {
        // A missing storage permission starts a runtime request whose answer returns via
        // onRequestPermissionsResult with REQUEST_PERMISSION_DOWNLOAD; every other error only
        // shows a toast.
        when (error) {
            DocumentSearchFragmentViewModel.Error.NO_WRITE_EXTERNAL_STORAGE_PERMISSION -> {
                requestPermissions(arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE), REQUEST_PERMISSION_DOWNLOAD)
            }

            DocumentSearchFragmentViewModel.Error.WRITE_EXTERNAL_STORAGE_PERMISSION_DENIED -> {
                showToast(R.string.documents_downloadErrorPermission)
            }

            DocumentSearchFragmentViewModel.Error.FOLDER_DELETE_ERROR -> {
                showToast(R.string.documents_deleteFolderError)
            }

            DocumentSearchFragmentViewModel.Error.DOCUMENT_DELETE_ERROR -> {
                showToast(R.string.documents_deleteDocumentError)
            }

            DocumentSearchFragmentViewModel.Error.DOCUMENT_FROM_BINDER_DELETE_ERROR -> {
                showToast(R.string.documents_deleteDocumentFromBinderError)
            }
        }
    }

    /**
     * Called when the list style changed.
     *
     * @param listStyle the list style that has been chosen.
     */
    private fun onListStyleChanged(listStyle: DocumentSearchFragmentViewModel.ListStyle) {
        // Keeps the style so that updateAdapter, also run on new results, picks grid or list row
        // types.
        this.listStyle = listStyle

        updateAdapter()
    }

    /**
     * Called when a navigation event is received.
     *
     * @param navigation the navigation event.
     */
    private fun onNavigationChanged(navigation: DocumentSearchFragmentViewModel.Navigation) {
        // Every branch returns early without a context, so a navigation event that arrives while
        // detached is dropped.
        when (navigation) {
            is DocumentSearchFragmentViewModel.Navigation.FolderScreen -> {
                val context = context ?: return
                startActivity(FolderActivity.getIntent(context, navigation.projectId, navigation.folder.id, navigation.folder.name))
            }

            is DocumentSearchFragmentViewModel.Navigation.DocumentScreen -> {
                val context = context ?: return
                // A document's folder may be null, so a null folder id can reach the viewer; a
                // revision's folder is always read directly.
                startActivity(
                    DocumentViewerActivity.getIntent(context, navigation.projectId, navigation.document.folder?.id, navigation.document.id,
                        navigation.document.name,navigation.document.revisionId, navigation.document.revisionNumber, navigation.document.fileGuid)
                )
            }

            is DocumentSearchFragmentViewModel.Navigation.RevisionScreen -> {
                val context = context ?: return
                startActivity(
                    DocumentViewerActivity.getIntent(context, navigation.projectId, navigation.revision.folder.id, navigation.revision.id,
                        navigation.revision.displayName, navigation.revision.revisionId, navigation.revision.revisionNumber,
                        navigation.revision.fileGuid)
                )
            }

            is DocumentSearchFragmentViewModel.Navigation.DocumentDetailScreen -> {
                val context = context ?: return
                // Tablets open the viewer with its info panel shown on launch, while phones open
                // the separate detail activity with the same identifiers.
                val isTablet = resources.getBoolean(R.bool.isTablet)

                if (isTablet) {
                    startActivity(DocumentViewerActivity.getIntent(context, navigation.projectId, navigation.document.folder?.id,
                        navigation.document.id,navigation.document.name,
                        navigation.document.revisionId, navigation.document.revisionNumber, navigation.document.fileGuid, showInfoWhenLaunched = true))
                }
                else {
                    startActivity(
                        DocumentDetailActivity.getIntent(context, navigation.projectId, navigation.document.folder?.id,
                            navigation.document.id,navigation.document.name, navigation.document.revisionId, navigation.document.revisionNumber,
                            navigation.document.fileGuid)
                    )
                }
            }

            is DocumentSearchFragmentViewModel.Navigation.RevisionDetailScreen -> {
                val context = context ?: return
                val isTablet = resources.getBoolean(R.bool.isTablet)

                if (isTablet) {
                    startActivity(DocumentViewerActivity.getIntent(context, navigation.projectId, navigation.revision.folder.id,
                        navigation.revision.id, navigation.revision.displayName,
                        navigation.revision.revisionId, navigation.revision.revisionNumber, navigation.revision.fileGuid,
                        showInfoWhenLaunched = true))
                }
                else {
                    startActivity(
                        DocumentDetailActivity.getIntent(context, navigation.projectId, navigation.revision.folder.id,
                            navigation.revision.id, navigation.revision.displayName,
                            navigation.revision.revisionId, navigation.revision.revisionNumber,navigation.revision.fileGuid)
                    )
                }
            }

            is DocumentSearchFragmentViewModel.Navigation.DocumentEditScreen -> {
                val context = context ?: return
                // Both edit branches open the upload screen with the same flag; a revision passes
                // its own id as documentId.
                startActivity(
                    UploadDocumentsActivity.getIntent(context, true, documentId = navigation.document.id, revisionNumber = navigation.document.revisionNumber)
                )
            }

            is DocumentSearchFragmentViewModel.Navigation.RevisionEditScreen -> {
                val context = context ?: return
                startActivity(
                    UploadDocumentsActivity.getIntent(context, true, documentId = navigation.revision.id, revisionNumber = navigation.revision.revisionNumber)
                )
            }

            is DocumentSearchFragmentViewModel.Navigation.ExternalPdf -> {
                val context = context ?: return
                // If no app can open the PDF, the callback tells the view model so it can react.
                ExternalAppHandler.openPdf(context, navigation.uri) {
                    viewModel.onNoPdfReaderFound()
                }
            }
        }
    }

    // ========== ContentsAdapter.ContentsClickListener ============

    override fun onFolderClicked(folder: Folder) {
        // The adapter callbacks only forward the clicked folder, document or revision; all
        // decisions are made in the view model.
        viewModel.onFolderClicked(folder)
    }

    override fun onDocumentClicked(document: Document) {
        viewModel.onDocumentClicked(document)
    }

    override fun onRevisionClicked(revision: DocumentRevision) {
        viewModel.onRevisionClicked(revision)
    }

    override fun onFolderMenuClicked(folder: Folder) {
        viewModel.onFolderMenuClicked(folder)
    }

    override fun onDocumentMenuClicked(document: Document) {
        viewModel.onDocumentMenuClicked(document)
    }

    override fun onRevisionMenuClicked(revision: DocumentRevision) {
        viewModel.onRevisionMenuClicked(revision)
    }

    // ========== DocumentMenuBottomSheetFragment.DocumentMenuListener ============

    override fun onViewClicked() {
        // Menu callbacks carry no item, so which folder, document or revision they apply to is
        // left to the view model since the matching menu click.
        viewModel.onViewClicked()
    }

    override fun onDetailsClicked() {
        viewModel.onDetailsClicked()
    }

    override fun onEditClicked() {
        viewModel.onEditClicked()
    }

    override fun onDownloadClicked() {
        viewModel.onDownloadClicked()
    }

    override fun onDeleteClicked() {
        viewModel.onDeleteClicked()
    }

    override fun onDeleteFromBinderClicked() {
        viewModel.onDeleteFromBinderClicked()
    }

    /**
     * Updates the list of list items and notifies the adapter.
     */
    private fun updateAdapter() {
        // Each element becomes a ListItem whose first argument is a row type: 1 to 3 for list
        // style, 4 to 6 for gallery style, and 7 for a spacer with no payload.
        val listItems = mutableListOf<ListItem<*>>()
        // Despite its name, this is true only while the previous element was a folder; it marks
        // where a spacer row goes.
        var isFirstDocumentItem = false

        // Trace for [Folder A, Folder B, Document C, Revision D] in list style: types 1, 1, 7, 2,
        // 3. In gallery style: 4, 4, 7, 5, 6. An order of Folder, Document, Folder, Document
        // yields a spacer before each document.
        for (item in folderContents) {
            when (item) {
                is Folder -> {
                    // 4: folder grid item, 1: folder list item
                    val listItemType = if (listStyle == DocumentSearchFragmentViewModel.ListStyle.GALLERY) 4 else 1

                    // The folder is passed as the payload directly, whereas documents are wrapped
                    // in DocumentListItem.
                    listItems += ListItem(listItemType, item)
                    isFirstDocumentItem = true
                }

                is DocumentItem -> {
                    when (item) {
                        is DocumentItem.Document -> {
                            if (isFirstDocumentItem) {
                                // 7: spacing between folders and documents
                                listItems += ListItem(7, null)
                            }

                            // 5: document grid item, 2: document list item
                            val listItemType = if (listStyle == DocumentSearchFragmentViewModel.ListStyle.GALLERY) 5 else 2
                            listItems += ListItem(listItemType, DocumentListItem(item.document))
                        }

                        is DocumentItem.Revision -> {
                            // Revisions follow the same spacer rule as documents, so a revision
                            // directly after a folder also gets a spacer.
                            if (isFirstDocumentItem) {
                                listItems += ListItem(7, null)
                            }

                            // 6: revision grid item, 3: revision list item
                            val listItemType = if (listStyle == DocumentSearchFragmentViewModel.ListStyle.GALLERY) 6 else 3
                            // The revision is passed unwrapped, unlike documents.
                            listItems += ListItem(listItemType, item.revision)
                        }
                    }

                    // Cleared after any document or revision so that only a folder-to-document
                    // transition adds a spacer.
                    isFirstDocumentItem = false
                }
            }
        }

        // The adapter gets a freshly built list each time; an empty result list produces no rows.
        contentsAdapter.setData(listItems)
    }
}
