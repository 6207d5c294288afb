/*
 * Feeds a RecyclerView that lists folders, documents and revisions in two forms: full-width rows
 * that reuse one document row layout, and single-span cards, plus a zero-size divider type. Item
 * storage and getItemViewType come from BaseAdapter. onCreateViewHolder turns a view type into a
 * holder, and bind casts the item to the model that holder expects. getSpanSize lets a grid span
 * lookup size each position by the same view types. Each row holder registers its click listeners
 * once in init, and those listeners read a lateinit field that only bind assigns.
 */
package com.quarilor.ui.documents.list

import android.text.SpannableString
import android.text.Spanned
import android.text.format.DateUtils
import android.text.style.ImageSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.core.view.isVisible
import androidx.recyclerview.widget.RecyclerView
import com.quarilor.R
import com.quarilor.databinding.ListitemDocumentBinding
import com.quarilor.extensions.formatToDate
import com.quarilor.extensions.formatToDateTime
import com.quarilor.model.Document
import com.quarilor.model.DocumentRevision
import com.quarilor.model.Folder
import com.quarilor.ui.BaseAdapter
import com.quarilor.ui.BaseViewHolder
import com.quarilor.ui.documents.list.listeners.DocumentListener
import com.quarilor.ui.documents.list.listeners.FolderListener
import com.quarilor.ui.documents.list.listeners.RevisionListener
import com.quarilor.ui.documents.list.model.IDocumentListItem
import com.quarilor.ui.documents.list.model.RecentDocumentListItem
import com.quarilor.ui.documents.list.viewholder.DocumentCardViewHolder
import com.quarilor.ui.documents.list.viewholder.FolderCardViewHolder
import com.quarilor.ui.documents.list.viewholder.RevisionCardViewHolder
import com.quarilor.util.FileUtils

/**
 * One ContentsClickListener instance is handed to every holder created here except the divider, so
 * each holder reports clicks through the same object.
 */
class ContentsAdapter(
    private val contentsClickListener: ContentsClickListener
) : BaseAdapter() {

    /**
     * Types 1 to 3 are full-width rows, 4 to 6 are cards, and 7 is the divider. getSpanSize and
     * onCreateViewHolder both switch on these values, so a new type must be added to both.
     */
    companion object {
        const val VIEWTYPE_FOLDER = 1
        const val VIEWTYPE_DOCUMENT = 2
        const val VIEWTYPE_REVISION = 3

        const val VIEWTYPE_FOLDER_CARD = 4
        const val VIEWTYPE_DOCUMENT_CARD = 5
        const val VIEWTYPE_REVISION_CARD = 6
        const val VIEWTYPE_FOLDER_DIVIDER = 7
    }

    /**
     * Merges the three listener interfaces so the adapter can take a single object that handles
     * folder, document and revision events.
     */
    interface ContentsClickListener : DocumentListener, RevisionListener, FolderListener

    /**
     * Cards take 1 span and everything else takes the full spanCount. With spanCount 3, three
     * cards share a grid row, while a row item or the divider fills a row alone. An unknown view
     * type throws instead of falling back to a default size.
     */
    fun getSpanSize(position: Int, spanCount: Int): Int {
        val itemViewType = getItemViewType(position)
        return when (itemViewType) {
            VIEWTYPE_FOLDER_CARD, VIEWTYPE_DOCUMENT_CARD, VIEWTYPE_REVISION_CARD -> 1
            VIEWTYPE_FOLDER_DIVIDER, VIEWTYPE_FOLDER, VIEWTYPE_DOCUMENT, VIEWTYPE_REVISION -> spanCount
            else -> throw IllegalStateException("Invalid view type $itemViewType")
        }
    }

    /**
     * The divider holder gets no listener because it shows nothing clickable.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            VIEWTYPE_FOLDER -> FolderViewHolder.create(parent, contentsClickListener)
            VIEWTYPE_DOCUMENT -> DocumentViewHolder.create(parent, contentsClickListener)
            VIEWTYPE_REVISION -> RevisionViewHolder.create(parent, contentsClickListener)
            VIEWTYPE_FOLDER_CARD -> FolderCardViewHolder.create(parent, contentsClickListener)
            VIEWTYPE_DOCUMENT_CARD -> DocumentCardViewHolder.create(parent, contentsClickListener)
            VIEWTYPE_REVISION_CARD -> RevisionCardViewHolder.create(parent, contentsClickListener)
            VIEWTYPE_FOLDER_DIVIDER -> FolderDividerViewHolder.create(parent)
            else -> throw IllegalStateException("Invalid view type $viewType")
        }
    }

    /**
     * The casts assume the item at a position matches its view type, and a mismatch throws
     * ClassCastException. Divider holders fall into the empty else branch, so nothing is bound to
     * them.
     */
    override fun bind(holder: RecyclerView.ViewHolder, item: Any?) {
        return when (holder) {
            is FolderViewHolder -> holder.bind(item as Folder)
            is DocumentViewHolder -> holder.bind(item as IDocumentListItem)
            is RevisionViewHolder -> holder.bind(item as DocumentRevision)
            is FolderCardViewHolder -> holder.bind(item as Folder)
            is DocumentCardViewHolder -> holder.bind(item as IDocumentListItem)
            is RevisionCardViewHolder -> holder.bind(item as DocumentRevision)
            else -> {
            }
        }
    }

    /**
     * Shows a folder in the document row layout and hides the document-only views once, because a
     * folder never fills them in.
     */
    class FolderViewHolder(
        binding: ListitemDocumentBinding,
        private val listener: FolderListener
    ) : BaseViewHolder<ListitemDocumentBinding>(binding) {

        /**
         * Assigned in bind. A click that arrives before the first bind would throw
         * UninitializedPropertyAccessException.
         */
        private lateinit var folder: Folder

        init {
            binding.root.setOnClickListener {
                listener.onFolderClicked(folder)
            }
            binding.buttonDocumentMenu.setOnClickListener {
                listener.onFolderMenuClicked(folder)
            }

            // Hide document elements
            binding.textViewDetails?.isVisible = false
            binding.textViewDate?.isVisible = false
            binding.textViewSize?.isVisible = false
            binding.textViewAnnotations?.isVisible = false
            binding.textViewVersion.isVisible = false
            // INVISIBLE keeps the menu button's space in the layout. Disabling it stops the menu
            // listener set above from being called for folders.
            binding.buttonDocumentMenu.visibility = View.INVISIBLE
            binding.buttonDocumentMenu.isEnabled = false
            binding.imageViewChevron.isVisible = true
        }

        fun bind(folder: Folder) {
            this.folder = folder

            // Set common elements
            binding.textViewName.text = folder.name
            // Binder folders get a separate icon, and all other folders use the plain folder icon.
            binding.imageViewDocumentIcon.setImageResource(
                if (folder.isBinder) {
                    R.drawable.ic_type_binder
                } else {
                    R.drawable.ic_type_folder
                }
            )
        }

        companion object {
            /**
             * Inflates with attachToParent false because RecyclerView attaches the item view
             * itself.
             */
            fun create(parent: ViewGroup, listener: FolderListener): FolderViewHolder {
                val layoutInflater = LayoutInflater.from(parent.context)
                val binding =
                    ListitemDocumentBinding.inflate(layoutInflater, parent, false)
                return FolderViewHolder(binding, listener)
            }
        }
    }

    class DocumentViewHolder(
        binding: ListitemDocumentBinding,
        private val listener: DocumentListener
    ) : BaseViewHolder<ListitemDocumentBinding>(binding) {

        /**
         * Assigned in bind and read by both click listeners. As with the folder holder, a click
         * before bind would throw.
         */
        private lateinit var document: Document

        init {
            binding.root.setOnClickListener {
                listener.onDocumentClicked(document)
            }
            binding.buttonDocumentMenu.setOnClickListener {
                listener.onDocumentMenuClicked(document)
            }
        }

        /**
         * Builds three strings (date plus status, size, annotation count) and then writes them
         * either into the single combined details view or into the separate date, size and
         * annotation views. Whichever of these views the inflated layout has are filled.
         */
        fun bind(documentListItem: IDocumentListItem) {
            this.document = documentListItem.document
            val document = documentListItem.document

            // Composing the date and status is done here so that it can be used in both views
            val isRecent = documentListItem is RecentDocumentListItem
            // Recent items show a relative time, such as "5 minutes ago", measured against now
            // with a minimum resolution of 0 ms. All other documents show the upload date, with
            // the time added when the isTablet resource is true.
            val date = if (isRecent) {
                DateUtils.getRelativeTimeSpanString(
                    (documentListItem as RecentDocumentListItem).date,
                    System.currentTimeMillis(),
                    0L
                )
            } else {
                if (context.resources.getBoolean(R.bool.isTablet)) {
                    document.uploadDate.formatToDateTime()
                } else {
                    document.uploadDate.formatToDate()
                }
            }
            // A status text is only looked up for recent items whose status has a non-zero
            // titleRes. If there is one, run() formats it together with the date through
            // documents_detailsRecent. Otherwise the result is just the date. So "status" always
            // contains the date.
            val status = if (isRecent) {
                if (document.status.titleRes != 0) {
                    context.getString(document.status.titleRes)
                } else {
                    ""
                }
            } else {
                ""
            }.run {
                if (isNotEmpty()) {
                    // If there is a status to show, combine it with the date
                    context.getString(R.string.documents_detailsRecent, date, this)
                } else {
                    date
                }
            }
            val size = FileUtils.formatFileSize(document.sizeInBytes)
            // A count of 3 gives "{icon} 3". A count of 0 gives an empty string, which the joins
            // below drop.
            val annotations = if (document.annotationCount > 0) {
                "${ICON_PLACEHOLDER} ${document.annotationCount}"
            } else {
                ""
            }

            // Set common elements
            binding.textViewName.text = document.name
            binding.imageViewDocumentIcon.setImageResource(document.type.iconResId)
            binding.textViewVersion.text = document.version
            // The version label appears only from revision number 2 onwards.
            binding.textViewVersion.isVisible = document.revisionNumber > 1
            binding.imageViewLocked.isVisible = document.lockedBy != null

            // Set view specific elements
            binding.textViewDetails?.let { textView ->
                val toJoin = listOf(status, size, annotations).filter { it.isNotEmpty() }

                val text = toJoin.joinToString("  •  ")
                val spanText = SpannableString(text)

                // Covers the six placeholder characters with the annotation drawable. The drawable
                // is scaled so its height equals the text size and its aspect ratio is kept. For
                // example, with a 24x24 drawable and a text size of 42px, the bounds become 42x42.
                // If the drawable cannot be loaded, the literal placeholder text stays visible.
                val startIndex = text.indexOf(ICON_PLACEHOLDER)
                if (startIndex != -1) {
                    val ends = startIndex + ICON_PLACEHOLDER.length
                    ContextCompat.getDrawable(context, R.drawable.ic_annotation)?.let { drawable ->
                        val textSize = textView.textSize
                        drawable.setBounds(
                            0,
                            0,
                            (drawable.intrinsicWidth.toFloat() / drawable.intrinsicHeight * textSize).toInt(),
                            textSize.toInt()
                        )
                        val span = ImageSpan(drawable, ImageSpan.ALIGN_BASELINE)
                        spanText.setSpan(span, startIndex, ends, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                    }
                }

                textView.text = spanText
            }

            // Gets the combined date and status string from above, not just the status.
            binding.textViewDate?.text = status
            binding.textViewSize?.text = size

            // Does the same icon substitution for the standalone annotations view. An empty
            // annotation string gives indexOf -1, so the view ends up with empty text.
            binding.textViewAnnotations?.let { textView ->
                val text = annotations
                val spanText = SpannableString(text)

                val startIndex = text.indexOf(ICON_PLACEHOLDER)
                if (startIndex != -1) {
                    val ends = startIndex + ICON_PLACEHOLDER.length
                    ContextCompat.getDrawable(context, R.drawable.ic_annotation)?.let { drawable ->
                        val textSize = textView.textSize
                        drawable.setBounds(
                            0,
                            0,
                            (drawable.intrinsicWidth.toFloat() / drawable.intrinsicHeight * textSize).toInt(),
                            textSize.toInt()
                        )
                        val span = ImageSpan(drawable, ImageSpan.ALIGN_BASELINE)
                        spanText.setSpan(span, startIndex, ends, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                    }
                }

                textView.text = spanText
            }
        }

        companion object {
            /**
             * This token exists only so the bind code can locate it and overlay an ImageSpan on
             * it. It is never meant to show as text.
             */
            private const val ICON_PLACEHOLDER = "{icon}"

            fun create(parent: ViewGroup, listener: DocumentListener): DocumentViewHolder {
                val layoutInflater = LayoutInflater.from(parent.context)
                val binding =
                    ListitemDocumentBinding.inflate(layoutInflater, parent, false)
                return DocumentViewHolder(binding, listener)
            }
        }
    }

    /**
     * Same row layout and icon handling as DocumentViewHolder, but revisions have no recency or
     * status, so the date part is always the formatted upload date.
     */
    class RevisionViewHolder(
        binding: ListitemDocumentBinding,
        private val listener: RevisionListener
    ) : BaseViewHolder<ListitemDocumentBinding>(binding) {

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

            // Composing the date is done here so that it can be used in both views
            val date = if (context.resources.getBoolean(R.bool.isTablet)) {
                revision.uploadDate.formatToDateTime()
            } else {
                revision.uploadDate.formatToDate()
            }
            val size = FileUtils.formatFileSize(revision.sizeInBytes)
            val annotations = if (revision.annotationCount > 0) {
                "${ICON_PLACEHOLDER} ${revision.annotationCount}"
            } else {
                ""
            }

            // Set common elements
            binding.textViewName.text = revision.displayName
            binding.imageViewDocumentIcon.setImageResource(revision.type.iconResId)
            binding.textViewVersion.text = revision.version
            binding.textViewVersion.isVisible = revision.revisionNumber > 1
            binding.imageViewLocked.isVisible = revision.lockedBy != null

            // Set view specific elements
            binding.textViewDetails?.let { textView ->
                val text = listOf(date, size, annotations).filter { it.isNotEmpty() }.joinToString("  •  ")
                val spanText = SpannableString(text)

                val startIndex = text.indexOf(ICON_PLACEHOLDER)
                if (startIndex != -1) {
                    val ends = startIndex + ICON_PLACEHOLDER.length
                    ContextCompat.getDrawable(context, R.drawable.ic_annotation)?.let { drawable ->
                        val textSize = textView.textSize
                        drawable.setBounds(
                            0,
                            0,
                            (drawable.intrinsicWidth.toFloat() / drawable.intrinsicHeight * textSize).toInt(),
                            textSize.toInt()
                        )
                        val span = ImageSpan(drawable, ImageSpan.ALIGN_BASELINE)
                        spanText.setSpan(span, startIndex, ends, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                    }
                }

                textView.text = spanText
            }

            binding.textViewDate?.text = date
            binding.textViewSize?.text = size

            binding.textViewAnnotations?.let { textView ->
                val text = annotations
                val spanText = SpannableString(text)

                val startIndex = text.indexOf(ICON_PLACEHOLDER)
                if (startIndex != -1) {
                    val ends = startIndex + ICON_PLACEHOLDER.length
                    ContextCompat.getDrawable(context, R.drawable.ic_annotation)?.let { drawable ->
                        val textSize = textView.textSize
                        drawable.setBounds(
                            0,
                            0,
                            (drawable.intrinsicWidth.toFloat() / drawable.intrinsicHeight * textSize).toInt(),
                            textSize.toInt()
                        )
                        val span = ImageSpan(drawable, ImageSpan.ALIGN_BASELINE)
                        spanText.setSpan(span, startIndex, ends, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                    }
                }

                textView.text = spanText
            }
        }

        companion object {
            /**
             * This is a separate copy of the placeholder token, used only by this holder's bind.
             */
            private const val ICON_PLACEHOLDER = "{icon}"

            fun create(parent: ViewGroup, listener: RevisionListener): RevisionViewHolder {
                val layoutInflater = LayoutInflater.from(parent.context)
                val binding =
                    ListitemDocumentBinding.inflate(layoutInflater, parent, false)
                return RevisionViewHolder(binding, listener)
            }
        }
    }

    /**
     * Holds a bare View whose layout params are 0x0, so it draws nothing and takes no space.
     * Because getSpanSize gives it the full spanCount, a grid layout must place it on its own row,
     * and the next card therefore starts a new row.
     */
    class FolderDividerViewHolder(
        view: View
    ) : RecyclerView.ViewHolder(view) {

        companion object {
            fun create(parent: ViewGroup): FolderDividerViewHolder {
                val view = View(parent.context)
                view.layoutParams =
                    RecyclerView.LayoutParams(0, 0)
                return FolderDividerViewHolder(view)
            }
        }
    }
}
