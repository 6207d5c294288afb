/*
 * Supplies a two-page pager for one project's contacts: page 0 lists them by order and page 1 by
 * organisation, and both fragments are built from the same projectId. getCount fixes the page
 * count at 2, which getItem and getPageTitle both assume. With
 * BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT, only the visible page's fragment is resumed.
 */
package com.quarilor.ui.contacts.list

import android.content.Context
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import com.quarilor.R
import com.quarilor.ui.contacts.fragment.ContactsByOrderFragment
import com.quarilor.ui.contacts.fragment.ContactsByOrganisationFragment

class ContactsPagerAdapter(
      private val context: Context,
      fragmentManager: FragmentManager,
      private val projectId: Int
   ) :
   FragmentPagerAdapter(fragmentManager, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {

   override fun getItem(position: Int): Fragment = when (position) {
      0 -> ContactsByOrderFragment.newInstance(projectId)
      1 -> ContactsByOrganisationFragment.newInstance(projectId)
      else -> throw IllegalStateException("Unsupported position $position for projects pager")
   }

   /**
    * Out-of-range positions yield no title, whereas getItem throws.
    */
   override fun getPageTitle(position: Int): String? = when (position) {
      0 -> context.resources.getString(R.string.contacts_byOrderTitle)
      1 -> context.resources.getString(R.string.contacts_byOrganisationTitle)
      else -> null
   }

   override fun getCount(): Int {
      return 2
   }
}
