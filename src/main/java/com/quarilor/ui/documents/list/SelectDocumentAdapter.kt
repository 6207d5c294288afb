/*
 * Adapter for picking a document from a list that mixes title rows and document rows. The view
 * type chooses the holder, and bind casts each item to a Document or a String depending on which
 * holder it receives.
 */
package com.quarilor.ui.documents.list

import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.quarilor.ui.BaseAdapter

import com.quarilor.model.Document
import com.quarilor.ui.documents.list.viewholder.DocumentSmallViewHolder
import com.quarilor.ui.general.list.viewholder.TitleViewHolder

class SelectDocumentAdapter(private val listener: SelectDocumentAdapterListener) :
    BaseAdapter() {
    companion object {
        const val VIEW_TYPE_DOCUMENT = 1
        const val VIEW_TYPE_TITLE = 2
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            // Only document rows get the listener, so only they react to taps; title rows are
            // display-only.
            VIEW_TYPE_DOCUMENT -> DocumentSmallViewHolder.create(parent, listener)
            VIEW_TYPE_TITLE -> TitleViewHolder.create(parent)
            else -> throw IllegalStateException("Invalid view type $viewType")
        }
    }

    /**
     * A null item, or one whose type does not match its holder, throws on the casts below.
     */
    override fun bind(holder: RecyclerView.ViewHolder, item: Any?) {
        when (holder) {
            is DocumentSmallViewHolder -> holder.bind((item as Document))
            is TitleViewHolder -> holder.bind((item as String))
        }
    }

    interface SelectDocumentAdapterListener : DocumentSmallViewHolder.DocumentSmallViewHolderListener
}
