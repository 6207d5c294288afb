/*
 * Opens the contacts tab and finds its two child fragments, one listing contacts by name and one
 * by organisation. Once both lists have loaded it checks their header and name rows, then opens a
 * contact's card from the name list, checks its fields and taps the email link, and finally opens
 * an organisation's card from the organisation list.
 */
package com.quarilor.ui.contacts

import android.content.Intent
import android.text.Spanned
import android.text.style.URLSpan
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.quarilor.R
import com.quarilor.stubserver.StubServer
import com.quarilor.ui.ProjectScreens
import com.quarilor.ui.ProjectScreens.rowWithText
import com.quarilor.ui.ProjectScreens.texts
import com.quarilor.ui.ProjectScreens.waitUntil
import com.quarilor.ui.contacts.activity.ContactDetailActivity
import com.quarilor.ui.contacts.activity.OrganisationDetailActivity
import com.quarilor.ui.contacts.fragment.ContactsByOrderFragment
import com.quarilor.ui.contacts.fragment.ContactsByOrganisationFragment
import com.quarilor.ui.main.fragment.ContactsFragment
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** J22: the contacts tab by name and by organisation, a contact's card and an organisation's card. */
@RunWith(RobolectricTestRunner::class)
class ContactsFragmentTest {

    private lateinit var server: StubServer

    @Before
    fun setUp() {
        server = StubServer.start()
    }

    @After
    fun tearDown() = server.shutdown()

    /**
     * Both tab fragments use the same RecyclerView id, so one helper reads either list.
     */
    private fun Fragment.list() = requireView().findViewById<RecyclerView>(R.id.recyclerViewContacts)

    @Test
    fun listsContactsAndShowsTheCards() {
        val projectContents = ProjectScreens.open(server, R.id.action_contacts)
        // The tabs are children of the single ContactsFragment, not of the activity.
        val tabs = projectContents.supportFragmentManager.fragments.filterIsInstance<ContactsFragment>().single().childFragmentManager.fragments
        val byName = tabs.filterIsInstance<ContactsByOrderFragment>().single().list()
        val byOrganisation = tabs.filterIsInstance<ContactsByOrganisationFragment>().single().list()
        // Counts include headers: four letter headers plus four names give 8, and three
        // organisation headers plus four names give 7.
        waitUntil { byName.texts(R.id.textViewHeader, R.id.textViewName).size == 8 }
        waitUntil { byOrganisation.texts(R.id.textViewHeader, R.id.textViewName).size == 7 }

        assertEquals(
            listOf("A", "Ann Peeters", "B", "Bob Maes", "C", "Carl Janssens", "D", "Dina Claes"),
            byName.texts(R.id.textViewHeader, R.id.textViewName)
        )
        // A contact without an organisation is listed under the Other header, which comes last.
        assertEquals(
            listOf("Maes Engineering", "Bob Maes", "Carl Janssens", "Peeters Architects", "Ann Peeters",
                projectContents.getString(R.string.contacts_organisationOther), "Dina Claes"),
            byOrganisation.texts(R.id.textViewHeader, R.id.textViewName)
        )

        // The click starts the detail activity from the project contents activity, which follow
        // reads and launches.
        byName.rowWithText(R.id.textViewName, "Bob Maes").performClick()
        val contact = ProjectScreens.follow(projectContents, ContactDetailActivity::class.java)
        val email = contact.findViewById<TextView>(R.id.textViewEmail)
        // The card's fields fill in asynchronously, so the name is waited for before the other
        // fields are read.
        waitUntil { contact.findViewById<TextView>(R.id.textViewName).text.toString() == "Bob Maes" }
        assertEquals("Structural engineer", contact.findViewById<TextView>(R.id.textViewFunction).text.toString())
        assertEquals("Maes Engineering", contact.findViewById<TextView>(R.id.textViewOrganisation).text.toString())
        assertEquals("bob.maes@example.com", email.text.toString())
        assertEquals("+32 9 555 02 03", contact.findViewById<TextView>(R.id.textViewFax).text.toString())
        (email.text as Spanned).getSpans(0, email.length(), URLSpan::class.java).single().onClick(email)
        val mail = shadowOf(contact).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, mail.action)
        assertEquals("mailto:bob.maes@example.com", mail.dataString)

        // An organisation is opened from its header row, matched by textViewHeader.
        byOrganisation.rowWithText(R.id.textViewHeader, "Maes Engineering").performClick()
        val organisation = ProjectScreens.follow(projectContents, OrganisationDetailActivity::class.java)
        waitUntil { organisation.findViewById<TextView>(R.id.textViewName).text.toString() == "Maes Engineering" }
        assertEquals("office@maes.example.com", organisation.findViewById<TextView>(R.id.textViewEmail).text.toString())
        assertEquals("+32 9 555 02 00", organisation.findViewById<TextView>(R.id.textViewPhone).text.toString())
    }
}
