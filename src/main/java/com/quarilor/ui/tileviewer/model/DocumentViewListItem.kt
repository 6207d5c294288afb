package com.quarilor.ui.tileviewer.model

import com.quarilor.model.DocumentView

/**
 * Data class representing a list item in the document views list.
 */
data class DocumentViewListItem(val documentView: DocumentView, val isFocused: Boolean)
