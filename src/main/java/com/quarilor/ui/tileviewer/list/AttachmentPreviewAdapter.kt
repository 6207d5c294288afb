/*
 * Renders two kinds of RecyclerView rows: removable attachment chips and an editable description
 * field. onCreateViewHolder picks the holder by view type. bind casts each item to an
 * AttachmentPreview or a String to match that holder. bindDiff applies a String payload to the
 * description row only. Both holders report user actions to the one AttachmentClickListener given
 * to the adapter: removing a chip passes the bound attachment, and each text change passes the
 * current description.
 */
package com.quarilor.ui.tileviewer.list

import android.text.Editable
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.core.widget.addTextChangedListener
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import com.quarilor.databinding.ListitemAddAnnotationDescriptionBinding
import com.quarilor.databinding.ListitemAttachmentPreviewBinding
import com.quarilor.model.AttachmentPreview
import com.quarilor.model.DocumentType
import com.quarilor.model.ListItem
import com.quarilor.ui.BaseAdapter
import com.quarilor.ui.BaseViewHolder
import com.quarilor.ui.tileviewer.list.utils.AttachmentPreviewDiffCallback

class AttachmentPreviewAdapter(
    private val attachmentClickListener: AttachmentClickListener
) : BaseAdapter() {

    /**
     * The same listener instance is handed to every holder this adapter creates.
     */
    interface AttachmentClickListener {
        fun onRemoveAttachmentClicked(attachment: AttachmentPreview)
        fun onDescriptionEdited(description: String)
    }

    override fun getDiffCallback(
        oldData: List<ListItem<*>>,
        newData: List<ListItem<*>>
    ): DiffUtil.Callback? = AttachmentPreviewDiffCallback(oldData, newData)

    /**
     * Throws for any view type other than the two constants below, so every item must map to one
     * of them.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
        when (viewType) {
            VIEWTYPE_ATTACHMENT -> AttachmentViewHolder.create(parent, attachmentClickListener)
            VIEWTYPE_DESCRIPTION -> DescriptionViewHolder.create(parent, attachmentClickListener)
            else -> throw IllegalStateException("Invalid view type $viewType")
        }

    /**
     * The item is cast without a check. An attachment row given a non-AttachmentPreview item, or a
     * description row given a non-String item, throws ClassCastException. Holders of any other
     * type are left untouched.
     */
    override fun bind(holder: RecyclerView.ViewHolder, item: Any?) {
        when (holder) {
            is AttachmentViewHolder -> holder.bind(item as AttachmentPreview)
            is DescriptionViewHolder -> holder.bind(item as String)
        }
    }

    /**
     * Only description rows take a partial update: the payload is cast to String and applied, and
     * true is returned. For attachment rows, false is returned and nothing is changed.
     */
    override fun bindDiff(holder: RecyclerView.ViewHolder, diffPayload: Any): Boolean {
        if (holder is DescriptionViewHolder) {
            holder.bindDiff(diffPayload as String)
            return true
        }
        return false
    }

    class AttachmentViewHolder(
        binding: ListitemAttachmentPreviewBinding,
        private val attachmentClickListener: AttachmentClickListener
    ) : BaseViewHolder<ListitemAttachmentPreviewBinding>(binding) {

        init {
            // The click reads the attachment field when it happens, so a recycled holder reports
            // the item from its latest bind. bind has to run before the close icon can be used.
            binding.chipAttachment.setOnCloseIconClickListener {
                attachmentClickListener.onRemoveAttachmentClicked(attachment)
            }
        }

        private lateinit var attachment: AttachmentPreview

        fun bind(attachment: AttachmentPreview) {
            this.attachment = attachment
            binding.chipAttachment.text = attachment.name

            // The chip icon is chosen from the attachment's name through DocumentType.
            val iconResource = DocumentType.getType(attachment.name).iconResId
            binding.chipAttachment.chipIcon =
                ContextCompat.getDrawable(context, iconResource)
        }

        companion object {
            fun create(
                parent: ViewGroup,
                attachmentClickListener: AttachmentClickListener
            ) = AttachmentViewHolder(
                ListitemAttachmentPreviewBinding.inflate(
                    LayoutInflater.from(parent.context), parent, false
                ), attachmentClickListener
            )
        }

    }

    class DescriptionViewHolder(
        binding: ListitemAddAnnotationDescriptionBinding,
        private val attachmentClickListener: AttachmentClickListener
    ) : BaseViewHolder<ListitemAddAnnotationDescriptionBinding>(binding) {

        init {
            // Registered once per holder. A null Editable is reported as an empty string.
            binding.editTextDescription.addTextChangedListener(
                afterTextChanged = { name: Editable? ->
                    attachmentClickListener.onDescriptionEdited(name?.toString() ?: "")
                }
            )
        }

        /**
         * Skips setText when the field already holds this text. Rebinding with the user's own
         * input then neither replaces it nor fires the watcher above again with the same value.
         */
        fun bind(description: String) {
            if (description != binding.editTextDescription.text.toString()) {
                binding.editTextDescription.setText(description)
            }
        }

        fun bindDiff(description: String) {
            if (description != binding.editTextDescription.text.toString()) {
                binding.editTextDescription.setText(description)
            }
        }

        companion object {
            fun create(
                parent: ViewGroup,
                attachmentClickListener: AttachmentClickListener
            ) = DescriptionViewHolder(
                ListitemAddAnnotationDescriptionBinding.inflate(
                    LayoutInflater.from(parent.context),
                    parent,
                    false
                ), attachmentClickListener
            )
        }

    }

    companion object {
        const val VIEWTYPE_ATTACHMENT = 1
        const val VIEWTYPE_DESCRIPTION = 2
    }

}
