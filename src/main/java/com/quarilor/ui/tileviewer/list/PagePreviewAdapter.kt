/*
 * Shows page thumbnails whose name color and frame change when the page is focused, and reports
 * taps on a page to a PageClickListener. onCreateViewHolder builds a PageViewHolder for the single
 * view type TYPE_PAGE. bind hands each PageListItem to that holder, where ImageLoader loads the
 * preview at a fixed pixel size.
 */
package com.quarilor.ui.tileviewer.list

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.quarilor.R
import com.quarilor.databinding.ListitemPagePreviewBinding
import com.quarilor.images.ImageLoader
import com.quarilor.ui.BaseViewHolder
import com.quarilor.ui.tileviewer.model.PageListItem

class PagePreviewAdapter(
    private val listener: PageClickListener
) : com.quarilor.ui.BaseAdapter() {

    interface PageClickListener {

        fun onPageClicked(page: PageListItem)

    }

    /**
     * Any view type other than TYPE_PAGE throws.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
        when(viewType) {
            TYPE_PAGE -> PageViewHolder.create(parent, listener)
            else -> throw IllegalStateException("Invalid view type $viewType")
        }

    /**
     * Holders that are not PageViewHolder are ignored. The item is cast to PageListItem without a
     * check.
     */
    override fun bind(holder: RecyclerView.ViewHolder, item: Any?) {
        when (holder) {
            is PageViewHolder -> holder.bind(item as PageListItem)
        }
    }

    class PageViewHolder(
        binding: ListitemPagePreviewBinding,
        private val listener: PageClickListener
    ) : BaseViewHolder<ListitemPagePreviewBinding>(binding) {

        private lateinit var page: PageListItem

        /**
         * Read once per holder from the tileViewerPagePreview dimension. It is passed to
         * ImageLoader as the requested size for every page this holder shows.
         */
        private val imageSize: Int = context.resources.getDimensionPixelSize(R.dimen.tileViewerPagePreview)

        init {
            // Uses the page from the most recent bind, so a recycled holder reports the item it
            // currently shows.
            binding.root.setOnClickListener {
                listener.onPageClicked(page)
            }
        }

        fun bind(page: PageListItem) {
            this.page = page
            ImageLoader.loadImage(binding.imageViewPage, page.previewUrl, imageSize)
            binding.textViewPageName.text = page.pageName
            // Both the text color and the image background are set on every bind, in both
            // branches, so a recycled holder never keeps the focused styling of a previous page.
            binding.textViewPageName.setTextColor(
                ContextCompat.getColor(
                    context,
                    if (page.isFocused) R.color.textAccent else R.color.textDefault
                )
            )
            binding.imageViewPage.background = ContextCompat.getDrawable(
                context,
                if (page.isFocused) R.drawable.shape_page_background_focused else R.drawable.shape_page_background
            )
        }

        companion object {
            fun create(
                parent: ViewGroup,
                listener: PageClickListener
            ) = PageViewHolder(
                ListitemPagePreviewBinding.inflate(
                    LayoutInflater.from(parent.context), parent, false
                ), listener
            )
        }

    }

    companion object {
        const val TYPE_PAGE = 1
    }

}
