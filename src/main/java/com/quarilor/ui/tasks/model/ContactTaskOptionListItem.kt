/*
 * Presents a contact as a selectable task option, titled by the contact's name.
 */
package com.quarilor.ui.tasks.model

import com.quarilor.model.ContactGeneralInfo

data class ContactTaskOptionListItem(override val selected: Boolean, val contact: ContactGeneralInfo) : TaskOptionListItem {
    override val title: String
        get() = contact.name
}
