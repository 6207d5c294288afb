/*
 * Shows a list of folders, documents and document revisions to pick attachments from, and sends
 * every row tap or checkbox change to one listener. onCreateViewHolder builds a holder from the
 * view type number, and bind casts each row item to the type that holder expects, so folders must
 * come with VIEW_TYPE_FOLDER, and so on. Each holder keeps the last bound item in a lateinit
 * field, which the click listeners set in init read when tapped. Checked state comes only from the
 * bound items; the adapter never changes it.
 */
package com.quarilor.ui.tasks.list

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView

import com.quarilor.ui.BaseAdapter

import com.quarilor.R
import com.quarilor.databinding.ListItemAttachDocumentBinding
import com.quarilor.databinding.ListItemAttachFolderBinding
import com.quarilor.model.Document
import com.quarilor.model.DocumentRevision
import com.quarilor.model.Folder
import com.quarilor.ui.BaseViewHolder
import com.quarilor.ui.tasks.model.AttachmentDocumentListItem
import com.quarilor.ui.tasks.model.AttachmentDocumentRevisionListItem

class AttachmentPickerAdapter(
    private val listener: AttachmentPickerListener
) : BaseAdapter() {

    /**
     * For documents and revisions, both the row tap and a checkbox toggle call the same method, so
     * one callback handles both selecting and deselecting.
     */
    interface AttachmentPickerListener {
        fun onFolderClicked(folder: Folder)

        fun onDocumentClicked(document: Document)

        fun onRevisionClicked(revision: DocumentRevision)
    }

    companion object {
        /**
         * These are the only viewType values onCreateViewHolder accepts; any other number throws.
         */
        const val VIEW_TYPE_FOLDER = 1
        const val VIEW_TYPE_DOCUMENT = 2
        const val VIEW_TYPE_REVISION = 3
    }

    class FolderViewHolder(
        binding: ListItemAttachFolderBinding,
        private val listener: AttachmentPickerListener
    ) : BaseViewHolder<ListItemAttachFolderBinding>(binding) {

        companion object {
            fun create(parent: ViewGroup, listener: AttachmentPickerListener): FolderViewHolder {
                val binding = ListItemAttachFolderBinding.inflate(
                    LayoutInflater.from(parent.context),
                    parent,
                    false
                )
                return FolderViewHolder(binding, listener)
            }
        }

        /**
         * Assigned in bind and read by the click listener, so a tap before the first bind would
         * throw UninitializedPropertyAccessException.
         */
        private lateinit var folder: Folder

        init {
            binding.root.setOnClickListener {
                listener.onFolderClicked(folder)
            }
        }

        fun bind(folder: Folder) {
            this.folder = folder
            binding.textFolderName.text = folder.name
            // Binders get their own icon; any other folder gets the plain folder icon.
            val icon = if (folder.isBinder) R.drawable.ic_type_binder else R.drawable.ic_type_folder
            binding.imageFolderIcon.setImageResource(icon)
        }
    }

    class DocumentViewHolder(
        binding: ListItemAttachDocumentBinding,
        private val listener: AttachmentPickerListener
    ) : BaseViewHolder<ListItemAttachDocumentBinding>(binding) {

        companion object {
            fun create(parent: ViewGroup, listener: AttachmentPickerListener): DocumentViewHolder {
                val binding = ListItemAttachDocumentBinding.inflate(
                    LayoutInflater.from(parent.context),
                    parent,
                    false
                )
                return DocumentViewHolder(binding, listener)
            }
        }

        private lateinit var attachmentDocumentListItem: AttachmentDocumentListItem

        init {
            binding.root.setOnClickListener {
                listener.onDocumentClicked(attachmentDocumentListItem.document)
            }
            // Only react when the checkbox state differs from the bound selection
            binding.checkboxAttach.setOnCheckedChangeListener { _, isChecked ->
                if (attachmentDocumentListItem.isSelected != isChecked) {
                    // Setting isChecked in bind also fires this listener, but then the new state
                    // equals isSelected and nothing is sent. For example, an item bound with
                    // isSelected true is checked silently, and a user uncheck (false against true)
                    // calls onDocumentClicked.
                    listener.onDocumentClicked(attachmentDocumentListItem.document)
                }
            }
        }

        fun bind(attachmentDocumentListItem: AttachmentDocumentListItem) {
            // Must come before isChecked is set below, so the listener compares against the new
            // item and not the one left over from a recycled row.
            this.attachmentDocumentListItem = attachmentDocumentListItem

            val document = attachmentDocumentListItem.document
            binding.textDocumentName.text = document.name
            binding.imageDocumentIcon.setImageResource(document.type.iconResId)
            binding.checkboxAttach.isChecked = attachmentDocumentListItem.isSelected
        }
    }

    /**
     * Uses the document row layout, so revisions look like document rows but show the revision's
     * displayName and report through onRevisionClicked.
     */
    class RevisionViewHolder(
        binding: ListItemAttachDocumentBinding,
        private val listener: AttachmentPickerListener
    ) : BaseViewHolder<ListItemAttachDocumentBinding>(binding) {

        companion object {
            fun create(parent: ViewGroup, listener: AttachmentPickerListener): RevisionViewHolder {
                val binding = ListItemAttachDocumentBinding.inflate(
                    LayoutInflater.from(parent.context),
                    parent,
                    false
                )
                return RevisionViewHolder(binding, listener)
            }
        }

        private lateinit var attachmentDocumentRevisionListItem: AttachmentDocumentRevisionListItem

        init {
            binding.root.setOnClickListener {
                listener.onRevisionClicked(attachmentDocumentRevisionListItem.revision)
            }
            // Same guard as for documents: only a toggle that disagrees with the bound isSelected
            // reaches the listener, so rebinding a recycled row sends no callback.
            binding.checkboxAttach.setOnCheckedChangeListener { _, isChecked ->
                if (attachmentDocumentRevisionListItem.isSelected != isChecked) {
                    listener.onRevisionClicked(attachmentDocumentRevisionListItem.revision)
                }
            }
        }

        fun bind(attachmentDocumentRevisionListItem: AttachmentDocumentRevisionListItem) {
            this.attachmentDocumentRevisionListItem = attachmentDocumentRevisionListItem

            val revision = attachmentDocumentRevisionListItem.revision
            binding.textDocumentName.text = revision.displayName
            binding.imageDocumentIcon.setImageResource(revision.type.iconResId)
            // Runs after the item field is updated, so the change listener this triggers sees
            // matching states and stays quiet.
            binding.checkboxAttach.isChecked = attachmentDocumentRevisionListItem.isSelected
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // error throws IllegalStateException for any view type other than the three constants.
        return when (viewType) {
            VIEW_TYPE_FOLDER -> FolderViewHolder.create(parent, listener)
            VIEW_TYPE_DOCUMENT -> DocumentViewHolder.create(parent, listener)
            VIEW_TYPE_REVISION -> RevisionViewHolder.create(parent, listener)
            else -> error("Invalid view type $viewType")
        }
    }

    /**
     * The cast follows the holder's class, so an item of the wrong type, or null, fails the cast.
     * A holder of any other class matches no branch and is left unbound.
     */
    override fun bind(holder: RecyclerView.ViewHolder, item: Any?) {
        when (holder) {
            is FolderViewHolder -> holder.bind(item as Folder)
            is DocumentViewHolder -> holder.bind(item as AttachmentDocumentListItem)
            is RevisionViewHolder -> holder.bind(item as AttachmentDocumentRevisionListItem)
        }
    }
}
