/*
 * Shows the position of the current upload among all uploads. Taps on the apply-to-all button go
 * to a listener that receives no item data. Unlike the card holders, it extends
 * RecyclerView.ViewHolder directly and keeps its own binding.
 */
package com.quarilor.ui.documents.list.viewholder

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.quarilor.databinding.ListItemUploadDocumentGeneralInfoBinding
import com.quarilor.ui.documents.list.model.UploadDocumentGeneralInfoListItem

class UploadDocumentGeneralInfoViewHolder(
    private val binding: ListItemUploadDocumentGeneralInfoBinding,
    private val listener: UploadDocumentGeneralInfoViewHolderListener
) : RecyclerView.ViewHolder(binding.root) {

    companion object {
        fun create(
            parent: ViewGroup,
            listener: UploadDocumentGeneralInfoViewHolderListener
        ): UploadDocumentGeneralInfoViewHolder {
            return UploadDocumentGeneralInfoViewHolder(
                binding = ListItemUploadDocumentGeneralInfoBinding.inflate(
                    LayoutInflater.from(parent.context),
                    parent,
                    false
                ),
                listener = listener
            )
        }
    }

    init {
        binding.buttonApplyToAllUploads.setOnClickListener {
            listener.onApplyToAllUploadsClicked()
        }
    }

    fun bind(uploadDocumentGeneralInfoListItem: UploadDocumentGeneralInfoListItem) {
        // Formats current over total: currentIndex 2 and total 5 show "2/5". The values are
        // printed as given, with no range check.
        binding.textDocumentIndex.text = "${uploadDocumentGeneralInfoListItem.currentIndex}/${uploadDocumentGeneralInfoListItem.total}"
    }

    interface UploadDocumentGeneralInfoViewHolderListener {
        fun onApplyToAllUploadsClicked()
    }

}
