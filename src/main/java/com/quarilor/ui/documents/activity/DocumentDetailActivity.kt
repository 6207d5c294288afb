/*
 * Shows one document's details in a tabbed pager and sends every user action through
 * DocumentDetailViewModel. onCreate reads the extras written by getIntent, builds the view model
 * from them and subscribes to its LiveData streams. From then on the view model drives the title,
 * the pager data, the error view, toasts, dialogs, navigation and closing the screen. Toolbar and
 * bottom-sheet menu clicks are forwarded to the view model rather than handled here, and the
 * results come back through those streams. Storage permission is requested only when the view
 * model reports it missing, and the result is passed back to it.
 */
package com.quarilor.ui.documents.activity

import android.Manifest
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import androidx.appcompat.app.AlertDialog
import androidx.core.app.ActivityCompat
import androidx.core.view.isVisible
import androidx.lifecycle.ViewModelProvider
import com.quarilor.R
import com.quarilor.databinding.ActivityDocumentDetailBinding
import com.quarilor.extensions.setupForCounter
import com.quarilor.ui.BaseActivity
import com.quarilor.ui.documents.fragment.DocumentMenuBottomSheetFragment
import com.quarilor.ui.documents.list.DocumentDetailPagerAdapter
import com.quarilor.ui.documents.model.DocumentDetailsWrapper
import com.quarilor.ui.documents.viewmodel.DocumentDetailViewModel
import com.quarilor.ui.tileviewer.activity.DocumentViewerActivity
import com.quarilor.util.ExternalAppHandler
import com.quarilor.util.PermissionsHelper

/**
 * Implements DocumentMenuListener so the bottom sheet opened in onNavigationRequested can call
 * back into this activity.
 */
class DocumentDetailActivity : BaseActivity<ActivityDocumentDetailBinding>(ActivityDocumentDetailBinding::class),
    DocumentMenuBottomSheetFragment.DocumentMenuListener {

    /**
     * Assigned in onCreate before any observer can fire, and every callback below relies on it.
     */
    private lateinit var viewModel: DocumentDetailViewModel
    /**
     * Feeds the details pager and, through setupForCounter, the tab layout.
     */
    private lateinit var pagerAdapter: DocumentDetailPagerAdapter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Missing int extras read as 0, and a null folderId given to getIntent also reads back as
        // 0 here.
        val projectId = intent.getIntExtra(EXTRA_PROJECT_ID, 0)
        val folderId = intent.getIntExtra(EXTRA_FOLDER_ID, 0)
        val documentId = intent.getIntExtra(EXTRA_DOCUMENT_ID, 0)
        // The document name and the file GUID stay null when the caller passed null.
        val documentName = intent.getStringExtra(EXTRA_DOCUMENT_NAME)
        val revisionId = intent.getIntExtra(EXTRA_REVISION_ID, 0)
        val revisionNumber = intent.getIntExtra(EXTRA_REVISION_NUMBER, 0)

        val permissionsHelper = PermissionsHelper(applicationContext)
        val fileGuid = intent.getStringExtra(EXTRA_FILE_GUID)
        val factory = DocumentDetailViewModel.Factory(
            projectId, folderId, documentId, documentName, revisionId, revisionNumber, fileGuid, permissionsHelper
        )
        // ViewModelProvider reuses an existing instance across configuration changes, so the
        // factory and these extras take effect only when the view model is first created.
        val viewModel = ViewModelProvider(this, factory).get(DocumentDetailViewModel::class.java)
        this.viewModel = viewModel
        onViewModelReady(viewModel)

        // Observe LiveDatas
        viewModel.fullscreenErrorVisibleLiveData.observe(this) { onFullScreenErrorVisibleChanged(it) }
        viewModel.titleLiveData.observe(this) { onTitleChanged(it) }
        // onDetailsChanged uses pagerAdapter, which is created further down. This works because
        // LiveData delivers values only once the activity is started, which happens after onCreate
        // returns.
        viewModel.detailsLiveData.observe(this) { onDetailsChanged(it) }
        viewModel.navigationLiveData.observe(this) { onNavigationRequested(it) }
        viewModel.errorLiveData.observe(this) { onErrorOccurred(it) }
        viewModel.messageLiveData.observe(this) { onShowMessage(it) }
        // The emitted value is ignored, and any emission finishes the activity.
        viewModel.closeScreenLiveData.observe(this) { onCloseScreen() }

        // Setup toolbar
        setSupportActionBar(binding.toolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        // The up button is drawn as a close icon.
        supportActionBar?.setHomeAsUpIndicator(R.drawable.ic_close)

        // Setup view pager
        pagerAdapter = DocumentDetailPagerAdapter(this, supportFragmentManager)
        binding.viewPagerDetails.adapter = pagerAdapter

        // pagerAdapter fills both adapter arguments of setupForCounter, after it has been attached
        // to the pager.
        binding.tabLayoutDetails.setupForCounter(binding.viewPagerDetails, pagerAdapter, pagerAdapter)
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.menu_document_detail, menu)
        // Returning true makes the inflated menu visible.
        return true
    }

    /**
     * Only the more action is handled here. The menu sheet is not opened directly: it opens in
     * onNavigationRequested when the view model emits DocumentMenuScreen.
     */
    override fun onOptionsItemSelected(item: MenuItem) = if (item.itemId == R.id.action_more) {
        viewModel.onMoreClicked()
        true
    } else {
        super.onOptionsItemSelected(item)
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        when (requestCode) {
            // The storage request in onErrorOccurred uses this code, so this is where the view
            // model learns that the permission state may have changed.
            REQUEST_PERMISSION_DOWNLOAD -> viewModel.onStoragePermissionUpdated() // No need to check granted or not
            else -> super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        }
    }

    // --
    // DocumentMenuBottomSheetFragment.DocumentMenuListener
    // --

    override fun onViewClicked() {
        // Each menu callback forwards straight to the view model, which owns every decision about
        // what the action does.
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

    override fun onLoadingChanged(isLoading: Boolean) {
        // Unlike the other listener methods, this one updates the view directly instead of going
        // through the view model.
        binding.viewLoading.root.isVisible = isLoading
    }

    // --
    // LiveData callbacks
    // --

    private fun onFullScreenErrorVisibleChanged(isVisible: Boolean) {
        // The pager and the error text are never visible at the same time.
        binding.viewPagerDetails.isVisible = !isVisible
        binding.textViewError.isVisible = isVisible
    }

    private fun onTitleChanged(title: String?) {
        setTitle(title)
    }

    private fun onDetailsChanged(details: DocumentDetailsWrapper) {
        // Each details emission is handed to the adapter unchanged.
        pagerAdapter.setData(details)
    }

    private fun onNavigationRequested(navigation: DocumentDetailViewModel.Navigation) {
        // Each branch maps one Navigation subtype to a screen or an external app, so adding a
        // subtype needs a matching branch here.
        when (navigation) {
            is DocumentDetailViewModel.Navigation.DocumentMenuScreen -> DocumentMenuBottomSheetFragment
                .newInstance(
                    navigation.downloadAllowed,
                    navigation.deleteAllowed,
                    navigation.deleteFromBinderAllowed,
                    navigation.detailsAllowed
                )
                .show(supportFragmentManager, null)

            is DocumentDetailViewModel.Navigation.RevisionScreen -> {
                // The viewer opens with the revision's own folder, ids, name, number and file GUID
                // rather than the values this screen was launched with. Only projectId comes from
                // the event itself.
                val intent = DocumentViewerActivity.getIntent(
                    this,
                    navigation.projectId,
                    navigation.revision.folder.id,
                    navigation.revision.id,
                    navigation.revision.displayName,
                    navigation.revision.revisionId,
                    navigation.revision.revisionNumber,
                    navigation.revision.fileGuid
                )
                startActivity(intent)
            }

            is DocumentDetailViewModel.Navigation.DocumentEditScreen -> {
                // documentId and revisionNumber come from the event, and any other parameters of
                // getIntent keep their defaults.
                val intent = UploadDocumentsActivity.getIntent(
                    this,
                    true,
                    documentId = navigation.documentId,
                    revisionNumber = navigation.revisionNumber
                )
                startActivity(intent)
            }

            is DocumentDetailViewModel.Navigation.ExternalPdf -> {
                // If no PDF reader is found, the lambda reports this back so the view model can
                // react.
                ExternalAppHandler.openPdf(this, navigation.uri) {
                    viewModel.onNoPdfReaderFound()
                }
            }
        }
    }

    private fun onErrorOccurred(error: DocumentDetailViewModel.Error) {
        when (error) {
            // Only this case starts a permission request, and its result returns through
            // onRequestPermissionsResult under REQUEST_PERMISSION_DOWNLOAD.
            DocumentDetailViewModel.Error.NO_STORAGE_PERMISSION -> {
                // Request storage permission to allow downloading
                ActivityCompat.requestPermissions(
                    this,
                    arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE),
                    REQUEST_PERMISSION_DOWNLOAD
                )
            }

            // The remaining errors only show a toast and leave the screen open.
            DocumentDetailViewModel.Error.STORAGE_PERMISSION_DENIED -> showToast(R.string.documents_downloadErrorPermission)

            DocumentDetailViewModel.Error.DOWNLOAD_DOCUMENT -> showToast(R.string.documents_downloadError)

            DocumentDetailViewModel.Error.DELETE_DOCUMENT -> showToast(R.string.documents_deleteDocumentError)
        }
    }

    private fun onShowMessage(message: DocumentDetailViewModel.Message) {
        when (message) {
            DocumentDetailViewModel.Message.DOWNLOAD_DOCUMENT_SUCCESS -> showToast(R.string.documents_downloadSuccess)

            // Nothing is deleted here. Deletion runs only if the user taps OK, which calls
            // onDeleteDocumentConfirmed, while Cancel has no listener and just dismisses the
            // dialog.
            DocumentDetailViewModel.Message.DELETE_DOCUMENT_WARNING -> {
                AlertDialog.Builder(this)
                    .setMessage(R.string.documents_deleteDocumentWarning)
                    .setPositiveButton(R.string.general_ok) { _, _ -> viewModel.onDeleteDocumentConfirmed() }
                    .setNegativeButton(R.string.general_cancel, null)
                    .show()
            }
        }
    }

    private fun onCloseScreen() {
        // Ends the activity without setting a result for the caller.
        finish()
    }

    // --
    // Companion object
    // --

    companion object {
        // Extras
        private const val EXTRA_PROJECT_ID = "projectId"
        /**
         * getIntent and onCreate share these keys, so renaming one side alone makes onCreate fall
         * back to its defaults.
         */
        private const val EXTRA_FOLDER_ID = "folderId"
        private const val EXTRA_DOCUMENT_ID = "documentId"
        private const val EXTRA_DOCUMENT_NAME = "documentName"
        private const val EXTRA_REVISION_ID = "revisionId"
        private const val EXTRA_REVISION_NUMBER = "revisionNumber"
        private const val EXTRA_FILE_GUID = "fileGuid"

        // Request codes
        private const val REQUEST_PERMISSION_DOWNLOAD = 1

        /**
         * Builds the launch intent for this screen. For example, getIntent(ctx, 5, null, 12,
         * "Plan", 30, 2, null) is read in onCreate as project 5, folder 0, document 12 named
         * "Plan", revision id 30 with number 2, and a null file GUID.
         */
        fun getIntent(
            context: Context,
            projectId: Int,
            folderId: Int?,
            documentId: Int,
            documentName: String?,
            revisionId: Int,
            revisionNumber: Int,
            fileGuid: String?
        ): Intent = Intent(context, DocumentDetailActivity::class.java)
            .putExtra(EXTRA_PROJECT_ID, projectId)
            .putExtra(EXTRA_FOLDER_ID, folderId)
            .putExtra(EXTRA_DOCUMENT_ID, documentId)
            .putExtra(EXTRA_DOCUMENT_NAME, documentName)
            .putExtra(EXTRA_REVISION_ID, revisionId)
            .putExtra(EXTRA_REVISION_NUMBER, revisionNumber)
            .putExtra(EXTRA_FILE_GUID, fileGuid)
    }
}
