/*
 * Shows one folder's contents (subfolders, documents and revisions) in a RecyclerView and hands
 * every user action to FolderViewModel, which onCreate builds from the fragment arguments.
 * onViewCreated then observes the view model's LiveData streams. Each observer updates a view,
 * caches a value and refreshes the options menu, or turns a Navigation value into an activity,
 * bottom sheet or host callback. Folder contents and list style are cached in fields and merged by
 * updateAdapter into typed items for ContentsAdapter. Camera, file picker and permission results
 * come back through the Android callbacks and are passed to the view model.
 */
package com.quarilor.ui.documents.fragment

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import androidx.appcompat.app.AlertDialog
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.GridLayoutManager
import com.quarilor.R
import com.quarilor.databinding.FragmentFolderBinding
import com.quarilor.model.Document
import com.quarilor.model.DocumentItem
import com.quarilor.model.DocumentRevision
import com.quarilor.model.Folder
import com.quarilor.model.ListItem
import com.quarilor.ui.BaseFragment
import com.quarilor.ui.documents.activity.DocumentDetailActivity
import com.quarilor.ui.documents.activity.DocumentSearchActivity
import com.quarilor.ui.documents.activity.UploadDocumentsActivity
import com.quarilor.ui.documents.activity.UploadDocumentsOverviewActivity
import com.quarilor.ui.documents.interfaces.FolderClickListener
import com.quarilor.ui.documents.list.ContentsAdapter
import com.quarilor.ui.documents.list.model.DocumentListItem
import com.quarilor.ui.documents.viewmodel.FolderViewModel
import com.quarilor.ui.general.FileSourceMenuBottomSheetFragment
import com.quarilor.ui.tileviewer.activity.DocumentViewerActivity
import com.quarilor.ui.token.activity.TokenActivity
import com.quarilor.util.ExternalAppHandler
import com.quarilor.util.FilePicker
import com.quarilor.util.PermissionsHelper
import com.quarilor.util.decoration.ListDecorationHelper

/**
 * Acts as the click listener for the contents adapter, the document menu sheet and the file source
 * sheet, so all three report back here and each callback is forwarded to the view model.
 */
class FolderFragment : BaseFragment<FragmentFolderBinding>(FragmentFolderBinding::class),
    ContentsAdapter.ContentsClickListener,
    DocumentMenuBottomSheetFragment.DocumentMenuListener,
    FileSourceMenuBottomSheetFragment.FileSourceMenuListener {

    /**
     * Assigned in onCreate only when a context is available; onViewCreated and every click
     * callback rely on it being set by then.
     */
    private lateinit var viewModel: FolderViewModel
    private lateinit var contentsAdapter: ContentsAdapter

    /**
     * Host activity cast in onAttach; null when the host does not implement FolderClickListener,
     * in which case FolderScreen navigation does nothing.
     */
    private var folderClickListener: FolderClickListener? = null

    /**
     * Last value from listActionLiveData; read by onPrepareOptionsMenu to pick which list style
     * toggle is shown. While null, neither toggle is visible.
     */
    private var listAction: FolderViewModel.ListAction? = null
    /**
     * Last value from listStyleLiveData; while null, updateAdapter uses the non-gallery view
     * types.
     */
    private var listStyle: FolderViewModel.ListStyle? = null
    /**
     * Mirrors canSearchLiveData so onPrepareOptionsMenu can show or hide the search action.
     */
    private var canSearch: Boolean = false
    /**
     * Latest folder contents, kept so updateAdapter can rebuild the list when only the list style
     * changes.
     */
    private var folderContents: List<Any?> = listOf()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Needed so onCreateOptionsMenu and onPrepareOptionsMenu are called for this fragment.
        setHasOptionsMenu(true)

        // Falls back to 0 when there are no arguments or no project id.
        val projectId = arguments?.getInt(EXTRA_PROJECT_ID) ?: 0
        // The key is checked first because newInstance only stores a folder id when one was given.
        // A missing key gives null, which is different from any stored id such as 0.
        val folderId =
            when (arguments?.containsKey(EXTRA_FOLDER_ID)) {
                true -> arguments?.getInt(EXTRA_FOLDER_ID) ?: 0
                else -> null
            }
        // Both flags read as false when the key or the whole bundle is missing. Note that
        // newInstance defaults searchAllowed to true.
        val searchAllowed = arguments?.getBoolean(EXTRA_SEARCH_ALLOWED) ?: false
        val showToolbarShadow = arguments?.getBoolean(EXTRA_SHOW_TOOLBAR_SHADOW) ?: false

        // The view model and adapter are only created when the fragment has a context; their
        // helpers get the application context so they do not hold on to an activity.
        context?.let { context ->
            val permissionsHelper = PermissionsHelper(context.applicationContext)
            val filePicker = FilePicker(context.applicationContext)

            val viewModelFactory = FolderViewModel.Factory(
                    projectId, folderId, searchAllowed, showToolbarShadow, permissionsHelper, filePicker
            )
            // ViewModelProvider scoped to this fragment returns the same view model instance after
            // a configuration change, so the factory arguments only matter the first time.
            viewModel = ViewModelProvider(this, viewModelFactory).get(FolderViewModel::class.java)

            contentsAdapter = ContentsAdapter(this)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Lets BaseFragment hook into the view model before the fragment's own observers are
        // registered.
        onViewModelReady(viewModel)

        // All observers use viewLifecycleOwner so they stop when the view is destroyed and are
        // registered again for a recreated view.
        viewModel.errorLiveData.observe(viewLifecycleOwner) { onErrorOccurred(it) }
        viewModel.fullscreenErrorVisibleLiveData.observe(viewLifecycleOwner) {
            onFullscreenErrorVisibleChanged(it)
        }
        viewModel.toolbarShadowVisibleLiveData.observe(viewLifecycleOwner) {
            onToolbarShadowVisibleChanged(it)
        }
        viewModel.folderContentsLiveData.observe(viewLifecycleOwner) { onFolderContentsChanged(it) }
        viewModel.canAddDocumentsLiveData.observe(viewLifecycleOwner) {
            onCanAddDocumentsChanged(it)
        }
        viewModel.canSearchLiveData.observe(viewLifecycleOwner) { onCanSearchChanged(it) }
        viewModel.messageLiveData.observe(viewLifecycleOwner) { onShowMessage(it) }
        viewModel.navigationLiveData.observe(viewLifecycleOwner) { onNavigationRequested(it) }
        viewModel.listActionLiveData.observe(viewLifecycleOwner) { onListActionChanged(it) }
        viewModel.listStyleLiveData.observe(viewLifecycleOwner) { onListStyleChanged(it) }


        // Tablets get a three-column grid and phones a single column. The adapter decides per
        // position how many of those columns an item spans.
        val spanCount = when (resources.getBoolean(R.bool.isTablet)) {
            true -> 3
            false -> 1
        }
        val gridLayoutManager = GridLayoutManager(view.context, spanCount)
        // Delegating to the adapter lets full-width items, such as the separator, take the whole
        // row while tiles share it. With spanCount 1 every item fills the row.
        gridLayoutManager.spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
            override fun getSpanSize(position: Int): Int {
                return contentsAdapter.getSpanSize(position, spanCount)
            }
        }
        binding.recyclerViewDocuments.layoutManager = gridLayoutManager
        binding.recyclerViewDocuments.adapter = contentsAdapter
        // ListDecorationHelper may return several decorations; all of them are added.
        for (decoration in ListDecorationHelper.createFolderContentsDecoration(view.context)) {
            binding.recyclerViewDocuments.addItemDecoration(decoration)
        }

        binding.buttonAdd.setOnClickListener { viewModel.onAddDocumentClicked() }
        // The refresh spinner started here is cleared in onLoadingChanged once loading ends.
        binding.swipeRefreshDocuments.setOnRefreshListener { viewModel.onPulledToRefresh() }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)

        // A safe cast, so a host without FolderClickListener leaves the field null instead of
        // throwing.
        folderClickListener = context as? FolderClickListener
    }

    override fun onDetach() {
        super.onDetach()

        // Cleared so the fragment does not keep a reference to a detached activity.
        folderClickListener = null
    }

    override fun onRequestPermissionsResult(
        requestCode: Int, permissions: Array<out String>, grantResults: IntArray
    ) {
        // Only the storage permission request is handled here. The view model is told to re-check
        // the permission whatever grantResults holds.
        when (requestCode) {
            REQUEST_PERMISSION_DOWNLOAD -> { viewModel.onStoragePermissionUpdated() }
            else -> super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        }
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        inflater.inflate(R.menu.menu_folder, menu)
    }

    override fun onPrepareOptionsMenu(menu: Menu) {
        // Runs again after every invalidateOptionsMenu call from onCanSearchChanged and
        // onListActionChanged, so the menu follows the cached fields.
        menu.findItem(R.id.action_searchDocuments).isVisible = canSearch
        // listAction names the toggle to offer, so at most one of the list and gallery actions is
        // visible at a time.
        menu.findItem(R.id.actionListStyleList).isVisible =
            listAction == FolderViewModel.ListAction.LIST
        menu.findItem(R.id.actionListStyleGallery).isVisible =
            listAction == FolderViewModel.ListAction.GALLERY
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            R.id.actionListStyleGallery -> {
                viewModel.onListStyleGalleryClicked()
                true
            }
            R.id.actionListStyleList -> {
                viewModel.onListStyleListClicked()
                true
            }
            R.id.action_searchDocuments -> {
                viewModel.onSearchDocumentsClicked()
                true
            }
            else -> super.onOptionsItemSelected(item)
        }
    }

    /**
     * Permission request codes come back through onRequestPermissionsResult and activity request
     * codes through this method, so the two sets are dispatched separately.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        when (requestCode) {
            REQUEST_SELECT_FILE -> {
                // A cancelled or failed pick is ignored; only RESULT_OK passes the returned Intent
                // (which may hold several files) to the view model.
                if (resultCode == Activity.RESULT_OK) { viewModel.onFilesAppResult(data) }
            }
            REQUEST_TAKE_PICTURE -> {
                // No Intent data is passed for the camera; the view model works from the file it
                // set up for the capture.
                if (resultCode == Activity.RESULT_OK) { viewModel.onCameraAppResult() }
            }
            else -> super.onActivityResult(requestCode, resultCode, data)
        }
    }

    /**
     * Called by BaseFragment when the loading state changes. The swipe-to-refresh spinner is only
     * stopped when loading ends, so a pull-to-refresh keeps spinning until the reload finishes.
     */
    override fun onLoadingChanged(isLoading: Boolean) {
        binding.viewLoading.root.visibility = if (isLoading) View.VISIBLE else View.GONE
        if (!isLoading) {
            binding.swipeRefreshDocuments.isRefreshing = false
        }
    }

    /**
     * The when covers every Error value and maps each to a toast, except NO_STORAGE_PERMISSION,
     * which starts the runtime permission request.
     */
    private fun onErrorOccurred(error: FolderViewModel.Error) {
        when (error) {
            FolderViewModel.Error.LOADING_FOLDER_CONTENTS -> {
                showToast(R.string.documents_error)
            }
            FolderViewModel.Error.NO_STORAGE_PERMISSION -> {
                // The answer comes back through onRequestPermissionsResult with
                // REQUEST_PERMISSION_DOWNLOAD, which calls viewModel.onStoragePermissionUpdated.
                requestPermissions(
                        arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE),
                        REQUEST_PERMISSION_DOWNLOAD
                )
            }
            FolderViewModel.Error.STORAGE_PERMISSION_DENIED -> {
                showToast(R.string.documents_downloadErrorPermission)
            }
            FolderViewModel.Error.DOWNLOAD_DOCUMENT -> {
                showToast(R.string.documents_downloadError)
            }
            FolderViewModel.Error.DELETE_FOLDER -> {
                showToast(R.string.documents_deleteFolderError)
            }
            FolderViewModel.Error.DELETE_DOCUMENT -> {
                showToast(R.string.documents_deleteDocumentError)
            }
            FolderViewModel.Error.DELETE_DOCUMENT_FROM_BINDER -> {
                showToast(R.string.documents_deleteDocumentFromBinderError)
            }
            FolderViewModel.Error.NO_MATCHING_APP -> {
                showToast(R.string.general_error_invalidSource)
            }
            FolderViewModel.Error.CREATE_CAMERA_FILE -> {
                showToast(R.string.general_error_cameraFile)
            }
            FolderViewModel.Error.PROCESS_FILE -> {
                showToast(R.string.documents_addDocumentError)
            }
        }
    }

    private fun onFullscreenErrorVisibleChanged(isVisible: Boolean) {
        binding.textViewError.visibility = if (isVisible) View.VISIBLE else View.GONE
    }

    private fun onToolbarShadowVisibleChanged(isVisible: Boolean) {
        binding.viewToolbarShadow.visibility = if (isVisible) View.VISIBLE else View.GONE
    }

    private fun onFolderContentsChanged(folderContents: List<Any?>) {
        this@FolderFragment.folderContents = folderContents
        updateAdapter()
        // The empty-state text is shown only when the contents list has no entries at all.
        binding.textViewEmpty.visibility =
            if (folderContents.isEmpty()) View.VISIBLE else View.GONE
    }

    private fun onCanAddDocumentsChanged(canAdd: Boolean) {
        binding.buttonAdd.visibility = if (canAdd) View.VISIBLE else View.GONE
    }

    private fun onCanSearchChanged(canSearch: Boolean) {
        this.canSearch = canSearch
        // Triggers onPrepareOptionsMenu so the search action's visibility follows the new value.
        activity?.invalidateOptionsMenu()
    }

    /**
     * DOWNLOAD_DOCUMENT_SUCCESS shows a toast. Each warning opens a confirmation dialog whose OK
     * button calls the matching view model confirm method and whose Cancel button only closes it.
     */
    private fun onShowMessage(message: FolderViewModel.Message) {
        when (message) {
            FolderViewModel.Message.DOWNLOAD_DOCUMENT_SUCCESS -> {
                showToast(R.string.documents_downloadSuccess)
            }
            FolderViewModel.Message.DELETE_FOLDER_WARNING -> {
                // Skipped when the fragment has no context, so no dialog and no confirmation
                // happen then.
                context?.run {
                    AlertDialog.Builder(this)
                            .setMessage(R.string.documents_deleteFolderWarning)
                            .setPositiveButton(R.string.general_ok) { _, _ ->
                                viewModel.onDeleteFolderConfirmed()
                            }
                            .setNegativeButton(R.string.general_cancel, null)
                            .show()
                }
            }
            FolderViewModel.Message.DELETE_DOCUMENT_WARNING -> {
                context?.run {
                    AlertDialog.Builder(this)
                            .setMessage(R.string.documents_deleteDocumentWarning)
                            .setPositiveButton(R.string.general_ok) { _, _ ->
                                viewModel.onDeleteDocumentConfirmed()
                            }
                            .setNegativeButton(R.string.general_cancel, null)
                            .show()
                }
            }
            FolderViewModel.Message.DELETE_DOCUMENT_FROM_BINDER_WARNING -> {
                context?.run {
                    AlertDialog.Builder(this)
                            .setMessage(R.string.documents_deleteDocumentFromBinderWarning)
                            .setPositiveButton(R.string.general_ok) { _, _ ->
                                viewModel.onDeleteDocumentFromBinderConfirmed()
                            }
                            .setNegativeButton(R.string.general_cancel, null)
                            .show()
                }
            }
            FolderViewModel.Message.DELETE_REVISION_FROM_BINDER_WARNING -> {
                context?.run {
                    AlertDialog.Builder(this)
                            .setMessage(R.string.documents_deleteDocumentFromBinderWarning)
                            .setPositiveButton(R.string.general_ok) { _, _ ->
                                viewModel.onDeleteRevisionFromBinderConfirmed()
                            }
                            .setNegativeButton(R.string.general_cancel, null)
                            .show()
                }
            }
        }
    }

    /**
     * Each Navigation subtype maps to one action. Most start an activity through context?.run and
     * are skipped when the fragment has no context.
     */
    private fun onNavigationRequested(navigation: FolderViewModel.Navigation) {
        when (navigation) {
            is FolderViewModel.Navigation.DocumentMenuScreen -> {
                // The flags from the view model decide which actions the sheet offers. It is shown
                // on childFragmentManager so its DocumentMenuListener callbacks reach this
                // fragment.
                DocumentMenuBottomSheetFragment.newInstance(
                        navigation.downloadAllowed,
                        navigation.deleteAllowed,
                        navigation.deleteFromBinderAllowed,
                        navigation.detailsAllowed
                ).show(childFragmentManager, null)
            }
            is FolderViewModel.Navigation.FolderScreen -> {
                // Folder navigation is left to the host activity; nothing happens if the host is
                // not a FolderClickListener.
                folderClickListener?.onFolderClicked(navigation.folder)
            }
            is FolderViewModel.Navigation.DocumentScreen -> {
                // A document's folder is nullable, so folderId may be passed as null; a revision's
                // folder below is always read directly.
                context?.run {
                    startActivity(
                            DocumentViewerActivity.getIntent(
                                    context = this,
                                    projectId = navigation.projectId,
                                    folderId = navigation.document.folder?.id,
                                    documentId = navigation.document.id,
                                    documentName = navigation.document.name,
                                    revisionId = navigation.document.revisionId,
                                    revisionNumber = navigation.document.revisionNumber,
                                    fileGuid = navigation.document.fileGuid
                            )
                    )
                }
            }
            is FolderViewModel.Navigation.RevisionScreen -> {
                context?.run {
                    startActivity(
                            DocumentViewerActivity.getIntent(
                                    context = this,
                                    projectId = navigation.projectId,
                                    folderId = navigation.revision.folder.id,
                                    documentId = navigation.revision.id,
                                    documentName = navigation.revision.displayName,
                                    revisionId = navigation.revision.revisionId,
                                    revisionNumber = navigation.revision.revisionNumber,
                                    fileGuid = navigation.revision.fileGuid
                            )
                    )
                }
            }
            is FolderViewModel.Navigation.DocumentDetailScreen -> {
                context?.run {
                    // On tablets the details open in the viewer with its info panel showing on
                    // launch; on phones they open in DocumentDetailActivity. Both receive the same
                    // document fields.
                    if (resources.getBoolean(R.bool.isTablet)) {
                        startActivity(
                            DocumentViewerActivity.getIntent(
                                context = this,
                                projectId = navigation.projectId,
                                folderId = navigation.folderId,
                                documentId = navigation.document.id,
                                documentName = navigation.document.name,
                                revisionId = navigation.document.revisionId,
                                revisionNumber = navigation.document.revisionNumber,
                                fileGuid = navigation.document.fileGuid,
                                showInfoWhenLaunched = true
                            )
                        )
                    } else {
                        startActivity(
                            DocumentDetailActivity.getIntent(
                                context = this,
                                projectId = navigation.projectId,
                                folderId = navigation.folderId,
                                documentId = navigation.document.id,
                                documentName = navigation.document.name,
                                revisionId = navigation.document.revisionId,
                                revisionNumber = navigation.document.revisionNumber,
                                fileGuid = navigation.document.fileGuid
                            )
                        )
                    }
                }
            }
            is FolderViewModel.Navigation.RevisionDetailScreen -> {
                context?.run {
                    // Same tablet and phone split as DocumentDetailScreen, filled from the
                    // revision's id, display name and revision fields.
                    if (resources.getBoolean(R.bool.isTablet)) {
                        startActivity(
                            DocumentViewerActivity.getIntent(
                                context = this,
                                projectId = navigation.projectId,
                                folderId = navigation.folderId,
                                documentId = navigation.revision.id,
                                documentName = navigation.revision.displayName,
                                revisionId = navigation.revision.revisionId,
                                revisionNumber = navigation.revision.revisionNumber,
                                fileGuid = navigation.revision.fileGuid,
                                showInfoWhenLaunched = true
                            )
                        )
                    } else {
                        startActivity(
                            DocumentDetailActivity.getIntent(
                                context = this,
                                projectId = navigation.projectId,
                                folderId = navigation.folderId,
                                documentId = navigation.revision.id,
                                documentName = navigation.revision.displayName,
                                revisionId = navigation.revision.revisionId,
                                revisionNumber = navigation.revision.revisionNumber,
                                fileGuid = navigation.revision.fileGuid
                            )
                        )
                    }
                }
            }
            is FolderViewModel.Navigation.DocumentSearchScreen -> {
                context?.run {
                    startActivity(
                            DocumentSearchActivity.getIntent(
                                    context = this,
                                    projectId = navigation.projectId,
                                    parentFolderId = navigation.folderId,
                                    searchRecentDocuments = navigation.searchRecentDocuments
                            )
                    )
                }
            }
            is FolderViewModel.Navigation.AddDocumentMenuScreen -> {
                // Shown on childFragmentManager so the device, camera and project choices come
                // back through FileSourceMenuListener here.
                FileSourceMenuBottomSheetFragment.newInstance().show(childFragmentManager, null)
            }
            is FolderViewModel.Navigation.CameraApp -> {
                val intent = navigation.filePicker.createCameraIntent()
                // A null intent means no camera intent could be created; nothing is launched then.
                if (intent != null) {
                    // The picture is handled in onActivityResult under REQUEST_TAKE_PICTURE.
                    startActivityForResult(intent, REQUEST_TAKE_PICTURE)
                }
            }
            is FolderViewModel.Navigation.FilesApp -> {
                // Multi-select lets several files come back in one result, which onActivityResult
                // passes on under REQUEST_SELECT_FILE.
                val intent = navigation.filePicker.createPickerIntent(
                        isMultiSelect = true
                )
                if (intent != null) {
                    startActivityForResult(intent, REQUEST_SELECT_FILE)
                }
            }
            is FolderViewModel.Navigation.UploadDocumentScreen -> {
                context?.run {
                    startActivity(
                        UploadDocumentsActivity.getIntent(
                                context = this,
                                isEditDocument = false,
                                folderId = navigation.folderId
                        )
                    )
                }
            }
            is FolderViewModel.Navigation.UploadDocumentsOverviewScreen -> {
                context?.run {
                    startActivity(
                            UploadDocumentsOverviewActivity.getIntent(this, navigation.folderId)
                    )
                }
            }
            is FolderViewModel.Navigation.DocumentEditScreen -> {
                context?.run {
                    startActivity(
                            UploadDocumentsActivity.getIntent(
                                    context = this,
                                    isEditDocument = true,
                                    documentId = navigation.document.id,
                                    revisionNumber = navigation.document.revisionNumber
                            )
                    )
                }
            }
            is FolderViewModel.Navigation.RevisionEditScreen -> {
                context?.run {
                    startActivity(
                        UploadDocumentsActivity.getIntent(
                                context = this,
                                isEditDocument = true,
                                documentId = navigation.revision.id,
                                revisionNumber = navigation.revision.revisionNumber
                        )
                    )
                }
            }
            is FolderViewModel.Navigation.TokenAuthentication -> {
                context?.run {
                    startActivity(
                            TokenActivity.getIntent(
                                    context = this,
                                    message = navigation.message,
                                    projectId = navigation.projectId
                            )
                    )
                }
            }
            is FolderViewModel.Navigation.ExternalPdf -> {
                context?.run {
                    // The lambda runs when no app can open the PDF, so the view model can report
                    // it.
                    ExternalAppHandler.openPdf(this, navigation.uri) {
                        viewModel.onNoPdfReaderFound()
                    }
                }
            }
        }
    }

    private fun onListActionChanged(listAction: FolderViewModel.ListAction) {
        this.listAction = listAction
        // Triggers onPrepareOptionsMenu, which shows the toggle named by the new action.
        activity?.invalidateOptionsMenu()
    }

    private fun onListStyleChanged(listStyle: FolderViewModel.ListStyle) {
        this.listStyle = listStyle
        // The view types depend on the style, so the cached contents are rebuilt into new list
        // items.
        updateAdapter()
    }

    /**
     * The adapter callbacks below all forward straight to the view model, which answers with
     * navigation or messages through LiveData.
     */
    override fun onFolderClicked(folder: Folder) {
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

    /**
     * From here to onDeleteFromBinderClicked are the document menu sheet's callbacks; the view
     * model knows which item the menu was opened for.
     */
    override fun onViewClicked() {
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
     * The two callbacks below come from the file source sheet and start the device or camera flow
     * in the view model.
     */
    override fun onDeviceClicked() {
        viewModel.onAddDocumentFromDeviceClicked()
    }

    override fun onCameraClicked() {
        viewModel.onAddDocumentFromCameraClicked()
    }

    override fun onProjectClicked() {
    }

    /**
     * Turns the cached contents into adapter items. View types 1 to 3 are folder, document and
     * revision in list style and 4 to 6 the same in gallery style. Type 7 is a separator with no
     * data, inserted once before the first document or revision that follows a folder. For
     * example, [folder, folder, document, revision] in list style gives types 1, 1, 7, 2, 3, and
     * in gallery style 4, 4, 7, 5, 6. Entries that are neither Folder nor DocumentItem, including
     * nulls, are skipped.
     */
    private fun updateAdapter() {
        val listItems = mutableListOf<ListItem<*>>()
        // Set after a folder so the next document or revision is preceded by a separator item (view type 7)
        var followsFolder = false
        for (folderContent in folderContents) {
            when (folderContent) {
                is Folder -> {
                    val viewType =
                        when (listStyle == FolderViewModel.ListStyle.GALLERY) {
                            true -> 4
                            else -> 1
                        }
                    listItems.add(ListItem(viewType, folderContent))
                    followsFolder = true
                }
                is DocumentItem -> {
                    when (folderContent) {
                        is DocumentItem.Document -> {
                            if (followsFolder) { listItems.add(ListItem(7, null)) }
                            // Reset so only the first document or revision after a run of folders
                            // gets a separator.
                            followsFolder = false
                            val viewType =
                                when (listStyle == FolderViewModel.ListStyle.GALLERY) {
                                    true -> 5
                                    else -> 2
                                }
                            // Documents are wrapped in DocumentListItem for the adapter, while
                            // revisions below are passed as they are.
                            listItems.add(ListItem(viewType, DocumentListItem(folderContent.document)))
                        }
                        is DocumentItem.Revision -> {
                            if (followsFolder) { listItems.add(ListItem(7, null)) }
                            followsFolder = false
                            val viewType =
                                when (listStyle == FolderViewModel.ListStyle.GALLERY) {
                                    true -> 6
                                    else -> 3
                                }
                            listItems.add(ListItem(viewType, folderContent.revision))
                        }
                    }
                }
            }
        }

        // The whole list is handed over on each call; the adapter gets a fresh list rather than
        // changes.
        contentsAdapter.setData(listItems)
    }

    companion object {
        /**
         * SELECT_FILE and TAKE_PICTURE are activity request codes; PERMISSION_DOWNLOAD is a
         * permission request code and is dispatched separately.
         */
        private const val REQUEST_SELECT_FILE = 1
        private const val REQUEST_PERMISSION_DOWNLOAD = 1
        private const val REQUEST_TAKE_PICTURE = 2

        /**
         * Argument keys shared between newInstance and onCreate.
         */
        private const val EXTRA_PROJECT_ID = "projectId"
        private const val EXTRA_FOLDER_ID = "folderId"
        private const val EXTRA_SEARCH_ALLOWED = "searchAllowed"
        private const val EXTRA_SHOW_TOOLBAR_SHADOW = "showToolbarShadow"

        /**
         * Builds the fragment with its arguments. A null folderId leaves the key out, so onCreate
         * also sees null.
         */
        fun newInstance(
            projectId: Int,
            folderId: Int? = null,
            showToolbarShadow: Boolean = false,
            searchAllowed: Boolean = true
        ): FolderFragment {
            val bundle = Bundle().apply {
                putInt(EXTRA_PROJECT_ID, projectId)
                if (folderId != null) {
                    putInt(EXTRA_FOLDER_ID, folderId)
                }
                putBoolean(EXTRA_SHOW_TOOLBAR_SHADOW, showToolbarShadow)
                putBoolean(EXTRA_SEARCH_ALLOWED, searchAllowed)
            }
            return FolderFragment().apply { arguments = bundle }
        }
    }
}
