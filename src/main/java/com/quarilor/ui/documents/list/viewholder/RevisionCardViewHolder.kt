/*
 * Renders one document revision as a card. bind builds a details line from the upload date, the
 * file size and, when there is one, an annotation count with an inline icon. It then either loads
 * a preview of the first page or falls back to the type icon. Row taps and the menu button both
 * hand the last bound revision to a RevisionListener. Every revision-dependent view is set on each
 * bind, so a recycled holder keeps nothing from an earlier row.
 */
package com.quarilor.ui.documents.list.viewholder

import android.text.SpannableString
import android.text.Spanned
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
import com.quarilor.model.DocumentRevision
import com.quarilor.ui.BaseViewHolder
import com.quarilor.ui.documents.list.listeners.RevisionListener
import com.quarilor.util.FileUtils

class RevisionCardViewHolder(
    binding: ListitemDocumentCardBinding,
    private val listener: RevisionListener
) : BaseViewHolder<ListitemDocumentCardBinding>(binding) {

    companion object {
        /**
         * Marker text that the annotation icon span covers; after joining, it is found again by
         * indexOf.
         */
        private const val ICON_PLACEHOLDER = "{icon}"

        fun create(parent: ViewGroup, listener: RevisionListener): RevisionCardViewHolder {
            val itemView = ListitemDocumentCardBinding.inflate(LayoutInflater.from(parent.context), parent, false)
            return RevisionCardViewHolder(itemView, listener)
        }
    }

    private lateinit var revision: DocumentRevision

    init {
        binding.root.setOnClickListener {
            listener.onRevisionClicked(revision)
        }

        binding.buttonDocumentMenu.setOnClickListener {
            listener.onRevisionMenuClicked(revision)
        }
    }

    fun bind(revision: DocumentRevision) {
        this.revision = revision

        // Build details line
        val details: CharSequence = listOfNotNull(
            revision.uploadDate.formatToDate(),
            FileUtils.formatFileSize(revision.sizeInBytes),
            if (revision.annotationCount > 0) "$ICON_PLACEHOLDER ${revision.annotationCount}" else null
        ).joinToString("  •  ")
        val detailsSpannable = SpannableString(details)

        val drawEmbeddedIcon = revision.isPreviewable

        // Example: with 3 annotations the last part is "{icon} 3", after the "  •  " separators.
        // The span covers the six marker characters, so the icon replaces them and " 3" follows.
        // With zero annotations listOfNotNull drops the part, indexOf returns -1 and no span is
        // set.
        details.indexOf(ICON_PLACEHOLDER).let { index ->
            if (index != -1) {
                val iconEndIndex = index + ICON_PLACEHOLDER.length

                val iconDrawable = ContextCompat.getDrawable(context, R.drawable.ic_annotation)
                // If the drawable cannot be loaded, the marker text stays visible as plain
                // characters.
                if (iconDrawable != null) {
                    val imageSize = binding.textViewDetails.textSize
                    // Scales the icon to the details text height while keeping its aspect ratio:
                    // with a 42 px text size, a 24×48 drawable becomes 21×42.
                    iconDrawable.setBounds(
                        0,
                        0,
                        (imageSize * (iconDrawable.intrinsicWidth.toFloat() / iconDrawable.intrinsicHeight)).toInt(),
                        imageSize.toInt()
                    )

                    detailsSpannable.setSpan(
                        ImageSpan(iconDrawable, ImageSpan.ALIGN_BASELINE),
                        index,
                        iconEndIndex,
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                    )
                }
            }
        }

        binding.textViewName.text = revision.displayName
        binding.textViewDetails.text = detailsSpannable
        binding.imageViewDocumentIcon.setImageResource(revision.type.iconResId)
        binding.imageViewPreviewUnavailable.isVisible = !drawEmbeddedIcon
        binding.textViewVersion.text = revision.version
        // The version label appears only from the second revision on.
        binding.textViewVersion.isVisible = revision.revisionNumber > 1
        binding.imageViewLocked.isVisible = revision.lockedBy != null

        if (drawEmbeddedIcon) {
            val backgroundImageUrl = DataManager.getBackgroundImageUrl(
                documentId = revision.id,
                revisionNumber = revision.revisionNumber,
                documentViewIndex = 0,
                pageIndex = 0,
                uploadDate = revision.uploadDate
            )
            ImageLoader.loadImage(
                view = binding.imageViewPreview,
                url = backgroundImageUrl,
                sizeForUrl = context.resources.getDimensionPixelSize(R.dimen.recentDocumentsDownloadImageSize)
            )
        } else {
            // Clears any preview left by a previously bound revision before the type icon is shown
            // in its place.
            binding.imageViewPreview.setImageResource(0)
            binding.imageViewPreviewUnavailable.setImageResource(revision.type.iconResId)
        }
    }

}
