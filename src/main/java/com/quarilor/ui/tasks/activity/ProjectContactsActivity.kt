/*
 * Shows a searchable list of project contacts and hands the one the user picks back to the calling
 * screen. Search box text flows into ProjectContactsViewModel through an Rx stream. Contact lists,
 * the search term and navigation events come back through LiveData. A row tap goes from the
 * adapter listener to the view model, which answers with a CloseWithResult navigation that sets
 * the result and finishes.
 */
package com.quarilor.ui.tasks.activity

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import com.quarilor.model.ListItem
import com.quarilor.databinding.ActivityProjectContactsBinding
import com.quarilor.model.ContactGeneralInfo
import com.quarilor.ui.BaseActivity
import com.quarilor.ui.tasks.list.ProjectContactsAdapter
import com.quarilor.ui.tasks.viewmodel.ProjectContactsViewModel
import com.quarilor.util.decoration.ListDecorationHelper
import com.jakewharton.rxbinding2.widget.RxTextView

class ProjectContactsActivity : BaseActivity<ActivityProjectContactsBinding>(ActivityProjectContactsBinding::class),
    ProjectContactsAdapter.ProjectContactsAdapterListener {

    private lateinit var viewModel: ProjectContactsViewModel
    private lateinit var adapter: ProjectContactsAdapter

    companion object {
        /**
         * Extra key for the chosen contact in the result intent; callers must read it back with
         * this same key.
         */
        const val RESULT_CONTACT = "contact"

        fun getIntent(context: Context): Intent {
            return Intent(context, ProjectContactsActivity::class.java)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setSupportActionBar(binding.toolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)

        viewModel = ViewModelProvider(this, ProjectContactsViewModel.Factory())
            .get(ProjectContactsViewModel::class.java)

        viewModel.projectContactsLiveData.observe(this, Observer { onProjectContactsChanged(it) })
        viewModel.searchTermLiveData.observe(this, Observer { onSearchTermChanged(it) })
        viewModel.navigationLiveData.observe(this, Observer { onNavigationChanged(it) })
        onViewModelReady(viewModel)

        // Observe search view text changes
        addDisposable(
            RxTextView.textChanges(binding.inputSearch)
                .map<String> { it.toString() }
                .distinctUntilChanged()
                .subscribe { viewModel.onSearchTermChanged(it) }
        )

        // The activity is passed as the adapter listener so that row taps reach
        // onProjectContactClicked.
        adapter = ProjectContactsAdapter(this)
        binding.listContacts.layoutManager = LinearLayoutManager(this)
        binding.listContacts.adapter = adapter
        binding.listContacts.addItemDecoration(ListDecorationHelper.createProjectContactsDecoration(this))
    }

    override fun onLoadingChanged(isLoading: Boolean) {
        binding.viewLoading.root.visibility = if (isLoading) View.VISIBLE else View.GONE
    }

    private fun onProjectContactsChanged(contacts: List<ContactGeneralInfo>) {
        val items = mutableListOf<ListItem<*>>()

        // Every contact is wrapped with the one project-contact view type; an empty list gives the
        // adapter an empty item list.
        items.addAll(contacts.map { ListItem(ProjectContactsAdapter.VIEW_TYPE_PROJECT_CONTACT, it) })

        adapter.setData(items)
    }

    private fun onSearchTermChanged(searchTerm: String) {
        // Writes the term only when it differs from the box, since setText makes textChanges emit
        // again and would move the cursor while typing.
        if (binding.inputSearch.text.toString() != searchTerm) binding.inputSearch.setText(searchTerm)
    }

    private fun onNavigationChanged(navigation: ProjectContactsViewModel.Navigation) {
        // The trailing let makes this when an expression, so the compiler requires each Navigation
        // subtype to be handled.
        when (navigation) {
            is ProjectContactsViewModel.Navigation.CloseWithResult -> {
                // Set result to return
                setResult(Activity.RESULT_OK, Intent().putExtra(RESULT_CONTACT, navigation.contact))
                finish() // Close activity
            }
        }.let {  }
    }

    override fun onProjectContactClicked(contact: ContactGeneralInfo) {
        viewModel.onProjectContactClicked(contact)
    }
}
