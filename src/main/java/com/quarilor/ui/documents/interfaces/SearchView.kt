/*
 * Declares a callback through which an entered search term is delivered.
 */
package com.quarilor.ui.documents.interfaces

interface SearchView {

    fun onSearchTermEntered(searchTerm: String)
}
