/*
 * Shows the revision options for one upload: a switch for uploading as a revision, a picker field
 * for the target document, and radio groups for replacing versus adding a revision and for
 * renaming. bind pushes the item's state into the widgets. The widget listeners report only values
 * that differ from the bound item. Because bind sets this.item before updating the widgets, its
 * own programmatic changes do not echo back as user actions. The item itself is never changed
 * here.
 */
package com.quarilor.ui.documents.list.viewholder

import android.text.InputType
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.core.view.isVisible
import com.quarilor.R
import com.quarilor.databinding.ListItemDocumentUploadRevisionBinding
import com.quarilor.ui.BaseViewHolder
import com.quarilor.ui.documents.list.model.UploadDocumentRevisionListItem

class UploadDocumentRevisionViewHolder(
    binding: ListItemDocumentUploadRevisionBinding,
    private val listener: UploadDocumentRevisionClickListener
) : BaseViewHolder<ListItemDocumentUploadRevisionBinding>(binding) {

    interface UploadDocumentRevisionClickListener {
        fun onRevisionToggleCheckedChanged(isChecked: Boolean)
        fun onRevisionForDocumentClicked()
        fun onRenameRevisionToggleCheckedChanged(isChecked: Boolean)
        fun onReplaceRevisionToggleCheckedChanged(isChecked: Boolean)
    }

    companion object {

        fun create(
            parent: ViewGroup,
            listener: UploadDocumentRevisionClickListener
        ): UploadDocumentRevisionViewHolder {
            return UploadDocumentRevisionViewHolder(
                binding = ListItemDocumentUploadRevisionBinding.inflate(
                    LayoutInflater.from(parent.context),
                    parent,
                    false
                ),
                listener = listener
            )
        }

    }

    private lateinit var item: UploadDocumentRevisionListItem

    init {
        binding.switchRevision.setOnCheckedChangeListener { _, isChecked ->
            if (isChecked != item.revisionToggleChecked) {
                listener.onRevisionToggleCheckedChanged(isChecked)
            }
        }
        // TYPE_NULL keeps the soft keyboard from opening, so the field works as a picker rather
        // than a text input.
        binding.inputRevisionDocument.inputType = InputType.TYPE_NULL
        binding.inputRevisionDocument.setOnClickListener { listener.onRevisionForDocumentClicked() }
        // Also reacts when the field gains focus, because the first tap on an unfocused field may
        // only move focus and not deliver a click.
        binding.inputRevisionDocument.setOnFocusChangeListener { _, hasFocus ->
            if (hasFocus) {
                listener.onRevisionForDocumentClicked()
            }
        }
        binding.radioGroupRevisionVersion.setOnCheckedChangeListener { _, checkedId ->
            val replaceRevision = checkedId == binding.radioButtonReplaceRevision.id

            // checkedId is compared only with the replace button, so any other id, including the
            // new-revision button, counts as false.
            if (item.replaceRevision != replaceRevision) {
                listener.onReplaceRevisionToggleCheckedChanged(replaceRevision)
            }
        }
        binding.radioGroupRename.setOnCheckedChangeListener { _, checkedId ->
            val renameRevision = checkedId == binding.radioButtonRename.id

            if (item.renameRevisionChecked != renameRevision) {
                listener.onRenameRevisionToggleCheckedChanged(renameRevision)
            }
        }
    }

    fun bind(item: UploadDocumentRevisionListItem) {
        this.item = item

        binding.switchRevision.isChecked = item.revisionToggleChecked
        binding.inputLayoutRevisionDocument.isVisible = item.showAdditionalOptions
        binding.inputRevisionDocument.setText(item.revisionForDocumentName)
        binding.radioGroupRevisionVersion.isVisible = item.showReplaceRevision
        binding.radioGroupRevisionVersion.check(if (item.replaceRevision) binding.radioButtonReplaceRevision.id else binding.radioButtonNewRevision.id)
        binding.radioGroupRename.isVisible = item.showRenameRevision
        binding.radioGroupRename.check(if (item.renameRevisionChecked) binding.radioButtonRename.id else binding.radioButtonDoNotRename.id)
        // Fills the rename option's label with the item's proposed name through a format string
        // resource.
        binding.radioButtonRename.text = getString(R.string.editDocument_renameOptions_rename, item.renameRevisionTo)
    }

}
