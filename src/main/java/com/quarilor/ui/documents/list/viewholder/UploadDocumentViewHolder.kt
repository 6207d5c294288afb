/*
 * Shows one file queued for upload, with its name and an icon chosen from the file name. When its
 * remove button is tapped, it passes the bound File to a listener.
 */
package com.quarilor.ui.documents.list.viewholder

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.quarilor.databinding.ListItemUploadDocumentBinding
import com.quarilor.model.DocumentType
import java.io.File

class UploadDocumentViewHolder(
    private val binding: ListItemUploadDocumentBinding,
    private val listener: UploadDocumentViewHolderListener
) : RecyclerView.ViewHolder(binding.root) {

    interface UploadDocumentViewHolderListener {
        fun onRemoveClicked(file: File)
    }

    companion object {
        fun create(
            parent: ViewGroup,
            listener: UploadDocumentViewHolderListener
        ): UploadDocumentViewHolder {
            return UploadDocumentViewHolder(
                binding = ListItemUploadDocumentBinding.inflate(
                    LayoutInflater.from(parent.context),
                    parent,
                    false
                ),
                listener = listener
            )
        }
    }

    /**
     * Set by bind. This is the File handed to onRemoveClicked, so a recycled holder removes
     * whichever file it currently shows.
     */
    private lateinit var file: File

    init {
        binding.buttonRemove.setOnClickListener {
            listener.onRemoveClicked(file)
        }
    }

    fun bind(file: File) {
        this.file = file
        binding.textFileName.text = file.name
        // The icon comes from the type looked up by file name, so the same extension always gets
        // the same icon.
        binding.imageDocumentIcon.setImageResource(DocumentType.getType(file.name).iconResId)
    }

}
