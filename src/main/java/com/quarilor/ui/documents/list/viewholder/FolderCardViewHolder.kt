/*
 * Renders a folder as a row in the document card layout and sends taps on the row to a
 * FolderListener, passing the folder most recently bound. The card's preview, details and version
 * views are hidden once, at construction, and bind never touches them again. Each rebind therefore
 * only swaps the name and the icon. The menu button is also made invisible and disabled there.
 */
package com.quarilor.ui.documents.list.viewholder

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.core.view.isInvisible
import androidx.core.view.isVisible
import com.quarilor.R
import com.quarilor.databinding.ListitemDocumentCardBinding
import com.quarilor.model.Folder
import com.quarilor.ui.BaseViewHolder
import com.quarilor.ui.documents.list.listeners.FolderListener

class FolderCardViewHolder(
    binding: ListitemDocumentCardBinding,
    private val listener: FolderListener
) : BaseViewHolder<ListitemDocumentCardBinding>(binding) {

    /**
     * Set by bind. A tap that arrived before the first bind would throw, since a lateinit property
     * has no value until then.
     */
    private lateinit var folder: Folder

    init {
        binding.root.setOnClickListener {
            listener.onFolderClicked(folder)
        }

        binding.buttonDocumentMenu.setOnClickListener {
            listener.onFolderMenuClicked(folder)
        }

        // Folders show no preview or details, only a chevron
        binding.viewPreviewSpace.isVisible = false
        binding.imageViewPreview.isVisible = false
        binding.imageViewPreviewUnavailable.isVisible = false
        binding.textViewDetails.isVisible = false
        binding.textViewVersion.isVisible = false
        binding.buttonDocumentMenu.isInvisible = true
        binding.buttonDocumentMenu.isEnabled = false
        binding.imageViewChevron.isVisible = true
    }

    fun bind(folder: Folder) {
        this.folder = folder

        binding.textViewName.text = folder.name
        // Binders and plain folders share this holder and differ only in this icon.
        binding.imageViewDocumentIcon.setImageResource(if (folder.isBinder) R.drawable.ic_type_binder else R.drawable.ic_type_folder)
    }

    companion object {
        fun create(parent: ViewGroup, listener: FolderListener): FolderCardViewHolder {
            val itemView = ListitemDocumentCardBinding.inflate(LayoutInflater.from(parent.context), parent, false)
            return FolderCardViewHolder(itemView, listener)
        }
    }

}
