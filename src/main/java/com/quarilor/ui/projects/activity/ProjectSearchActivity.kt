/*
 * Searches projects by the typed term and opens the one the user taps. Text changes are debounced,
 * and each new search cancels the one still running through searchDisposable. Results are sorted
 * by customer name and flattened into a customer header followed by that customer's projects for
 * ProjectAdapter. A tap first checks access on an IO thread, then opens the project or shows a
 * logout dialog, an MFA dialog or a toast. projectAdapter must be created in onCreate before any
 * search starts, because showProjects writes to it.
 */
package com.quarilor.ui.projects.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import com.quarilor.R
import com.quarilor.api.exceptions.LoggedOutException
import com.quarilor.api.exceptions.User2faAccessDeniedException
import com.quarilor.api.exceptions.UserMfaAccessDeniedException
import com.quarilor.databinding.ActivityProjectSearchBinding
import com.quarilor.datamanager.DataManager
import com.quarilor.model.ListItem
import com.quarilor.model.Project
import com.quarilor.ui.BaseActivity
import com.quarilor.ui.general.fragment.MfaDialogFragment
import com.quarilor.ui.main.activity.ProjectContentsActivity
import com.quarilor.ui.projects.list.ProjectAdapter
import com.quarilor.util.LogoutErrorDialog
import com.quarilor.util.PaddingDecoration
import com.quarilor.util.UiUtils
import com.jakewharton.rxbinding2.widget.RxTextView
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import java.util.concurrent.TimeUnit

/**
 * Activity presenting a list of globally searched projects based on user entered search term.
 */
class ProjectSearchActivity : BaseActivity<ActivityProjectSearchBinding>(ActivityProjectSearchBinding::class),
    ProjectAdapter.ProjectClickListener {

    companion object {

        /**
         * Returns an intent starting search projects activity.
         *
         * @param context used context.
         *
         * @return intent starting project search activity.
         */
        fun getIntent(context: Context): Intent = Intent(context, ProjectSearchActivity::class.java)
    }

    /** Disposable for observing the search. */
    private var searchDisposable: Disposable? = null

    /** Recycler view adapter. */
    private lateinit var projectAdapter: ProjectAdapter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setSupportActionBar(binding.toolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.setDisplayShowTitleEnabled(false)
        projectAdapter = ProjectAdapter(this)
        binding.recyclerViewProjects.adapter = projectAdapter
        binding.recyclerViewProjects.addItemDecoration(PaddingDecoration(this))

        // Runs an empty-term search immediately, so a list is shown before the user types
        // anything.
        search("") // initial search with an empty search term
        binding.editTextSearch.requestFocus()
        UiUtils.showKeyboard(binding.editTextSearch)

        // Typing "abc" quickly produces one search for "abc", 500 ms after the last keystroke.
        // debounce emits on a background scheduler, so observeOn brings the term back to the main
        // thread before searching.
        val disposable = RxTextView
            .textChanges(binding.editTextSearch)
            .debounce(500, TimeUnit.MILLISECONDS)
            .map { it.toString() }
            .subscribeOn(AndroidSchedulers.mainThread())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(this::onSearchTermEntered)
        // Passed to the base activity's addDisposable, like every subscription in this class.
        addDisposable(disposable)
    }

    /**
     * Fires the search based on user entered search term.
     *
     * @param searchTerm user entered search term.
     */
    private fun onSearchTermEntered(searchTerm: String) {
        // Cancels the previous request, so a slower result for an older term cannot overwrite the
        // results for the newer one.
        searchDisposable?.dispose()
        search(searchTerm)
    }

    /**
     * Searches for projects.
     *
     * @param searchTerm user entered search term.
     */
    private fun search(searchTerm: String) {
        val disposable = DataManager
            .searchProjects(searchTerm)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(this::showProjects, this::showErrorState)
        // Kept only so that the next term can cancel it. It is also added to the shared
        // disposables so it is covered by whatever addDisposable manages.
        searchDisposable = disposable
        addDisposable(disposable)
    }

    /**
     * Shows a list of projects.
     *
     * @param projects list of projects to show.
     */
    private fun showProjects(projects: List<Project>) {
        val items = mutableListOf<ListItem<*>>()

        // Sorting by customer name places each customer's projects next to each other, so a header
        // is needed only when customerId changes.
        val sortedProjects = projects.sortedBy { it.customer.name }
        // Starting at 0 makes the first project emit a header unless its customerId is 0. For
        // example, with projects A (customer 5 "Beta"), B (customer 3 "Alpha") and C (customer 5),
        // sorting gives B, A, C. The items become: header Alpha, B, header Beta, A, C.
        var customerId = 0
        sortedProjects.forEach { project ->
            if (project.customerId != customerId) {
                customerId = project.customerId
                // item type 2: customer header
                items.add(ListItem(ProjectAdapter.VIEWTYPE_CUSTOMER, project.customer))
            }

            // item type 1: project
            items.add(ListItem(ProjectAdapter.VIEWTYPE_PROJECT, project))
        }

        // The adapter receives the new list even when it is empty, so results for an older term
        // are cleared.
        projectAdapter.setData(items)
        if (items.isEmpty()) {
            showEmptyState()
        } else {
            showDataLoadedState()
        }
    }

    /**
     * Shows a list state.
     */
    private fun showDataLoadedState() = with(binding) {
        textViewEmpty.visibility = View.GONE
        textViewError.visibility = View.GONE
        recyclerViewProjects.visibility = View.VISIBLE
    }

    /**
     * Shows a an empty search state.
     */
    private fun showStartState() = with(binding) {
        textViewEmpty.visibility = View.VISIBLE
        textViewEmpty.text = null
        textViewError.visibility = View.GONE
        recyclerViewProjects.visibility = View.GONE
    }

    /**
     * Shows a an empty state.
     */
    private fun showEmptyState() = with(binding) {
        textViewEmpty.visibility = View.VISIBLE
        textViewEmpty.text = getString(R.string.projects_searchEmpty)
        textViewError.visibility = View.GONE
        recyclerViewProjects.visibility = View.GONE
    }

    /**
     * Shows an error state.
     *
     * @param throwable error that occurred.
     */
    private fun showErrorState(throwable: Throwable) {
        // A logged-out error shows only the logout dialog and leaves the list views as they were.
        // Any other error hides both the list and the empty text.
        if (throwable is LoggedOutException) {
            LogoutErrorDialog.show(this)
        } else {
            with(binding) {
                textViewEmpty.visibility = View.GONE
                textViewError.visibility = View.VISIBLE
                recyclerViewProjects.visibility = View.GONE
            }
        }
    }

    /**
     * Opens project in activity.
     *
     * @param project project to open.
     */
    private fun openProject(project: Project) {
        // The selection is recorded in DataManager before the contents activity starts. That
        // activity is given only the project ID and name.
        DataManager.selectProject(project)
        startActivity(ProjectContentsActivity.getIntent(this, project.id, project.name))
    }

    override fun onProjectClicked(project: Project) {
        // The loading overlay covers the screen until the access check ends, and is hidden on both
        // success and error.
        binding.viewLoading.root.visibility = View.VISIBLE

        val disposable = DataManager
            .hasProjectAccess(project.id)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                binding.viewLoading.root.visibility = View.GONE
                openProject(project)
            }, { throwable ->
                binding.viewLoading.root.visibility = View.GONE

                // Each error type is handled differently, and only unrecognized errors fall
                // through to a generic toast.
                when (throwable) {
                    is LoggedOutException -> {
                        LogoutErrorDialog.show(this)
                    }
                    is UserMfaAccessDeniedException -> {
                        // The MFA dialog is shown without a tag, and the project is not opened.
                        val dialog = MfaDialogFragment.newInstance()
                        dialog.show(supportFragmentManager, null)
                    }
                    is User2faAccessDeniedException -> {
                        openProject(project)
                    }
                    else -> {
                        showToast(R.string.general_error)
                    }
                }
            })
        // Several access checks can run at once if the user taps more than one project, because
        // the earlier checks are not cancelled.
        addDisposable(disposable)
    }
}
