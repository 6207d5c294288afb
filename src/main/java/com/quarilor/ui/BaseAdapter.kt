package com.quarilor.ui

import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import com.quarilor.model.ListItem

abstract class BaseAdapter: RecyclerView.Adapter<RecyclerView.ViewHolder>()
{
    /**
     * Starts empty so the first diff compares against no items.
     */
    private var data: List<ListItem<*>> = listOf()

    /**
     * Set new data and get notified via DiffUtils if needed.
     */
    fun setData(data: List<ListItem<*>>)
    {
        // The old list is read before the field is replaced, so the callback sees both versions.
        val diffCallback = getDiffCallback(this.data, data)
        if (diffCallback != null) {
            // Calculate differences between old and new data
            val diffUtilResult = DiffUtil.calculateDiff(diffCallback)

            // Update reference to current data
            this.data = data

            // Update adapter with calculated differences
            diffUtilResult.dispatchUpdatesTo(this)
        } else {
            // Update reference to current data
            this.data = data

            // Update adapter via dataset changed notification
            notifyDataSetChanged()
        }
    }

    /**
     * Get diff callback to using for diff calculation.
     */
    open fun getDiffCallback(oldData: List<ListItem<*>>, newData: List<ListItem<*>>): DiffUtil.Callback?
    {
        // Do not use DiffUtils by default
        return null
    }

    override fun getItemCount(): Int = data.size

    /**
     * Each item's viewType must match a type the subclass can create holders for.
     */
    override fun getItemViewType(position: Int): Int = data[position].viewType

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) =
        bind(holder, data[position].data)

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int, payloads: MutableList<Any>)
    {
        // Only the latest payload is offered to bindDiff; earlier payloads for the same item are
        // ignored. An empty payload list or a false result falls back to a full bind.
        if (payloads.isEmpty() || !bindDiff(holder, payloads.last()))
        {
            // If payloads could't be processed, let system bind view completely
            // Otherwise, view is already updated - so do nothing else
            super.onBindViewHolder(holder, position, payloads)
        }
    }

    /**
     * Bind item data to view holder.
     */
    abstract fun bind(holder: RecyclerView.ViewHolder, item: Any?)

    /**
     * Bind item diff data to view holder.
     */
    open fun bindDiff(holder: RecyclerView.ViewHolder, diffPayload: Any): Boolean
    {
        // Don't process diff payloads by default
        return false
    }
}
