package com.quarilor.ui.documents.list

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
     * fragment.
     */
    private var items: List<DocumentSearchPagerItem> = emptyList()

    fun setData(items: List<DocumentSearchPagerItem>) {
        this.items = items
        notifyDataSetChanged()
    }

    /**
     * FragmentPagerAdapter keeps fragments it has already added, so after setData an existing
     * position may keep showing its old fragment.
     */
    override fun getItem(position: Int): Fragment {
        return items[position].fragment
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
