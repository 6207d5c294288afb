/*
 * Callbacks signalling the start and the end of a contacts load.
 */
package com.quarilor.ui.contacts.interfaces

interface ContactsLoadedListener {

    fun onContactsLoadStarted()

    fun onContactsLoaded()

}
