/*
 * Base DiffUtil callback over ListItem lists that compares view types first and then hands the
 * item data to three hooks keyed by view type. Subclasses override only the hooks they need. The
 * defaults treat every pair as different and give no payload.
 */
package com.quarilor.ui

import androidx.recyclerview.widget.DiffUtil
import com.quarilor.model.ListItem

abstract class BaseDiffCallback(
    private val oldList: List<ListItem<*>>,
    private val newList: List<ListItem<*>>
) : DiffUtil.Callback() {

    override fun getOldListSize(): Int = oldList.size

    override fun getNewListSize(): Int = newList.size

    override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
        val oldViewType = oldList[oldItemPosition].viewType
        val newViewType = newList[newItemPosition].viewType
        // A view type mismatch returns false without calling the hook; for example, old type 1
        // against new type 2 gives false.
        return oldViewType == newViewType
                &&
                areItemsTheSame(
                    newViewType,
                    oldList[oldItemPosition].data,
                    newList[newItemPosition].data
                )
    }

    override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
        // There is no view type check here because DiffUtil asks this only for pairs already
        // judged the same item, so both types match.
        return areContentsTheSame(
            newList[newItemPosition].viewType,
            oldList[oldItemPosition].data,
            newList[newItemPosition].data
        )
    }

    override fun getChangePayload(oldItemPosition: Int, newItemPosition: Int): Any? {
        return getChangePayload(
            newList[newItemPosition].viewType,
            oldList[oldItemPosition].data,
            newList[newItemPosition].data
        )
    }

    open fun areItemsTheSame(viewType: Int, oldData: Any?, newData: Any?): Boolean = false

    open fun areContentsTheSame(viewType: Int, oldData: Any?, newData: Any?): Boolean = false

    open fun getChangePayload(viewType: Int, oldData: Any?, newData: Any?): Any? = null

}
