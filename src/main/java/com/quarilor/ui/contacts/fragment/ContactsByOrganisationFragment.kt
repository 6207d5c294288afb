package com.quarilor.ui.contacts.fragment

import android.content.Context
import android.os.Bundle
import android.view.View
import androidx.core.view.isVisible
import com.quarilor.R
import com.quarilor.api.exceptions.LoggedOutException
import com.quarilor.databinding.FragmentContactsByOrganisationBinding
import com.quarilor.datamanager.DataManager
import com.quarilor.model.Contact
import com.quarilor.model.ListItem
import com.quarilor.model.Organisation
import com.quarilor.ui.BaseFragment
import com.quarilor.ui.contacts.activity.ContactDetailActivity
import com.quarilor.ui.contacts.activity.OrganisationDetailActivity
import com.quarilor.ui.contacts.interfaces.ContactsLoadedListener
import com.quarilor.ui.contacts.list.ContactAdapter
import com.quarilor.ui.contacts.model.ContactListItem
import com.quarilor.util.LogoutErrorDialog
import com.quarilor.util.decoration.ListDecorationHelper
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import kotlin.comparisons.nullsLast

/**
 * Fragment which displays the contacts in list grouped by organisation.
 */
class ContactsByOrganisationFragment : BaseFragment<FragmentContactsByOrganisationBinding>(
        FragmentContactsByOrganisationBinding::class), ContactAdapter.ContactClickListener {
    /** Project ID */
    private var projectId = 0

    /** Adapter for handling contact list */
    private lateinit var contactAdapter: ContactAdapter

    /** Loading listener */
    private var contactsLoadedListener: ContactsLoadedListener? = null

    /** Content loaded flag */
    private var contentLoaded = false

    /**
     * Called when view has been created.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Get extras
        projectId = arguments?.getInt(EXTRA_PROJECT_ID) ?: 0

        // Configure list
        contactAdapter = ContactAdapter(this)
        binding.recyclerViewContacts.adapter = contactAdapter
        binding.recyclerViewContacts.addItemDecoration(ListDecorationHelper.createContactsDecoration(view.context))

        loadContacts()
    }

    /**
     * Attached to parent.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Only a parent fragment implementing the listener receives load callbacks; otherwise they
        // are skipped.
        contactsLoadedListener = (parentFragment as? ContactsLoadedListener)
    }

    /**
     * Detached from parent.
     */
    override fun onDetach() {
        super.onDetach()
        contactsLoadedListener = null
    }

    /**
     * Loads the contacts list.
     */
    private fun loadContacts() {
        contactsLoadedListener?.onContactsLoadStarted()

        val observable = DataManager.getContacts(projectId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())

        addDisposable(observable.subscribe({
            // A result with an error is routed to the error handler; data is used only when error
            // is null.
            it.error?.also { onContactsError(it) } ?: onContactsLoaded(it.data)
        }, {

        }))
    }

    /**
     * Displays the loaded contacts.
     */
    private fun onContactsLoaded(contacts: List<Contact>) {
        contactsLoadedListener?.onContactsLoaded()

        // Set before rendering so a later load error shows a toast and keeps the existing list
        // visible.
        contentLoaded = true

        // Create a map of organisation linked contacts
        val listItems = mutableListOf<ListItem<*>>()
        // Organisation objects are the map keys, so grouping depends on how Organisation defines
        // equality.
        val contactMap = LinkedHashMap<Organisation?, MutableList<Contact>>()
        contacts.forEach {
            // Get contact organisation(s)
            val organisations = if (!it.organisations.isNullOrEmpty()) {
                it.organisations
            } else {
                // There are no organisations linked; add to 'other' section
                listOf(null) // Use a null entry so we can use one loop to process the contact
            }

            // Each organisation maps to the same contact, so a contact linked to several
            // organisations appears under each of them.
            organisations?.associateWith { _ ->
                it
            }?.forEach {
                // A LinkedHashMap accepts the null key, which collects all contacts without
                // organisations into one group.
                contactMap.getOrPut(it.key) { mutableListOf() }.add(it.value)
            }
        }

        // Sort by organisation and add contacts to list
        contactMap.toSortedMap(nullsLast(compareBy<Organisation> {
            // Names compare case-insensitively, and a missing name sorts as "", ahead of named
            // organisations. Organisations with equal lowercase names are ordered by id, so each
            // keeps its own entry in the sorted map.
            it.name?.lowercase() ?: ""
        }.thenBy { it.id })).forEach {
            // Add header
            if (it.key != null) {
                // Type 4 is an organisation header holding the Organisation itself, which lets the
                // adapter report organisation clicks; type 2 is a plain text header.
                listItems.add(ListItem(4, it.key))
            } else {
                // Contacts without any organisation are listed under a fixed localised heading.
                listItems.add(ListItem(2, getString(R.string.contacts_organisationOther)))
            }

            // sort by name and add contacts
            it.value.sortedBy { contact ->
                contact.name
            }.forEach { contact ->
                listItems.add(ListItem(1, ContactListItem(contact, contact.email)))
            }
        }
        contactAdapter.setData(listItems)

        // Any contact adds at least a header and a row, so the list is empty only when no contacts
        // were returned.
        binding.textViewEmpty.isVisible = listItems.isEmpty()
        binding.textViewError.isVisible = false
    }

    /**
     * Handles contact loading error.
     * @param throwable the error
     */
    private fun onContactsError(throwable: Throwable) {
        // The parent is notified that loading ended even on failure, so its progress state is
        // released.
        contactsLoadedListener?.onContactsLoaded()

        when (throwable) {
            is LoggedOutException -> context?.also {
                LogoutErrorDialog.show(it)
            }

            else -> if (contentLoaded) {
                showToast(R.string.contacts_error)
            } else {
                // The inline error view is used only before any content has loaded, to avoid
                // hiding data already shown.
                binding.textViewError.isVisible = true
            }
        }
    }

    /**
     * Contact has been clicked.
     * @param contact the contact
     */
    override fun onContactClicked(contact: Contact) {
        context?.also {
            startActivity(ContactDetailActivity.getIntent(it, projectId, contact.id))
        }
    }

    /**
     * Organisation has been clicked.
     * @param organisation the organisation
     */
    override fun onOrganisationClicked(organisation: Organisation) {
        context?.also {
            startActivity(OrganisationDetailActivity.getIntent(it, projectId, organisation.id))
        }
    }

    companion object {
        // Extras
        private const val EXTRA_PROJECT_ID = "projectId"

        /**
         * Creates a new instance of ContactsByOrganisationFragment.
         * @param projectId the project for the contacts
         */
        fun newInstance(projectId: Int) = ContactsByOrganisationFragment().also {
            it.arguments = Bundle().also { args ->
                args.putInt(EXTRA_PROJECT_ID, projectId)
            }
        }
    }
}
