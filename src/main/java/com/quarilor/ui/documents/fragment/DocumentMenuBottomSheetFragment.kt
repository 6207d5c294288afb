/*
 * Shows a bottom-sheet menu of document actions and forwards each tapped action to a listener. The
 * caller picks which optional entries appear by passing flags to newInstance, which stores them in
 * the fragment arguments. onViewCreated reads those flags back, sets each entry's visibility and
 * wires its click handler. The listener is resolved in onAttach and cleared in onDetach. Each
 * click handler calls the listener, if there is one, and then closes the sheet.
 */
package com.quarilor.ui.documents.fragment

import android.content.Context
import android.os.Bundle
import android.view.View

import androidx.core.view.isVisible

import com.quarilor.databinding.FragmentDocumentMenuBinding
import com.quarilor.ui.BaseBottomSheetDialogFragment

class DocumentMenuBottomSheetFragment : BaseBottomSheetDialogFragment<FragmentDocumentMenuBinding>(FragmentDocumentMenuBinding::class) {
    /**
     * These keys must stay equal to the string literals written in newInstance, because the
     * companion cannot reach these instance properties. A mismatch makes the flag read back as
     * false.
     */
    private val EXTRA_DOWNLOAD_ALLOWED = "downloadAllowed"
    private val EXTRA_DELETE_ALLOWED = "deleteAllowed"
    private val EXTRA_DELETE_FROM_BINDER_ALLOWED = "deleteFromBinderAllowed"
    private val EXTRA_DETAILS_ALLOWED = "detailsAllowed"

    companion object {
        /**
         * The flags go into the arguments bundle, which the fragment keeps when the system
         * recreates it.
         */
        fun newInstance(downloadAllowed: Boolean, deleteAllowed: Boolean,
                        deleteFromBinderAllowed: Boolean, detailsAllowed: Boolean): DocumentMenuBottomSheetFragment {
            val arguments = Bundle()
            arguments.putBoolean("downloadAllowed", downloadAllowed)
            arguments.putBoolean("deleteAllowed", deleteAllowed)
            arguments.putBoolean("deleteFromBinderAllowed", deleteFromBinderAllowed)
            arguments.putBoolean("detailsAllowed", detailsAllowed)

            val fragment = DocumentMenuBottomSheetFragment()
            fragment.arguments = arguments
            return fragment
        }
    }

    private var documentMenuListener: DocumentMenuListener? = null

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Comparing with true turns null arguments into false, so a fragment made without
        // newInstance hides every optional entry.
        val downloadAllowed = arguments?.getBoolean(EXTRA_DOWNLOAD_ALLOWED) == true
        val deleteAllowed = arguments?.getBoolean(EXTRA_DELETE_ALLOWED) == true
        val deleteFromBinderAllowed = arguments?.getBoolean(EXTRA_DELETE_FROM_BINDER_ALLOWED) == true
        val detailsAllowed = arguments?.getBoolean(EXTRA_DETAILS_ALLOWED) == true

        binding.textViewDownload.isVisible = downloadAllowed
        binding.textViewDelete.isVisible = deleteAllowed
        binding.textViewDeleteFromBinder.isVisible = deleteFromBinderAllowed
        binding.textViewDetails.isVisible = detailsAllowed
        // The divider is shown if at least one of the two delete entries is visible. For example,
        // deleteAllowed false and deleteFromBinderAllowed true still shows it.
        binding.viewDividerDelete.isVisible = deleteAllowed || deleteFromBinderAllowed

        // View and Edit have no flag, so their visibility comes only from the layout.
        binding.textViewView.setOnClickListener { onViewClicked() }
        binding.textViewDetails.setOnClickListener { onDetailsClicked() }
        binding.textViewEdit.setOnClickListener { onEditClicked() }
        binding.textViewDownload.setOnClickListener { onDownloadClicked() }
        binding.textViewDelete.setOnClickListener { onDeleteClicked() }
        binding.textViewDeleteFromBinder.setOnClickListener { onDeleteFromBinderClicked() }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // An enclosing fragment that implements the listener wins over the host activity. If
        // neither implements it, the listener stays null and each tap only dismisses the sheet.
        documentMenuListener = (parentFragment as? DocumentMenuListener
            ?: context as? DocumentMenuListener)
    }

    override fun onDetach() {
        super.onDetach()
        // Clearing the listener here drops the reference to the parent or activity once the
        // fragment is detached.
        documentMenuListener = null
    }

    /**
     * The listener is notified before dismiss, so it receives the action while the sheet is still
     * attached.
     */
    private fun onViewClicked() {
        documentMenuListener?.onViewClicked()
        dismiss()
    }

    private fun onDetailsClicked() {
        documentMenuListener?.onDetailsClicked()
        dismiss()
    }

    private fun onEditClicked() {
        documentMenuListener?.onEditClicked()
        dismiss()
    }

    private fun onDownloadClicked() {
        documentMenuListener?.onDownloadClicked()
        dismiss()
    }

    private fun onDeleteClicked() {
        documentMenuListener?.onDeleteClicked()
        dismiss()
    }

    private fun onDeleteFromBinderClicked() {
        documentMenuListener?.onDeleteFromBinderClicked()
        dismiss()
    }

    /**
     * Implemented by the parent fragment or the activity that opens this sheet, with one callback
     * for each menu entry.
     */
    interface DocumentMenuListener {
        fun onViewClicked()
        fun onDetailsClicked()
        fun onEditClicked()
        fun onDownloadClicked()
        fun onDeleteClicked()
        fun onDeleteFromBinderClicked()
    }
}
