/*
 * Pairs a title with the Fragment that a document search pager shows for it.
 */
package com.quarilor.ui.documents.list.model

import androidx.fragment.app.Fragment

data class DocumentSearchPagerItem(
    val title: String,
    val fragment: Fragment,
)
