/*
 * Hosts one document revision on screen and swaps between a tile viewer, an info page, an
 * annotation list and a task list below one toolbar. Callers build the launch intent with
 * getIntent; onCreate turns its extras into a DocumentViewerViewModel. The activity then sends
 * every button and menu tap to that view model and draws whatever its LiveData streams emit. A new
 * intent for the same document and revision only refocuses an annotation, while one for another
 * document or revision restarts the activity. The storage-permission round trip runs from an Error
 * value through requestPermissions and back into the view model.
 */
package com.quarilor.ui.tileviewer.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.view.View
import androidx.appcompat.app.AlertDialog
import androidx.core.app.ActivityCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import com.quarilor.R
import com.quarilor.databinding.ActivityTileViewerBinding
import com.quarilor.model.DocumentIds
import com.quarilor.ui.BaseActivity
import com.quarilor.ui.documents.activity.DocumentDetailActivity
import com.quarilor.ui.documents.fragment.DocumentDetailInfoFragment
import com.quarilor.ui.tasks.fragment.DocumentTasksFragment
import com.quarilor.ui.tileviewer.fragment.AnnotationListFragment
import com.quarilor.ui.tileviewer.fragment.TileViewerFragment
import com.quarilor.ui.tileviewer.viewmodel.DocumentViewerViewModel
import com.quarilor.ui.tileviewer.viewmodel.DocumentViewerViewModel.ContentType
import com.quarilor.ui.tileviewer.viewmodel.DocumentViewerViewModel.Error
import com.quarilor.ui.tileviewer.viewmodel.DocumentViewerViewModel.Message
import com.quarilor.ui.tileviewer.viewmodel.DocumentViewerViewModel.Navigation
import com.quarilor.util.ExternalAppHandler
import com.quarilor.util.PermissionsHelper

class DocumentViewerActivity :
        BaseActivity<ActivityTileViewerBinding>(ActivityTileViewerBinding::class) {

    /**
     * Keys for the launch extras, shared by getIntent (writer) and onCreate/onNewIntent (readers),
     * so renaming one side alone makes the reader fall back to its default.
     */
    companion object {
        private const val EXTRA_PROJECT_ID = "projectId"
        private const val EXTRA_FOLDER_ID = "folderId"
        private const val EXTRA_DOCUMENT_ID = "documentId"
        private const val EXTRA_DOCUMENT_NAME = "documentName"
        private const val EXTRA_DOCUMENT_REVISION_ID = "documentRevisionId"
        private const val EXTRA_REVISION_NUMBER = "revisionNumber"
        private const val EXTRA_FILE_GUID = "fileGuid"
        private const val EXTRA_FOCUSED_ANNOTATION_ID = "focusedAnnotationId"
        private const val EXTRA_SHOW_INFO_WHEN_LAUNCHED = "showInfoWhenLaunched"

        /**
         * Request code that ties the permission dialog opened in onErrorOccurred to the branch in
         * onRequestPermissionsResult.
         */
        private const val REQUEST_PERMISSION_DOWNLOAD = 1

        /**
         * Unpacks DocumentIds into the full overload, so focusedAnnotationId stays 0 and
         * showInfoWhenLaunched stays false.
         */
        fun getIntent(
                context: Context,
                projectId: Int,
                documentIds: DocumentIds
        ): Intent =
                getIntent(
                        context,
                        projectId,
                        documentIds.folderId,
                        documentIds.documentId,
                        documentIds.documentName,
                        documentIds.revisionId,
                        documentIds.revisionNumber,
                        documentIds.fileGuid
                )

        /**
         * A focusedAnnotationId of 0 means no annotation to focus; onNewIntent and
         * onContentTypeChanged both treat 0 that way.
         */
        fun getIntent(
                context: Context,
                projectId: Int,
                folderId: Int?,
                documentId: Int,
                documentName: String?,
                revisionId: Int,
                revisionNumber: Int,
                fileGuid: String?,
                focusedAnnotationId: Int = 0,
                showInfoWhenLaunched: Boolean = false
        ): Intent {
            val intent = Intent(context, DocumentViewerActivity::class.java)
            intent.putExtra(EXTRA_PROJECT_ID, projectId)
            intent.putExtra(EXTRA_FOLDER_ID, folderId)
            intent.putExtra(EXTRA_DOCUMENT_ID, documentId)
            intent.putExtra(EXTRA_DOCUMENT_NAME, documentName)
            intent.putExtra(EXTRA_DOCUMENT_REVISION_ID, revisionId)
            intent.putExtra(EXTRA_REVISION_NUMBER, revisionNumber)
            intent.putExtra(EXTRA_FILE_GUID, fileGuid)
            intent.putExtra(EXTRA_FOCUSED_ANNOTATION_ID, focusedAnnotationId)
            intent.putExtra(EXTRA_SHOW_INFO_WHEN_LAUNCHED, showInfoWhenLaunched)
            // With SINGLE_TOP, an instance already on top gets onNewIntent instead of a second
            // copy. CLEAR_TOP removes activities stacked above an existing instance, so at most
            // one viewer comes back to the top.
            intent.addFlags(
                    Intent.FLAG_ACTIVITY_SINGLE_TOP or Intent.FLAG_ACTIVITY_CLEAR_TOP
            )
            return intent
        }
    }

    /**
     * Set in onCreate; onNewIntent checks isInitialized before using it.
     */
    private lateinit var viewModel: DocumentViewerViewModel

    // region Lifecycle

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Missing extras fall back to 0, except revisionNumber, which falls back to 1.
        val projectId = intent.getIntExtra(EXTRA_PROJECT_ID, 0)
        val folderId = intent.getIntExtra(EXTRA_FOLDER_ID, 0)
        val documentId = intent.getIntExtra(EXTRA_DOCUMENT_ID, 0)
        val documentName = intent.getStringExtra(EXTRA_DOCUMENT_NAME)
        val documentRevisionId = intent.getIntExtra(EXTRA_DOCUMENT_REVISION_ID, 0)
        val revisionNumber = intent.getIntExtra(EXTRA_REVISION_NUMBER, 1)
        val fileGuid = intent.getStringExtra(EXTRA_FILE_GUID)
        val focusedAnnotationId = intent.getIntExtra(EXTRA_FOCUSED_ANNOTATION_ID, 0)
        val showInfoWhenLaunched = intent.getBooleanExtra(EXTRA_SHOW_INFO_WHEN_LAUNCHED, false)

        // Create ViewModel
        val permissionsHelper = PermissionsHelper(applicationContext)
        // The factory is only used when no view model exists yet for this activity. After a
        // configuration change the provider returns the existing instance, and these extras are
        // not applied again.
        val factory = DocumentViewerViewModel.Factory(
                projectId,
                folderId,
                documentId,
                documentName,
                documentRevisionId,
                revisionNumber,
                fileGuid,
                focusedAnnotationId,
                showInfoWhenLaunched,
                permissionsHelper
        )
        viewModel = run {
            val provider = ViewModelProvider(this, factory)
            provider.get(DocumentViewerViewModel::class.java)
        }
        // Handed to the base class before any observer is registered here.
        onViewModelReady(viewModel)

        // Each stream is bound to this activity's lifecycle, so its handlers run only while the
        // activity is at least started, and a stream that already holds a value re-delivers it to
        // the new observer.
        viewModel.navigationLiveData.observe(this, this::onNavigationRequested)
        viewModel.titleLiveData.observe(this, this::onTitleChanged)
        viewModel.contentTypeLiveData.observe(this, this::onContentTypeChanged)
        viewModel.detailsActionsVisibleLiveData.observe(
                this,
                this::onDetailsActionsVisibleChanged
        )
        viewModel.annotationCountLiveData.observe(this, this::onAnnotationCountChanged)
        viewModel.taskCountLiveData.observe(this, this::onTaskCountChanged)
        viewModel.downloadActionVisibleLiveData.observe(
                this,
                this::onDownloadActionVisibleChanged
        )
        viewModel.deleteActionVisibleLiveData.observe(this, this::onDeleteActionVisibleChanged)
        viewModel.errorLiveData.observe(this, this::onErrorOccurred)
        viewModel.messageLiveData.observe(this, this::onShowMessage)

        // Setup views
        setSupportActionBar(binding.toolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        // The buttons are nullable binding fields because view binding makes a field nullable when
        // the view is missing from some configurations of the layout. Taps are ignored where a
        // button does not exist.
        binding.buttonViewer?.setOnClickListener { viewModel.onViewerClicked() }
        binding.buttonInfo?.setOnClickListener { viewModel.onInfoClicked() }
        binding.buttonAnnotations?.setOnClickListener { viewModel.onAnnotationsClicked() }
        binding.buttonTasks?.setOnClickListener { viewModel.onTasksClicked() }
        binding.buttonDownload?.setOnClickListener { viewModel.onDownloadClicked() }
        binding.buttonDelete?.setOnClickListener { viewModel.onDeleteClicked() }
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        // The old intent is kept for comparison, because after the next line getIntent() returns
        // the new one.
        val previousIntent = this.intent
        this.intent = intent

        // A different document or revision needs a new viewer and ViewModel built from the new
        // extras, so this instance is replaced by a fresh one.
        if (intent != null && (
                        intent.getIntExtra(EXTRA_DOCUMENT_ID, 0) !=
                                previousIntent.getIntExtra(EXTRA_DOCUMENT_ID, 0) ||
                        intent.getIntExtra(EXTRA_DOCUMENT_REVISION_ID, 0) !=
                                previousIntent.getIntExtra(EXTRA_DOCUMENT_REVISION_ID, 0))
        ) {
            // Example: the viewer shows document 5, revision 7, and a new intent arrives for
            // revision 8. The revision ids differ, so this instance closes and a new one is
            // created from the new extras, with a new view model.
            finish()
            startActivity(intent)
            return
        }

        // Focus on a different annotation, if required
        val focusedAnnotationId = intent
                ?.getIntExtra(EXTRA_FOCUSED_ANNOTATION_ID, 0)
                ?.takeIf { it != 0 }
        // Reached only when the document and revision are unchanged. A new intent can arrive
        // before onCreate has assigned the view model, and the guard skips that case.
        if (focusedAnnotationId != null && ::viewModel.isInitialized) {
            viewModel.onFocusedAnnotationIdChanged(focusedAnnotationId)
        }
    }

    // endregion

    // region Menu management

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.menu_tile_viewer, menu)
        return true
    }

    /**
     * Only the details item is handled here; every other item, including home/up, goes to the
     * superclass.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return if (item.itemId == R.id.action_details) {
            viewModel.onDetailsClicked()
            true
        } else {
            super.onOptionsItemSelected(item)
        }
    }

    /**
     * grantResults is not passed on. The view model only learns that the request finished, and
     * decides for itself whether to download or report STORAGE_PERMISSION_DENIED.
     */
    override fun onRequestPermissionsResult(
            requestCode: Int,
            permissions: Array<out String>,
            grantResults: IntArray
    ) {
        when (requestCode) {
            REQUEST_PERMISSION_DOWNLOAD ->
                    viewModel.onStoragePermissionUpdated()
            else ->
                    super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        }
    }

    // endregion

    // region BaseActivity Overrides

    override fun onLoadingChanged(isLoading: Boolean) {
        // The loading view is optional in the layout; when it is missing, loading changes have no
        // visible effect.
        binding.viewLoading?.root?.visibility = if (isLoading) View.VISIBLE else View.GONE
    }

    // endregion

    // region ViewModel Event Handlers

    private fun onNavigationRequested(navigation: Navigation) {
        // ExternalPdf hands the uri to ExternalAppHandler, and the notSupported callback reports
        // back to the view model when no app can open it.
        when (navigation) {
            is Navigation.DocumentDetail -> startActivity(
                    DocumentDetailActivity.getIntent(
                            context = this,
                            projectId = navigation.projectId,
                            folderId = navigation.folderId,
                            documentId = navigation.documentId,
                            documentName = navigation.documentName,
                            revisionId = navigation.revisionId,
                            revisionNumber = navigation.revisionNumber,
                            fileGuid = navigation.fileGuid
                    )
            )
            is Navigation.Close -> finish()
            is Navigation.ExternalPdf -> ExternalAppHandler.openPdf(
                    context = this,
                    uri = navigation.uri,
                    notSupported = {
                        viewModel.onNoPdfReaderFound()
                    }
            )
        }
    }

    private fun onTitleChanged(screenTitle: String) {
        title = screenTitle
    }

    /**
     * Exactly one of the four tab buttons is marked active, matching the content type. Buttons
     * absent from the layout are skipped.
     */
    private fun onContentTypeChanged(contentType: ContentType) {
        binding.buttonViewer?.setActive(contentType is ContentType.Viewer)
        binding.buttonInfo?.setActive(contentType is ContentType.Info)
        binding.buttonAnnotations?.setActive(contentType is ContentType.Annotations)
        binding.buttonTasks?.setActive(contentType is ContentType.Tasks)

        val fragment = when (contentType) {
            is ContentType.Viewer -> {
                // Copied to a local val so the smart cast to TileViewerFragment holds for the
                // calls below.
                val currentFragment = currentFragment
                if (currentFragment is TileViewerFragment) {
                    // An existing tile viewer is reused, and a nonzero id only moves its focus.
                    // Returning null means the fragment transaction below is skipped and the
                    // viewer keeps its loaded state.
                    if (contentType.focusedAnnotationId != 0) {
                        currentFragment.setFocusedAnnotation(contentType.focusedAnnotationId)
                    }
                    null
                } else {
                    // Reached on the first viewer display or when coming back from another tab.
                    // For example, Info to Viewer builds a new TileViewerFragment with the focused
                    // id from the content type.
                    TileViewerFragment.newInstance(
                            projectId = contentType.projectId,
                            folderId = contentType.folderId,
                            documentId = contentType.documentId,
                            documentName = contentType.documentName,
                            documentRevisionId = contentType.documentRevisionId,
                            revisionNumber = contentType.revisionNumber,
                            fileGuid = contentType.fileGuid,
                            focusedAnnotationId = contentType.focusedAnnotationId
                    )
                }
            }
            is ContentType.Info -> DocumentDetailInfoFragment.newInstance(
                    revision = contentType.revision,
                    folders = contentType.folders,
                    statuses = contentType.statuses,
                    repositoryLinkDatas = contentType.repositoryLinkDatas
            )
            is ContentType.Annotations -> AnnotationListFragment.newInstance(
                    projectId = contentType.projectId,
                    folderId = contentType.folderId,
                    annotations = contentType.annotations,
                    documentId = contentType.documentId,
                    documentName = contentType.documentName,
                    revisionId = contentType.documentRevisionId,
                    revisionNumber = contentType.revisionNumber,
                    fileGuid = contentType.fileGuid
            )
            is ContentType.Tasks -> DocumentTasksFragment.newInstance(
                    tasks = contentType.tasks,
                    projectId = contentType.projectId,
                    documentId = contentType.documentId
            )
        }
        // The replace fills the container identified by layoutContent. currentFragment is updated
        // so the next Viewer emission can tell whether the viewer is already showing.
        if (fragment != null) {
            supportFragmentManager
                    .beginTransaction()
                    .replace(binding.layoutContent.id, fragment)
                    .commit()
            currentFragment = fragment
        }
    }

    /**
     * Hides or shows the Info, Annotations and Tasks tabs together; the Viewer tab is not touched.
     */
    private fun onDetailsActionsVisibleChanged(visible: Boolean) {
        binding.buttonInfo?.visibility = if (visible) View.VISIBLE else View.GONE
        binding.buttonAnnotations?.visibility = if (visible) View.VISIBLE else View.GONE
        binding.buttonTasks?.visibility = if (visible) View.VISIBLE else View.GONE
    }

    /**
     * The count is passed as text, so a count of 0 reaches the badge as "0".
     */
    private fun onAnnotationCountChanged(count: Int) {
        binding.buttonAnnotations?.setBadge(count.toString())
    }

    private fun onTaskCountChanged(count: Int) {
        binding.buttonTasks?.setBadge(count.toString())
    }

    private fun onDownloadActionVisibleChanged(visible: Boolean) {
        // The flag is stored before updateDivider runs, because the divider depends on both action
        // flags and each observer changes only one.
        downloadActionVisible = visible
        binding.buttonDownload?.visibility = if (visible) View.VISIBLE else View.GONE
        updateDivider()
    }

    private fun onDeleteActionVisibleChanged(visible: Boolean) {
        deleteActionVisible = visible
        binding.buttonDelete?.visibility = if (visible) View.VISIBLE else View.GONE
        updateDivider()
    }

    private fun onErrorOccurred(error: Error) {
        when (error) {
            // The permission result comes back through onRequestPermissionsResult with
            // REQUEST_PERMISSION_DOWNLOAD. The other errors only show a toast and need no further
            // step.
            Error.NO_STORAGE_PERMISSION -> {
                ActivityCompat.requestPermissions(
                        this,
                        arrayOf(android.Manifest.permission.WRITE_EXTERNAL_STORAGE),
                        REQUEST_PERMISSION_DOWNLOAD
                )
            }
            Error.STORAGE_PERMISSION_DENIED -> {
                showToast(R.string.documents_downloadErrorPermission)
            }
            Error.DOWNLOAD_DOCUMENT -> {
                showToast(R.string.documents_downloadError)
            }
            Error.DELETE_DOCUMENT -> {
                showToast(R.string.documents_deleteDocumentError)
            }
        }
    }

    private fun onShowMessage(message: Message) {
        when (message) {
            Message.DOWNLOAD_DOCUMENT_SUCCESS -> {
                showToast(R.string.documents_downloadSuccess)
            }
            // Deletion goes ahead only through the OK button. Cancel passes a null listener, so it
            // just closes the dialog without telling the view model.
            Message.DELETE_DOCUMENT_WARNING -> {
                AlertDialog.Builder(this)
                        .setMessage(R.string.documents_deleteDocumentWarning)
                        .setPositiveButton(R.string.general_ok) { _, _ ->
                            viewModel.onDeleteDocumentConfirmed()
                        }
                        .setNegativeButton(R.string.general_cancel, null)
                        .show()
            }
        }
    }

    // endregion

    // region Helpers

    private fun updateDivider() {
        // The divider is shown while at least one of download or delete is visible. Example:
        // download hidden and delete visible leaves the divider visible.
        binding.viewDivider?.visibility =
                if (downloadActionVisible || deleteActionVisible) View.VISIBLE else View.GONE
    }

    /**
     * Only tracked in memory, so it is null in every new instance, including one recreated after a
     * configuration change. The next Viewer emission then builds a new TileViewerFragment.
     */
    private var currentFragment: Fragment? = null

    /**
     * Last values received from the download and delete visibility streams; both start false, so
     * the divider is hidden until either stream emits true.
     */
    private var downloadActionVisible = false
    private var deleteActionVisible = false

    // endregion
}
