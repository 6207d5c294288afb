/*
 * Pairs a Contact with an optional extra-info string that may be null.
 */
package com.quarilor.ui.contacts.model

import com.quarilor.model.Contact

data class ContactListItem(
    val contact: Contact,
    val extraInfo: String?
)
