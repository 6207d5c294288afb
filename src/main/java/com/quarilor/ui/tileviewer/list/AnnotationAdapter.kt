/*
 * Renders three kinds of rows in a RecyclerView: annotation cards, page headers and a "view all"
 * card. The row kind comes from the VIEWTYPE constants that callers put into ListItem.
 * onCreateViewHolder picks a holder factory by view type, and bind casts the row's item to the
 * model expected by that holder's class, so a row's view type and item model must agree. The
 * annotation and "view all" holders register the click listener once at creation and report
 * whichever item was bound last. When isFullWidth is false, those cards get a fixed width from
 * dimensions, and a focused item is drawn with a colored stroke.
 */
package com.quarilor.ui.tileviewer.list

import android.graphics.Color
import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

import com.quarilor.ui.BaseAdapter

import com.quarilor.R
import com.quarilor.databinding.ListitemAnnotationAllBinding
import com.quarilor.databinding.ListitemAnnotationBinding
import com.quarilor.databinding.ListitemAnnotationHeaderBinding
import com.quarilor.datamanager.DataManager
import com.quarilor.extensions.formatToDateTime
import com.quarilor.images.ImageLoader
import com.quarilor.ui.BaseViewHolder
import com.quarilor.ui.tileviewer.model.AnnotationHeader
import com.quarilor.ui.tileviewer.model.AnnotationListItem
import com.quarilor.ui.tileviewer.model.AnnotationsAllListItem

/**
 * isFullWidth defaults to true, which keeps the inflated layout width. False narrows the
 * annotation and "view all" cards; header rows are unaffected.
 */
class AnnotationAdapter(private val annotationClickListener: AnnotationClickListener, private val isFullWidth: Boolean = true) : BaseAdapter() {

    interface AnnotationClickListener {
        fun onAnnotationClicked(item: AnnotationListItem)
        fun onViewAllClicked(item: AnnotationsAllListItem)
    }

    companion object {
        /**
         * These values must match the viewType stored in each ListItem, because onCreateViewHolder
         * dispatches on them.
         */
        const val VIEWTYPE_ANNOTATION = 1
        const val VIEWTYPE_HEADER = 2
        const val VIEWTYPE_ALL = 3
    }

    /**
     * Any other view type throws IllegalStateException through error().
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            VIEWTYPE_ANNOTATION -> AnnotationViewHolder.create(parent, annotationClickListener, isFullWidth)
            VIEWTYPE_HEADER -> AnnotationHeaderViewHolder.create(parent)
            VIEWTYPE_ALL -> AllViewHolder.create(parent, annotationClickListener, isFullWidth)
            else -> error("Invalid view type $viewType")
        }
    }

    /**
     * The casts throw ClassCastException if a row's item does not match its view type. A holder of
     * any other class is left unbound.
     */
    override fun bind(holder: RecyclerView.ViewHolder, item: Any?) {
        if (holder is AnnotationViewHolder) {
            holder.bind(item as AnnotationListItem)
        } else if (holder is AnnotationHeaderViewHolder) {
            holder.bind(item as AnnotationHeader)
        } else if (holder is AllViewHolder) {
            holder.bind(item as AnnotationsAllListItem)
        }
    }

    class AnnotationViewHolder(
        binding: ListitemAnnotationBinding,
        private val annotationClickListener: AnnotationClickListener,
        isFullWidth: Boolean
    ) : BaseViewHolder<ListitemAnnotationBinding>(binding) {

        /**
         * The lambda reads the item field when the click happens, not when it is created, so a
         * recycled holder reports its current item.
         */
        init {
            binding.root.setOnClickListener { annotationClickListener.onAnnotationClicked(item) }
            if (!isFullWidth) {
                // The modified params are assigned back so the view applies the new width.
                binding.root.layoutParams = binding.root.layoutParams.apply {
                    width = context.resources.getDimensionPixelSize(R.dimen.tileViewerAnnotationListItemWidth)
                }
            }
        }

        private lateinit var item: AnnotationListItem

        fun bind(item: AnnotationListItem) {
            this.item = item
            // item.annotation is the wrapper, which carries the display number; its inner
            // annotation holds the author, text and date.
            val annotation = item.annotation.annotation

            binding.textViewUserName.text = annotation.annotationAuthor.name
            binding.textViewSubject.text = annotation.annotationSubject
            binding.textViewBody.text = annotation.annotationBody
            binding.textViewAnnotationNumber.text = item.annotation.number.toString()
            binding.textViewDate.text = annotation.annotationCreateDate.formatToDateTime()

            ImageLoader.loadCircleImage(binding.imageViewAvatar, DataManager.getUserImageUrl(annotation.annotationAuthor.id))

            // Both branches set a value on every bind, so a recycled holder does not keep the
            // stroke from a previously focused item.
            binding.cardViewContent.strokeWidth = if (item.isFocused) context.resources.getDimensionPixelSize(R.dimen.tileViewerAnnotationStrokeFocused) else 0
            binding.cardViewContent.strokeColor = if (item.isFocused) ContextCompat.getColor(context, R.color.tileViewerAnnotationStrokeFocused) else Color.WHITE
        }

        companion object {
            fun create(parent: ViewGroup, annotationClickListener: AnnotationClickListener, isFullWidth: Boolean): AnnotationViewHolder {
                // The parent is passed so the row gets layout params, which the init block may
                // then narrow. attachToRoot is false because RecyclerView attaches the view
                // itself.
                val binding = ListitemAnnotationBinding.inflate(LayoutInflater.from(parent.context), parent, false)
                return AnnotationViewHolder(binding, annotationClickListener, isFullWidth)
            }
        }
    }

    class AllViewHolder(
        binding: ListitemAnnotationAllBinding,
        private val listener: AnnotationClickListener,
        isFullWidth: Boolean
    ) : BaseViewHolder<ListitemAnnotationAllBinding>(binding) {

        init {
            // As with annotation rows, the click reports the item bound at the time of the click.
            binding.root.setOnClickListener { listener.onViewAllClicked(item) }
            if (!isFullWidth) {
                binding.root.layoutParams = binding.root.layoutParams.apply {
                    width = context.resources.getDimensionPixelSize(R.dimen.tileViewerAnnotationListItemAllWidth)
                }
            }
        }

        private lateinit var item: AnnotationsAllListItem

        /**
         * Only the focus stroke depends on the item; the card's content comes from its layout.
         */
        fun bind(item: AnnotationsAllListItem) {
            this.item = item

            binding.cardViewContent.strokeWidth = if (item.isFocused) context.resources.getDimensionPixelSize(R.dimen.tileViewerAnnotationStrokeFocused) else 0
            binding.cardViewContent.strokeColor = if (item.isFocused) ContextCompat.getColor(context, R.color.tileViewerAnnotationStrokeFocused) else Color.WHITE
        }

        companion object {
            fun create(parent: ViewGroup, listener: AnnotationClickListener, isFullWidth: Boolean): AllViewHolder {
                val binding = ListitemAnnotationAllBinding.inflate(LayoutInflater.from(parent.context), parent, false)
                return AllViewHolder(binding, listener, isFullWidth)
            }
        }
    }

    class AnnotationHeaderViewHolder(binding: ListitemAnnotationHeaderBinding) : BaseViewHolder<ListitemAnnotationHeaderBinding>(binding) {

        fun bind(header: AnnotationHeader) {
            // With an empty view name, only the page appears. Otherwise both appear: a name of
            // "Plan" on page 3 fills annotationList_headerCombined with "Plan" and "3". The page
            // is passed as a string in both cases.
            if (header.documentViewName.isEmpty()) {
                binding.textViewHeader.text = context.getString(R.string.annotationList_header, header.page.toString())
            } else {
                binding.textViewHeader.text = context.getString(R.string.annotationList_headerCombined, header.documentViewName, header.page.toString())
            }
        }

        companion object {
            fun create(parent: ViewGroup): AnnotationHeaderViewHolder {
                val binding = ListitemAnnotationHeaderBinding.inflate(LayoutInflater.from(parent.context), parent, false)
                return AnnotationHeaderViewHolder(binding)
            }
        }
    }

}
