/*
 * Pairs a list of contacts with a list of organisations.
 */
package com.quarilor.model

data class ContactSearchResult(
        val contacts: List<Contact>,
        val organisations: List<Organisation>
)
