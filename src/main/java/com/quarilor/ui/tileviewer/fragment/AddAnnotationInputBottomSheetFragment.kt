/*
 * Collects an annotation subject, a free-text description and file attachments in a bottom sheet,
 * then hands all three to the host when Send is tapped. Subject edits are forwarded to the host
 * and gate the Send button. Attachments come from a camera or file picker started by FilePicker;
 * results return through onActivityResult, are processed off the main thread and appended to the
 * list. The description sits as the first row of the attachment list, which reports edits back
 * here, and every change rebuilds that list from the two fields.
 */
package com.quarilor.ui.tileviewer.fragment

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AlertDialog
import com.quarilor.R
import com.quarilor.databinding.FragmentAddAnnotationInputBinding
import com.quarilor.model.AttachmentPreview
import com.quarilor.model.ListItem
import com.quarilor.ui.BaseBottomSheetDialogFragment
import com.quarilor.ui.tileviewer.list.AttachmentPreviewAdapter
import com.quarilor.util.FilePicker
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.jakewharton.rxbinding2.widget.RxTextView
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import java.io.File

class AddAnnotationInputBottomSheetFragment : BaseBottomSheetDialogFragment<FragmentAddAnnotationInputBinding>(
	bindingClassType = FragmentAddAnnotationInputBinding::class
), AttachmentPreviewAdapter.AttachmentClickListener, FilePicker.FilePickerErrorListener {

	/**
	 * Files in the order they were added; this same list object is passed to the listener on send.
	 */
	private val attachments = mutableListOf<File>()
	/**
	 * Kept here because showAttachments rebuilds the adapter data on every change and must
	 * re-insert the current text.
	 */
	private var description = ""
	private var addAnnotationInputListener: AddAnnotationInputListener? = null
	private lateinit var filePicker: FilePicker
	private lateinit var attachmentPreviewAdapter: AttachmentPreviewAdapter


	override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
		super.onViewCreated(view, savedInstanceState)
		filePicker = FilePicker(view.context.applicationContext)
		// Picker failures come back through this fragment's onErrorNoMatchingAppInstalled and
		// onErrorUnableToCreateCameraFile.
		filePicker.setErrorListener(this)
		attachmentPreviewAdapter = AttachmentPreviewAdapter(this)
		binding.recyclerViewAttachments.adapter = attachmentPreviewAdapter
		// Runs before any file is picked so the description row is shown from the start.
		showAttachments()
		binding.buttonSend.setOnClickListener { onSendClicked() }
		binding.buttonAddAttachment.setOnClickListener { onAddAttachmentClicked() }

		// RxTextView emits the current text on subscribe, so the listener also receives the
		// initial, empty subject.
		addDisposable(
			RxTextView.textChanges(binding.editTextSubject)
				.map { it.toString() }
				.subscribe { onSubjectEdited(it) }
		)

		// The peek height matches the subject field, so the collapsed state shows only that field.
		// Because collapsing dismisses and hiding is disabled, dragging the sheet down closes it
		// instead of leaving it minimized.
		dialog?.setOnShowListener { dialog ->
			dialog as BottomSheetDialog
			val bsBehavior = dialog.behavior
			bsBehavior.isHideable = false
			bsBehavior.peekHeight = dialog.context.resources.getDimensionPixelSize(R.dimen.addAnnotationSubjectHeight)
			bsBehavior.addBottomSheetCallback(object : BottomSheetBehavior.BottomSheetCallback() {

				override fun onStateChanged(bottomSheet: View, newState: Int) {
					// Collapsing to the peek height closes the sheet
					if (newState == BottomSheetBehavior.STATE_COLLAPSED) {
						dismiss()
					}
				}

				override fun onSlide(bottomSheet: View, slideOffset: Float) {
					// Unused
				}
			})
		}
		binding.editTextSubject.requestFocus()
		updateSendButton()
	}


	override fun onStart() {
		super.onStart()
		(dialog as? BottomSheetDialog)?.behavior?.let {
			it.state = BottomSheetBehavior.STATE_EXPANDED
		}
	}


	override fun onAttach(context: Context) {
		super.onAttach(context)
		// Null when the host does not implement the interface; every listener call uses a safe
		// call, so events are then dropped.
		this.addAnnotationInputListener = context as? AddAnnotationInputListener
	}


	override fun onDetach() {
		super.onDetach()
		this.addAnnotationInputListener = null
	}


	override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
		// A result other than RESULT_OK, such as a cancel, is ignored; unknown request codes go to
		// the superclass.
		when (requestCode) {
			REQUEST_SELECT_FILE -> if (resultCode == Activity.RESULT_OK) {
				processPickedFile { filePicker.processPickerResult(data) }
			}
			REQUEST_TAKE_PICTURE -> if (resultCode == Activity.RESULT_OK) {
				processPickedFile { filePicker.processCameraResult() }
			}
			else -> super.onActivityResult(requestCode, resultCode, data)
		}
	}


	private fun onSubjectEdited(subject: String) {
		this.addAnnotationInputListener?.onSubjectEdited(subject)
		updateSendButton()
	}


	private fun onAddAttachmentClicked() {
		context?.let {
			AlertDialog.Builder(it)
				.setTitle(R.string.addAnnotation_attachmentSourceTitle)
				.setMessage(R.string.addAnnotation_attachmentSourceMessage)
				.setPositiveButton(R.string.addAnnotation_attachmentSourceCamera) { _, _ ->
					filePicker.createCameraIntent()?.let { startActivityForResult(it, REQUEST_TAKE_PICTURE) }
				}
				.setNegativeButton(R.string.addAnnotation_attachmentSourceDevice) { _, _ ->
					filePicker.createPickerIntent(true)?.let { startActivityForResult(it, REQUEST_SELECT_FILE) }
				}
				.show()
		}
	}


	private fun updateSendButton() {
		// Mirrors the empty check in onSendClicked, which still guards the send and shows a toast.
		binding.buttonSend.isEnabled = binding.editTextSubject.text.length > 0
	}


	private fun onSendClicked() {
		if (binding.editTextSubject.text.isEmpty()) {
			showToast(R.string.addAnnotation_errorEmptySubject)
		} else {
			val subject = binding.editTextSubject.text.toString()
			this.addAnnotationInputListener?.onSendClicked(subject, description, attachments)
			dismiss()
		}
	}


	/**
	 * Rebuilds the whole list each time: the description row first, then one preview per file, so
	 * two attachments give three items.
	 */
	private fun showAttachments() {
		val newData = mutableListOf<ListItem<*>>()
		// Item type 2 is the description, type 1 an attachment preview
		newData += ListItem<String>(2, description)
		newData += attachments.map {
			ListItem<AttachmentPreview>(
				1, AttachmentPreview(it.name, it.absolutePath)
			)
		}
		attachmentPreviewAdapter.setData(newData)
	}


	/**
	 * Runs the processing on the io scheduler and delivers the file or error on the main thread;
	 * the loading overlay stays visible until one of the two handlers hides it.
	 */
	private fun processPickedFile(processingMethod: () -> File) {
		binding.viewLoading.root.visibility = View.VISIBLE
		addDisposable(
			Single.fromCallable { processingMethod() }
				.subscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe({ onPickedFileProcessed(it) }, { onPickedFileProcessingError(it) })
		)
	}


	private fun onPickedFileProcessed(file: File) {
		binding.viewLoading.root.visibility = View.GONE
		attachments += file
		showAttachments()
	}


	private fun onPickedFileProcessingError(throwable: Throwable) {
		binding.viewLoading.root.visibility = View.GONE
		showToast(R.string.addAnnotation_attachmentErrorProcessing)
	}


	override fun onRemoveAttachmentClicked(attachment: AttachmentPreview) {
		// Matches by absolute path, so a file added twice is removed in both places at once.
		attachments.removeAll { it.absolutePath == attachment.path }
		showAttachments()
	}


	override fun onDescriptionEdited(description: String) {
		this.description = description
		showAttachments()
	}


	override fun onErrorNoMatchingAppInstalled() {
		showToast(R.string.general_error_invalidSource)
	}


	override fun onErrorUnableToCreateCameraFile() {
		showToast(R.string.general_error_cameraFile)
	}


	companion object {

		/**
		 * Lets onActivityResult tell a file picker result from a camera result.
		 */
		private const val REQUEST_SELECT_FILE = 1
		private const val REQUEST_TAKE_PICTURE = 2

		fun newInstance() = AddAnnotationInputBottomSheetFragment()
	}


	interface AddAnnotationInputListener {

		fun onSendClicked(subject: String, description: String, attachments: List<File>)

		fun onSubjectEdited(subject: String)
	}
}
