/*
 * Binds one document to a card row and forwards taps on the card or its menu button to a
 * DocumentListener. bind builds a details line from a date or relative time with optional status,
 * the file size, and an annotation count, all joined with bullets. A text placeholder in that line
 * is then swapped for an annotation icon drawn at the text's height. For previewable documents it
 * loads a preview image from a URL; otherwise it clears the preview and shows the type icon
 * instead.
 */
package com.quarilor.ui.documents.list.viewholder

import android.text.SpannableString
import android.text.Spanned
import android.text.format.DateUtils
import android.text.style.ImageSpan
import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.core.content.ContextCompat
import androidx.core.view.isVisible

import com.quarilor.R
import com.quarilor.databinding.ListitemDocumentCardBinding
import com.quarilor.datamanager.DataManager
import com.quarilor.extensions.formatToDate
import com.quarilor.images.ImageLoader
import com.quarilor.model.Document
import com.quarilor.ui.BaseViewHolder
import com.quarilor.ui.documents.list.listeners.DocumentListener
import com.quarilor.ui.documents.list.model.IDocumentListItem
import com.quarilor.ui.documents.list.model.RecentDocumentListItem
import com.quarilor.util.FileUtils

class DocumentCardViewHolder(
    binding: ListitemDocumentCardBinding,
    private val documentClickListener: DocumentListener,
) : BaseViewHolder<ListitemDocumentCardBinding>(binding) {

    /**
     * Set by bind; both click listeners read it, so a tap before the first bind throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var document: Document

    /**
     * Listeners are attached once per holder and read the current document, so rebinding never
     * needs to reattach them.
     */
    init {
        binding.root.setOnClickListener {
            documentClickListener.onDocumentClicked(document)
        }
        binding.buttonDocumentMenu.setOnClickListener {
            documentClickListener.onDocumentMenuClicked(document)
        }
    }

    /**
     * Recent items show time relative to now, while other items show the formatted upload date.
     */
    fun bind(documentListItem: IDocumentListItem) {
        document = documentListItem.document

        /** Details **/
        val detailsString: CharSequence = when (documentListItem) {
            is RecentDocumentListItem -> {
                // Show date + status if available
                var recentDetailsText: CharSequence = DateUtils.getRelativeTimeSpanString(
                    documentListItem.date, System.currentTimeMillis(), 0L
                )
                // A titleRes of 0 means the status has no label, so no status text is added.
                val statusText = if (documentListItem.document.status.titleRes != 0) {
                    context.getString(documentListItem.document.status.titleRes)
                } else {
                    ""
                }
                // Only with a label is the relative time wrapped into the combined recent-details
                // string.
                if (statusText.isNotEmpty()) {
                    recentDetailsText = context.getString(R.string.documents_detailsRecent, recentDetailsText, statusText)
                }
                recentDetailsText
            }
            else -> {
                // Show uploaded date
                document.uploadDate.formatToDate()
            }
        }

        // Example: "2 hours ago  •  1.2 MB  •  {icon} 3"; with an annotation count of 0 the third
        // part is dropped entirely.
        val details = listOfNotNull(
            detailsString,
            FileUtils.formatFileSize(document.sizeInBytes),
            if (documentListItem.document.annotationCount > 0) {
                "$ICON_PLACEHOLDER ${documentListItem.document.annotationCount}"
            } else {
                // null is removed by listOfNotNull, so no trailing bullet appears.
                null
            }
        ).joinToString(separator = "  \u2022  ") // add separator with bullet point

        // Load images for previewable documents
        val isPreviewable = documentListItem.document.isPreviewable

        val detailsSpannable = SpannableString(details)
        // The first occurrence of the placeholder is located in the joined text; -1 means there
        // are no annotations and the text stays plain.
        val iconStart = details.indexOf(ICON_PLACEHOLDER)
        if (iconStart != -1) {
            val iconEnd = iconStart + ICON_PLACEHOLDER.length
            // Add icon drawable if needed
            val icon = ContextCompat.getDrawable(context, R.drawable.ic_annotation)
            if (icon != null) {
                // scale to match binding.textViewDetails.textSize
                val height = binding.textViewDetails.textSize
                // Example: a 24×16 icon gives a ratio of 1.5, so a 42px text size yields bounds of
                // 63×42.
                val ratio = icon.intrinsicWidth.toFloat() / icon.intrinsicHeight
                val width = height * ratio
                icon.setBounds(0, 0, width.toInt(), height.toInt())
                detailsSpannable.setSpan(
                    ImageSpan(icon, ImageSpan.ALIGN_BASELINE),
                    iconStart,
                    iconEnd,
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                )
            }
        }

        binding.textViewName.text = documentListItem.document.name
        binding.textViewDetails.text = detailsSpannable
        binding.imageViewDocumentIcon.setImageResource(documentListItem.document.type.iconResId)
        binding.imageViewPreviewUnavailable.isVisible = !isPreviewable
        // Show revision number if available
        binding.textViewVersion.text = documentListItem.document.version
        // Version text appears only from the second revision on.
        binding.textViewVersion.isVisible = documentListItem.document.revisionNumber > 1
        binding.imageViewLocked.isVisible = document.lockedBy != null

        // Preview images are requested at a fixed pixel size taken from a dimension resource.
        if (isPreviewable) {
            val url = DataManager.getBackgroundImageUrl(
                document.id,
                document.revisionNumber,
                0,
                0,
                document.uploadDate
            )
            ImageLoader.loadImage(
                binding.imageViewPreview,
                url,
                context.resources.getDimensionPixelSize(R.dimen.recentDocumentsDownloadImageSize)
            )
        } else {
            // Clears any preview left from a previously bound document when this holder is
            // recycled.
            binding.imageViewPreview.setImageResource(0)
            binding.imageViewPreviewUnavailable.setImageResource(documentListItem.document.type.iconResId)
        }
    }

    companion object {
        /**
         * Marker placed in the details text and later covered by an ImageSpan; it is never shown
         * as literal text when the drawable loads.
         */
        private const val ICON_PLACEHOLDER = "{icon}"

        fun create(parent: ViewGroup, documentClickListener: DocumentListener): DocumentCardViewHolder =
            ListitemDocumentCardBinding.inflate(
                LayoutInflater.from(parent.context),
                parent,
                false
            ).let { binding -> DocumentCardViewHolder(binding, documentClickListener) }
    }
}
