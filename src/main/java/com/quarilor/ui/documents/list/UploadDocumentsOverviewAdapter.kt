/*
 * Shows local files as rows awaiting upload. The base adapter diffs old and new item lists through
 * UploadDocumentsOverviewDiffCallback. It creates one kind of view holder, hands the shared
 * listener to each one, and binds each item's payload to it as a File.
 */
package com.quarilor.ui.documents.list

import android.view.ViewGroup

import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView

import com.quarilor.ui.BaseAdapter
import com.quarilor.model.ListItem

import com.quarilor.ui.documents.list.utils.UploadDocumentsOverviewDiffCallback
import com.quarilor.ui.documents.list.viewholder.UploadDocumentViewHolder

import java.io.File

class UploadDocumentsOverviewAdapter(
    private val listener: UploadDocumentViewHolder.UploadDocumentViewHolderListener,
) : BaseAdapter() {

    /**
     * Adds nothing to the view holder listener, so any implementation of it can be passed as this
     * adapter's listener.
     */
    interface UploadDocumentsOverviewAdapterListener : UploadDocumentViewHolder.UploadDocumentViewHolderListener

    override fun getDiffCallback(oldData: List<ListItem<*>>, newData: List<ListItem<*>>): DiffUtil.Callback =
        UploadDocumentsOverviewDiffCallback(oldData, newData)

    /**
     * Only VIEW_TYPE_UPLOAD_DOCUMENT is handled; any other viewType throws IllegalStateException.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder = when (viewType) {
        VIEW_TYPE_UPLOAD_DOCUMENT -> UploadDocumentViewHolder.create(parent, listener)
        else -> throw IllegalStateException("Invalid view type $viewType")
    }

    /**
     * The cast requires items bound to an upload holder to be File objects, and a non-File item
     * throws ClassCastException. Holders of any other type are left unbound.
     */
    override fun bind(holder: RecyclerView.ViewHolder, item: Any?) {
        when (holder) {
            is UploadDocumentViewHolder -> holder.bind(item as File)
        }
    }

    companion object {
        const val VIEW_TYPE_UPLOAD_DOCUMENT = 0
    }
}
