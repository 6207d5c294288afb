/*
 * Opens the contacts tab, taps its search menu item and follows the started ContactSearchActivity,
 * then types two terms: one that matches both a contact and an organisation, and one that matches
 * nothing.
 */
package com.quarilor.ui.contacts

import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.quarilor.R
import com.quarilor.stubserver.StubServer
import com.quarilor.ui.ProjectScreens
import com.quarilor.ui.ProjectScreens.texts
import com.quarilor.ui.ProjectScreens.waitUntil
import com.quarilor.ui.contacts.activity.ContactSearchActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** J23: searching contacts and organisations from the contacts tab. */
@RunWith(RobolectricTestRunner::class)
class ContactSearchActivityTest {

    private lateinit var server: StubServer

    @Before
    fun setUp() {
        server = StubServer.start()
    }

    @After
    fun tearDown() = server.shutdown()

    @Test
    fun findsAContactAndAnOrganisationOrNothing() {
        val projectContents = ProjectScreens.open(server, R.id.action_contacts)
        // clickMenuItem runs the activity's options menu handler for the item, as a toolbar tap
        // would.
        shadowOf(projectContents).clickMenuItem(R.id.action_searchContacts)
        val search = ProjectScreens.follow(projectContents, ContactSearchActivity::class.java)
        val list = search.findViewById<RecyclerView>(R.id.recyclerViewContacts)
        val empty = search.findViewById<TextView>(R.id.textViewEmpty)

        search.findViewById<EditText>(R.id.editTextSearch).setText("maes")
        // Waits on names only, since the search answers asynchronously; the assert then checks
        // that each result sits under its group header.
        waitUntil { list.texts(R.id.textViewName) == listOf("Bob Maes", "Maes Engineering") }
        assertEquals(
            listOf(search.getString(R.string.contacts_searchHeaderContacts), "Bob Maes",
                search.getString(R.string.contacts_searchHeaderOrganisations), "Maes Engineering"),
            list.texts(R.id.textViewHeader, R.id.textViewName)
        )

        // Replacing the text starts a new search, this time with no results.
        search.findViewById<EditText>(R.id.editTextSearch).setText("xyz")
        waitUntil { empty.visibility == View.VISIBLE }
        assertEquals(search.getString(R.string.contacts_searchEmpty), empty.text.toString())
        // With no results, the empty text takes the list's place rather than sitting beside it.
        assertEquals(View.GONE, list.visibility)
    }
}
