/*
 * Subscribes to DataManager.getProjects when its view is created and shows each successful result
 * as a name-sorted list, or an empty-state or error text. Every project load and every access
 * check is bracketed by onProjectsLoadStarted and onProjectsLoaded calls to the hosting activity.
 * That listener exists only while attached to a host that implements it. Tapping a project first
 * checks access. Success or a 2FA denial opens ProjectContentsActivity, an MFA denial shows
 * MfaDialogFragment, a logged-out error shows LogoutErrorDialog, and anything else shows a toast.
 */
package com.quarilor.ui.projects.fragment

import android.content.Context
import android.os.Bundle
import android.view.View

import com.quarilor.R
import com.quarilor.api.exceptions.LoggedOutException
import com.quarilor.api.exceptions.User2faAccessDeniedException
import com.quarilor.api.exceptions.UserMfaAccessDeniedException
import com.quarilor.databinding.FragmentProjectsByOrderBinding
import com.quarilor.datamanager.DataManager
import com.quarilor.model.ListItem
import com.quarilor.model.Project
import com.quarilor.ui.BaseFragment
import com.quarilor.ui.general.fragment.MfaDialogFragment
import com.quarilor.ui.main.activity.ProjectContentsActivity
import com.quarilor.ui.projects.interfaces.ProjectsLoadedListener
import com.quarilor.ui.projects.list.ProjectAdapter
import com.quarilor.util.LogoutErrorDialog
import com.quarilor.util.PaddingDecoration

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

class ProjectsByOrderFragment :
    BaseFragment<FragmentProjectsByOrderBinding>(FragmentProjectsByOrderBinding::class),
    ProjectAdapter.ProjectClickListener {

    /**
     * Assigned in onViewCreated, so any use before the view exists would throw.
     */
    private lateinit var projectAdapter: ProjectAdapter

    private var projectsLoadedListener: ProjectsLoadedListener? = null
    /**
     * Becomes true after the first successful list and stays true. It decides whether later load
     * errors replace the content or only show a toast.
     */
    private var contentLoaded = false

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        projectAdapter = ProjectAdapter(this)
        binding.recyclerViewProjects.adapter = projectAdapter
        binding.recyclerViewProjects.addItemDecoration(PaddingDecoration(view.context))

        loadProjects()
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The safe cast yields null when the host does not implement the interface, and every
        // listener call below is then skipped.
        projectsLoadedListener = context as? ProjectsLoadedListener
    }

    override fun onDetach() {
        super.onDetach()
        projectsLoadedListener = null
    }

    private fun loadProjects() {
        projectsLoadedListener?.onProjectsLoadStarted()

        val disposable: Disposable = DataManager.getProjects()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                { result ->
                    val error = result.error
                    // A result carries either an error or data. The data is asserted non-null
                    // whenever the error is null.
                    if (error != null) {
                        onProjectsError(error)
                    } else {
                        onProjectsLoaded(result.data!!)
                    }
                },
                { }
            )
        addDisposable(disposable)
    }

    private fun onProjectsLoaded(projects: List<Project>) {
        projectsLoadedListener?.onProjectsLoaded()
        contentLoaded = true

        val listItems = mutableListOf<ListItem<*>>()

        // Sorting is by plain String order, which is case-sensitive: "Zeta" comes before "alpha".
        // Each project is wrapped with the project view type for the adapter.
        projects
            .sortedBy { project -> project.name }
            .forEach { project ->
                listItems += ListItem(ProjectAdapter.VIEWTYPE_PROJECT, project)
            }
        projectAdapter.setData(listItems)

        // Zero projects shows the empty text. The error text is hidden so that a successful reload
        // clears an earlier inline error.
        binding.textViewEmpty.visibility = if (listItems.isEmpty()) View.VISIBLE else View.GONE
        binding.textViewError.visibility = View.GONE
    }

    private fun onProjectsError(throwable: Throwable) {
        // The load is reported finished on the error path too, so the overlay and spinner stop.
        projectsLoadedListener?.onProjectsLoaded()

        if (throwable is LoggedOutException) {
            context?.let { LogoutErrorDialog.show(it) }
        } else {
            // For example, a network error on the first load shows the inline error text. The same
            // error after a list was shown only produces a toast and keeps the list.
            if (contentLoaded) {
                // just display toast.
                showToast(R.string.projects_error)
            } else {
                // display message in content.
                binding.textViewError.visibility = View.VISIBLE
            }
        }
    }

    private fun openProject(project: Project) {
        // The project is selected in DataManager before the contents screen starts.
        DataManager.selectProject(project)
        context?.run {
            startActivity(ProjectContentsActivity.getIntent(this, project.id, project.name))
        }
    }

    override fun onProjectClicked(project: Project) {
        // The overlay covers the screen while hasProjectAccess runs, and each branch below reports
        // the end of the check before acting.
        projectsLoadedListener?.onProjectsLoadStarted()

        val disposable = DataManager.hasProjectAccess(project.id)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                {
                    projectsLoadedListener?.onProjectsLoaded()

                    openProject(project)
                },
                { error ->
                    projectsLoadedListener?.onProjectsLoaded()

                    when {
                        error is LoggedOutException -> {
                            context?.let { LogoutErrorDialog.show(it) }
                        }

                        error is UserMfaAccessDeniedException -> {
                            val mfaDialog = MfaDialogFragment.newInstance()
                            // The dialog is owned by this fragment's child manager and shown
                            // without a tag.
                            mfaDialog.show(childFragmentManager, null)
                        }

                        // A 2FA denial still opens the project, unlike the MFA case above.
                        error is User2faAccessDeniedException -> {
                            openProject(project)
                        }

                        else -> {
                            // Every other error shows only a generic toast and keeps the current
                            // list.
                            showToast(R.string.general_error)
                        }
                    }
                }
            )
        addDisposable(disposable)
    }

    companion object {
        fun newInstance(): ProjectsByOrderFragment = ProjectsByOrderFragment()
    }
}
