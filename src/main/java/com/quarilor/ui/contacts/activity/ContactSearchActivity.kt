/*
 * Lets the user search a project's contacts and organisations, and opens the detail screen for a
 * tapped entry. onCreate reads the project id from the launch intent and runs a search with an
 * empty term. It then watches the search field and runs a new search 500 ms after typing stops.
 * Each search runs on the IO scheduler, and its result goes to showContacts, or its error to
 * showErrorState, on the main thread. showContacts flattens the result into rows for
 * ContactAdapter, and the show…State methods choose whether the list, the empty text or the error
 * text is visible.
 */
package com.quarilor.ui.contacts.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import com.quarilor.R
import com.quarilor.api.exceptions.LoggedOutException
import com.quarilor.databinding.ActivityContactSearchBinding
import com.quarilor.datamanager.DataManager
import com.quarilor.model.Contact
import com.quarilor.model.ContactSearchResult
import com.quarilor.model.ListItem
import com.quarilor.model.Organisation
import com.quarilor.ui.BaseActivity
import com.quarilor.ui.contacts.list.ContactAdapter
import com.quarilor.ui.contacts.model.ContactListItem
import com.quarilor.util.LogoutErrorDialog
import com.quarilor.util.UiUtils
import com.quarilor.util.decoration.ListDecorationHelper
import com.jakewharton.rxbinding2.widget.RxTextView
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import java.util.concurrent.TimeUnit

class ContactSearchActivity :
    BaseActivity<ActivityContactSearchBinding>(ActivityContactSearchBinding::class),
    ContactAdapter.ContactClickListener {

    /**
     * Project whose contacts are searched; 0 when the launching intent has no such extra. It is
     * passed on to both detail screens.
     */
    private var projectId = 0

    private lateinit var contactAdapter: ContactAdapter

    /**
     * Subscription of the latest search request. The next typed term cancels it, so an older
     * result cannot arrive late and replace a newer one.
     */
    private var searchDisposable: Disposable? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        projectId = intent.getIntExtra(EXTRA_PROJECT_ID, 0)

        setSupportActionBar(binding.toolbar)
        supportActionBar?.let {
            it.setDisplayHomeAsUpEnabled(true)
            it.setDisplayShowTitleEnabled(false)
        }

        contactAdapter = ContactAdapter(this)

        binding.recyclerViewContacts.adapter = contactAdapter
        binding.recyclerViewContacts.addItemDecoration(
            ListDecorationHelper.createContactsDecoration(this)
        )

        // Fills the list with the empty-term result before the user types anything.
        search("")

        binding.editTextSearch.requestFocus()
        UiUtils.showKeyboard(binding.editTextSearch)

        // debounce without a scheduler waits on RxJava's computation scheduler, so observeOn
        // brings each term back to the main thread before it reaches the views. For example,
        // quickly typing "ann" gives one search for "ann", 500 ms after the last key.
        val searchDisposable = RxTextView.textChanges(binding.editTextSearch)
            .debounce(500L, TimeUnit.MILLISECONDS)
            .map { it.toString() }
            .subscribeOn(AndroidSchedulers.mainThread())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe { searchTerm -> onSearchTermEntered(searchTerm) }
        addDisposable(searchDisposable)
    }

    private fun onSearchTermEntered(searchTerm: String) {
        // Cancels any search still in flight before starting the new one.
        searchDisposable?.dispose()
        search(searchTerm)
    }

    private fun search(searchTerm: String) {
        val disposable = DataManager.searchContacts(projectId, searchTerm)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                { result -> showContacts(result) },
                { throwable -> showErrorState(throwable) }
            )
        this.searchDisposable = disposable
        disposable?.let { addDisposable(it) }
    }

    private fun showContacts(searchResult: ContactSearchResult) {
        // Builds rows in display order. For 2 contacts and no organisations this gives a contacts
        // header plus 2 contact rows, 3 items in all, and no organisations header.
        val items = mutableListOf<ListItem<*>>()

        if (searchResult.contacts.isNotEmpty()) {
            items.add(ListItem(
                2, // header
                getString(R.string.contacts_searchHeaderContacts)
            ))
        }
        // Sorted by name, so rows keep a stable order whatever order the result lists them in.
        searchResult.contacts.sortedBy { it.name }.forEach { contact ->
            items.add(ListItem(
                1, // contact
                ContactListItem(contact, null)
            ))
        }

        if (searchResult.organisations.isNotEmpty()) {
            items.add(ListItem(
                2, // header
                getString(R.string.contacts_searchHeaderOrganisations)
            ))
        }
        searchResult.organisations.sortedBy { it.name }.forEach { organisation ->
            items.add(ListItem(
                3, // organisation
                organisation
            ))
        }

        // The adapter gets the list even when it is empty, so rows from the previous search are
        // cleared before the empty text appears.
        contactAdapter.setData(items)

        if (items.isEmpty()) {
            showEmptyState()
        } else {
            showDataLoadedState()
        }
    }

    private fun showDataLoadedState() {
        binding.textViewEmpty.visibility = View.GONE
        binding.textViewError.visibility = View.GONE
        binding.recyclerViewContacts.visibility = View.VISIBLE
    }

    private fun showStartState() {
        binding.textViewEmpty.visibility = View.VISIBLE
        binding.textViewEmpty.text = null
        binding.textViewError.visibility = View.GONE
        binding.recyclerViewContacts.visibility = View.GONE
    }

    private fun showEmptyState() {
        binding.textViewEmpty.visibility = View.VISIBLE
        binding.textViewEmpty.text = getString(R.string.contacts_searchEmpty)
        binding.textViewError.visibility = View.GONE
        binding.recyclerViewContacts.visibility = View.GONE
    }

    private fun showErrorState(throwable: Throwable) {
        // A logged-out session only shows the logout dialog and leaves the views unchanged. Any
        // other failure hides the list and shows the error text.
        when (throwable) {
            is LoggedOutException -> LogoutErrorDialog.show(this)
            else -> {
                binding.textViewEmpty.visibility = View.GONE
                binding.textViewError.visibility = View.VISIBLE
                binding.recyclerViewContacts.visibility = View.GONE
            }
        }
    }

    override fun onContactClicked(contact: Contact) {
        // The detail screen gets the same project id together with the tapped contact's id.
        startActivity(ContactDetailActivity.getIntent(this, projectId, contact.id))
    }

    override fun onOrganisationClicked(organisation: Organisation) {
        startActivity(OrganisationDetailActivity.getIntent(this, projectId, organisation.id))
    }

    companion object {

        private const val EXTRA_PROJECT_ID = "projectId"

        /**
         * Builds the launch intent; onCreate reads the project id back under the same key.
         */
        fun getIntent(context: Context, projectId: Int): Intent {
            val intent = Intent(context, ContactSearchActivity::class.java)
            intent.putExtra(EXTRA_PROJECT_ID, projectId)
            return intent
        }
    }
}
