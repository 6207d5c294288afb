/*
 * Shows a list of recent documents and turns the view model's events into screens, toasts, dialogs
 * and permission requests. User actions flow from the adapter and the document menu sheet into
 * this fragment, which forwards each one unchanged to the view model. The view model answers
 * through four LiveData streams (errors, navigation, messages and folder contents), each handled
 * by its own private method. A subclass must call onViewModelReady after its view exists, since
 * the observers are bound to viewLifecycleOwner and every forwarding method needs the view model.
 */
package com.quarilor.ui.documents.fragment

import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import androidx.lifecycle.Observer
import androidx.viewbinding.ViewBinding
import com.quarilor.R
import com.quarilor.model.Document
import com.quarilor.model.ListItem
import com.quarilor.ui.BaseFragment
import com.quarilor.ui.documents.activity.DocumentDetailActivity
import com.quarilor.ui.documents.activity.UploadDocumentsActivity
import com.quarilor.ui.documents.list.RecentDocumentAdapter
import com.quarilor.ui.documents.list.model.RecentDocumentListItem
import com.quarilor.ui.documents.viewmodel.BaseRecentDocumentsViewModel
import com.quarilor.ui.tileviewer.activity.DocumentViewerActivity
import com.quarilor.util.ExternalAppHandler
import kotlin.reflect.KClass

abstract class BaseRecentDocumentsFragment<BindingClass : ViewBinding>(bindingClass: KClass<BindingClass>) : BaseFragment<BindingClass>(bindingClass), RecentDocumentAdapter.RecentDocumentClickListener, DocumentMenuBottomSheetFragment.DocumentMenuListener {
	
	/**
	 * Set only in onViewModelReady, so any click or permission result arriving before that call
	 * throws UninitializedPropertyAccessException.
	 */
	private lateinit var viewModel: BaseRecentDocumentsViewModel
	protected lateinit var recentDocumentAdapter: RecentDocumentAdapter
	
	override fun onCreate(savedInstanceState: Bundle?) {
		super.onCreate(savedInstanceState)
		// Created in onCreate, before any view exists, so subclasses can attach it to their list;
		// this fragment receives its document and menu clicks.
		recentDocumentAdapter = RecentDocumentAdapter(this)
	}
	
	/**
	 * Keeps the view model for the forwarding methods and routes each LiveData stream to its
	 * handler while the view lives.
	 */
	fun onViewModelReady(viewModel: BaseRecentDocumentsViewModel) {
		super.onViewModelReady(viewModel)
		
		this.viewModel = viewModel
		
		viewModel.errorLiveData.observe(viewLifecycleOwner, Observer(this::onErrorOccurred))
		viewModel.navigationLiveData.observe(viewLifecycleOwner, Observer(this::onNavigationRequested))
		viewModel.messageLiveData.observe(viewLifecycleOwner, Observer(this::onShowMessage))
		viewModel.folderContentsLiveData.observe(viewLifecycleOwner, Observer(this::onFolderContentsChanged))
	}
	
	override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
		when (requestCode) {
			// Only the download request code is handled here; any other code is passed to the base
			// fragment.
			REQUEST_PERMISSION_DOWNLOAD -> viewModel.onStoragePermissionUpdated()
			else -> super.onRequestPermissionsResult(requestCode, permissions, grantResults)
		}
	}
	
	private fun onErrorOccurred(error: BaseRecentDocumentsViewModel.Error) {
		when (error) {
			// The answer to this request comes back through onRequestPermissionsResult with the
			// same code, which tells the view model to retry or report the denial.
			BaseRecentDocumentsViewModel.Error.NO_STORAGE_PERMISSION -> requestPermissions(
					arrayOf(android.Manifest.permission.WRITE_EXTERNAL_STORAGE),
					REQUEST_PERMISSION_DOWNLOAD)
			BaseRecentDocumentsViewModel.Error.STORAGE_PERMISSION_DENIED -> showToast(R.string.documents_downloadErrorPermission)
			BaseRecentDocumentsViewModel.Error.DOWNLOAD_DOCUMENT -> showToast(R.string.documents_downloadError)
			BaseRecentDocumentsViewModel.Error.DELETE_DOCUMENT -> showToast(R.string.documents_deleteDocumentError)
		}
	}
	
	private fun onNavigationRequested(navigation: BaseRecentDocumentsViewModel.Navigation) {
		when (navigation) {
			is BaseRecentDocumentsViewModel.Navigation.DocumentScreen -> context?.let {
				startActivity(DocumentViewerActivity.getIntent(it, navigation.projectId, navigation.document.folder?.id, navigation.document.id, navigation.document.name, navigation.document.revisionId, navigation.document.revisionNumber, navigation.document.fileGuid))
			}
			is BaseRecentDocumentsViewModel.Navigation.DocumentMenuScreen -> DocumentMenuBottomSheetFragment.newInstance(navigation.downloadAllowed, navigation.deleteAllowed, navigation.deleteFromBinderAllowed, navigation.detailsAllowed).show(childFragmentManager, null)
			is BaseRecentDocumentsViewModel.Navigation.DocumentDetailScreen -> context?.let {
				// Tablets show the details inside the viewer instead of a separate screen
				if (resources.getBoolean(R.bool.isTablet)) {
					// Same arguments as the plain viewer launch, plus the flag that opens the info
					// panel.
					startActivity(DocumentViewerActivity.getIntent(it, navigation.projectId, navigation.document.folder?.id, navigation.document.id, navigation.document.name, navigation.document.revisionId, navigation.document.revisionNumber, navigation.document.fileGuid, showInfoWhenLaunched = true))
				} else {
					startActivity(DocumentDetailActivity.getIntent(it, navigation.projectId, navigation.document.folder?.id, navigation.document.id, navigation.document.name, navigation.document.revisionId, navigation.document.revisionNumber, navigation.document.fileGuid))
				}
			}
			is BaseRecentDocumentsViewModel.Navigation.DocumentEditScreen -> context?.let {
				// Editing needs only the document id and revision number, not the folder or file
				// data.
				startActivity(UploadDocumentsActivity.getIntent(it, true, documentId = navigation.document.id, revisionNumber = navigation.document.revisionNumber))
			}
			is BaseRecentDocumentsViewModel.Navigation.ExternalPdf -> context?.let {
				// If no app can open the PDF, the view model is told so it can react.
				ExternalAppHandler.openPdf(it, navigation.uri) { viewModel.onNoPdfReaderFound() }
			}
		}
	}
	
	private fun onShowMessage(message: BaseRecentDocumentsViewModel.Message) {
		when (message) {
			BaseRecentDocumentsViewModel.Message.DOWNLOAD_DOCUMENT_SUCCESS -> showToast(R.string.documents_downloadSuccess)
			// Deletion happens only when the user presses OK; Cancel just closes the dialog.
			BaseRecentDocumentsViewModel.Message.DELETE_DOCUMENT_WARNING -> context?.let {
				AlertDialog.Builder(it)
						.setMessage(R.string.documents_deleteDocumentWarning)
						.setPositiveButton(R.string.general_ok) { _, _ -> viewModel.onDeleteDocumentConfirmed() }
						.setNegativeButton(R.string.general_cancel, null)
						.show()
			}
		}
	}
	
	private fun onFolderContentsChanged(folderContents: List<Document>) {
		// Replaces the whole list on each update; for example three documents become three items,
		// all with view type 1 and dated by their upload date.
		recentDocumentAdapter.setData(folderContents.map { ListItem(1, RecentDocumentListItem(document = it, date = it.uploadDate)) })
	}
	
	/**
	 * These listener methods add no logic; the view model decides what each click leads to.
	 */
	override fun onDocumentClicked(document: Document) {
		viewModel.onDocumentClicked(document)
	}
	
	override fun onDocumentMenuClicked(document: Document) {
		viewModel.onDocumentMenuClicked(document)
	}
	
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
	
	companion object {
		/**
		 * Matched in onRequestPermissionsResult to tell the storage request apart from others.
		 */
		private const val REQUEST_PERMISSION_DOWNLOAD = 1
	}
}
