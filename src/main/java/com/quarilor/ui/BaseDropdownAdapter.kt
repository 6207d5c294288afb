/*
 * ArrayAdapter whose rows come from a list swapped in through setData. getView calls onCreate only
 * when there is no recycled view. It keeps the returned holder in the root view's tag, then passes
 * that tag and the item to onBind.
 */
package com.quarilor.ui

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import androidx.viewbinding.ViewBinding
import com.quarilor.R

abstract class BaseDropdownAdapter<T : Any>(context: Context) :
    ArrayAdapter<T>(context, R.layout.list_item_dropdown) {

    private var data = emptyList<T>()

    fun setData(data: List<T>) {
        this.data = data
        notifyDataSetChanged()
    }

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        var view = convertView
        if (view == null) {
            val (viewHolder, binding) = onCreate(parent)
            binding.root.tag = viewHolder
            view = binding.root
        }
        onBind(view.tag, getItem(position))
        return view
    }

    override fun getItem(position: Int): T = data[position]

    override fun getCount(): Int = data.size

    /**
     * Ids are positions, so an item gets a new id whenever setData moves it.
     */
    override fun getItemId(position: Int): Long = position.toLong()

    abstract fun onCreate(parent: ViewGroup): Pair<Any?, ViewBinding>

    abstract fun onBind(viewHolder: Any, item: T)

}
