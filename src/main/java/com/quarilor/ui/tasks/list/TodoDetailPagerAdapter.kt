package com.quarilor.ui.tasks.list

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter

import com.quarilor.ui.tasks.list.model.TodoDetailPagerItem

/**
 * Adapter to provide the todo detail tab pages (overview and comments).
 */
class TodoDetailPagerAdapter(fragmentManager: FragmentManager) :
    FragmentPagerAdapter(fragmentManager, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {

    private var items: List<TodoDetailPagerItem> = emptyList()

    fun setData(items: List<TodoDetailPagerItem>) {
        this.items = items
        notifyDataSetChanged()
    }

    override fun getItem(position: Int): Fragment {
        // Returns the item's stored fragment; a position outside the list throws
        // IndexOutOfBoundsException.
        return items[position].fragment
    }

    override fun getPageTitle(position: Int): CharSequence? {
        return items[position].title
    }

    override fun getCount(): Int {
        return items.size
    }
}
