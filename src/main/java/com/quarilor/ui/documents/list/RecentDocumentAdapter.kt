/*
 * RecyclerView adapter that shows recent documents as cards. setData replaces the whole list and
 * redraws every row. Each ListItem supplies its own view type, only VIEWTYPE_DOCUMENT is
 * supported, and that item's data must be an IDocumentListItem. Card holders get the click
 * listener, so taps go straight to it.
 */
package com.quarilor.ui.documents.list

import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.quarilor.model.ListItem
import com.quarilor.ui.documents.list.listeners.DocumentListener
import com.quarilor.ui.documents.list.model.IDocumentListItem
import com.quarilor.ui.documents.list.viewholder.DocumentCardViewHolder

class RecentDocumentAdapter(private val documentClickListener: RecentDocumentClickListener) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    companion object {
        const val VIEWTYPE_DOCUMENT = 1
    }

    /**
     * notifyDataSetChanged refreshes all rows with no diffing or change animations.
     */
    fun setData(data: List<ListItem<*>>) {
        this.data = data
        notifyDataSetChanged()
    }

    private var data: List<ListItem<*>> = emptyList()

    override fun getItemCount(): Int {
        return data.size
    }

    override fun getItemViewType(position: Int): Int {
        return data[position].viewType
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            // Any item whose viewType is not VIEWTYPE_DOCUMENT makes this throw when its row is
            // created.
            VIEWTYPE_DOCUMENT -> DocumentCardViewHolder.create(parent, documentClickListener)
            else -> throw IllegalStateException("Invalid view type $viewType")
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (holder) {
            is DocumentCardViewHolder -> {
                // The cast throws ClassCastException if a document row carries other data.
                val document = data[position].data as IDocumentListItem
                holder.bind(document)
            }
        }
    }

    /**
     * Adds no methods; it only gives DocumentListener a name scoped to this adapter.
     */
    interface RecentDocumentClickListener : DocumentListener
}
