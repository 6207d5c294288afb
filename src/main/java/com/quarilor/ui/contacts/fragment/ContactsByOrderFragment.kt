/*
 * Shows a project's contacts sorted by name, with a header row before each new first letter.
 * onViewCreated reads the project ID from the arguments, attaches the adapter and starts
 * loadContacts. The fetch runs on the IO scheduler and its result comes back on the main thread,
 * where it goes either to onContactsLoaded or to onContactsError. The parent fragment, if it
 * implements ContactsLoadedListener, is told when loading starts and ends. The contentLoaded flag
 * decides whether a later error shows a toast or the inline error view.
 */
package com.quarilor.ui.contacts.fragment

import android.content.Context
import android.os.Bundle
import android.view.View
import androidx.core.view.isVisible
import com.quarilor.R
import com.quarilor.api.exceptions.LoggedOutException
import com.quarilor.databinding.FragmentContactsByOrderBinding
import com.quarilor.datamanager.DataManager
import com.quarilor.model.Contact
import com.quarilor.model.ListItem
import com.quarilor.model.Organisation
import com.quarilor.ui.BaseFragment
import com.quarilor.ui.contacts.activity.ContactDetailActivity
import com.quarilor.ui.contacts.interfaces.ContactsLoadedListener
import com.quarilor.ui.contacts.list.ContactAdapter
import com.quarilor.ui.contacts.model.ContactListItem
import com.quarilor.util.LogoutErrorDialog
import com.quarilor.util.decoration.ListDecorationHelper
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

/**
 * Fragment which displays the contacts list ordered by name.
 */
class ContactsByOrderFragment : BaseFragment<FragmentContactsByOrderBinding>(FragmentContactsByOrderBinding::class),
        ContactAdapter.ContactClickListener {
    /** Project ID */
    private var projectId = 0

    /** Adapter for handling contact list */
    private lateinit var contactAdapter: ContactAdapter

    /** Loading listener */
    private var contactsLoadedListener: ContactsLoadedListener? = null

    /** Is content currently loaded? */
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

        // The adapter must be set up before this call, because onContactsLoaded writes into it.
        loadContacts()
    }

    /**
     * Attached to parent.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The listener is set only when the parent fragment implements the interface; otherwise it
        // stays null and every notification is skipped.
        contactsLoadedListener = (parentFragment as? ContactsLoadedListener)
    }

    /**
     * Detached from parent.
     */
    override fun onDetach() {
        super.onDetach()
        // Cleared here so that no callbacks reach a parent this fragment has left.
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
            // A result holds either an error or data. A non-null error goes to onContactsError,
            // and the elvis branch then does not run.
            it.error?.also { onContactsError(it) } ?: onContactsLoaded(it.data)
        }, {

        }))
    }

    /**
     * Displays the loaded contacts.
     */
    private fun onContactsLoaded(contacts: List<Contact>) {
        contactsLoadedListener?.onContactsLoaded()

        // Once a list has been shown, later errors give a toast and leave the list in place.
        contentLoaded = true

        // Add sorted contacts to list
        val listItems = mutableListOf<ListItem<*>>()
        // Example: the names Bob, Ann and Alex sort as Alex, Ann, Bob and produce header A, Alex,
        // Ann, header B, Bob. Sorting uses natural String order, so uppercase initials come before
        // lowercase ones.
        var listHeader = ""
        contacts.sortedBy {
            it.name
        }.forEach {
            // An empty name yields "", which equals the starting listHeader, so empty names that
            // sort first get no header.
            val firstCharacter = it.name.firstOrNull()?.toString() ?: ""
            if (firstCharacter != listHeader) {
                listHeader = firstCharacter
                listItems.add(ListItem(2, firstCharacter))
            }
            // The subtitle is the name of the contact's first organisation, or null if it has
            // none.
            listItems.add(ListItem(1, ContactListItem(it, it.organisations?.firstOrNull()?.name)))
        }
        contactAdapter.setData(listItems)

        // Every header is added together with a contact, so the list is empty only when there are
        // no contacts.
        binding.textViewEmpty.isVisible = listItems.isEmpty()
        binding.textViewError.isVisible = false
    }

    /**
     * Handles contact loading error.
     * @param throwable the error
     */
    private fun onContactsError(throwable: Throwable) {
        // The listener is told loading ended even on failure, so the parent's loading state still
        // finishes.
        contactsLoadedListener?.onContactsLoaded()

        when (throwable) {
            is LoggedOutException -> context?.also {
                // The dialog is shown only while a context is attached.
                LogoutErrorDialog.show(it)
            }

            else -> if (contentLoaded) {
                showToast(R.string.contacts_error)
            } else {
                // Nothing has been loaded yet, so the inline error view takes the list's place.
                binding.textViewError.isVisible = true
            }
        }
    }

    /**
     * Contact has been clicked.
     * @param contact the contact
     */
    override fun onContactClicked(contact: Contact) {
        // Once the fragment is detached the context is null and the click is ignored.
        context?.also {
            startActivity(ContactDetailActivity.getIntent(it, projectId, contact.id))
        }
    }

    /**
     * Organisation has been clicked.
     * @param organisation the organisation
     */
    override fun onOrganisationClicked(organisation: Organisation) {}

    companion object {
        // Extras
        private const val EXTRA_PROJECT_ID = "projectId"

        /**
         * Creates a new instance of ContactsByOrderFragment.
         * @param projectId the project for the contacts
         */
        fun newInstance(projectId: Int) = ContactsByOrderFragment().also {
            // The project ID is stored in the arguments, where onViewCreated reads it back. It
            // falls back to 0 if the arguments are missing.
            it.arguments = Bundle().also { args ->
                args.putInt(EXTRA_PROJECT_ID, projectId)
            }
        }
    }
}
