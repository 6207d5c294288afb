/*
 * Pairs a page title with the fragment shown for that page.
 */
package com.quarilor.ui.tasks.list.model

import androidx.fragment.app.Fragment

data class TodoDetailPagerItem(
        val title: String,
        val fragment: Fragment
)
