package com.quarilor.ui.documents.list

import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter

import com.quarilor.ui.documents.interfaces.SearchView
import com.quarilor.ui.documents.list.model.DocumentSearchPagerItem

/**
 * Adapter to provide the search view tab pages.
 */
class DocumentSearchPagerAdapter(fragmentManager: FragmentManager) :
    FragmentPagerAdapter(fragmentManager, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {

    /**
     * The items are replaced as a whole by setData, and each item carries its own prebuilt
     * fragment until instantiateItem swaps in the fragment that the pager shows.
     */
    private var items: List<DocumentSearchPagerItem> = emptyList()

    /** Counts setData calls, so that each call's pages get new item ids and thus new fragments. */
    private var generation = -1L

    fun setData(items: List<DocumentSearchPagerItem>) {
        this.items = items
        generation++
        notifyDataSetChanged()
    }

    override fun getItem(position: Int): Fragment {
        return items[position].fragment
    }

    override fun getItemId(position: Int): Long = (generation shl 32) + position

    override fun getItemPosition(item: Any): Int = POSITION_NONE

    /**
     * FragmentPagerAdapter shows a fragment it already holds under the item id, such as one
     * restored after the screen is rebuilt, so the item takes the fragment that is shown.
     */
    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        return super.instantiateItem(container, position).also { fragment ->
            items = items.mapIndexed { index, item ->
                if (index == position) item.copy(fragment = fragment as Fragment) else item
            }
        }
    }

    override fun getPageTitle(position: Int): CharSequence? {
        return items[position].title
    }

    override fun getCount(): Int {
        return items.size
    }

    /**
     * The search term goes to every page that implements SearchView, not only to the visible one.
     * Pages that do not implement it are skipped.
     */
    fun onSearchTermEntered(searchTerm: String) {
        items.forEach { item -> (item.fragment as? SearchView)?.onSearchTermEntered(searchTerm) }
    }
}
