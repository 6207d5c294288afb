/*
 * Shows the user's projects grouped under their customers, and opens one when it is tapped. When
 * the view is created it builds a ProjectAdapter and fetches projects on the io scheduler,
 * delivering the result on the main thread. There onProjectsLoaded flattens the projects into
 * customer header rows and project rows, or onProjectsError shows a dialog, a toast or inline
 * error text. A tap comes back through onProjectClicked, which checks access before openProject
 * selects the project and starts the contents activity. If the host activity implements
 * ProjectsLoadedListener, it is told when each load or access check starts and ends.
 */
package com.quarilor.ui.projects.fragment

import android.content.Context
import android.os.Bundle
import android.view.View

import com.quarilor.R
import com.quarilor.api.exceptions.LoggedOutException
import com.quarilor.api.exceptions.User2faAccessDeniedException
import com.quarilor.api.exceptions.UserMfaAccessDeniedException
import com.quarilor.databinding.FragmentProjectsByOrganisationBinding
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
import io.reactivex.schedulers.Schedulers

class ProjectsByOrganisationFragment : BaseFragment<FragmentProjectsByOrganisationBinding>(FragmentProjectsByOrganisationBinding::class),
    ProjectAdapter.ProjectClickListener {
    
    /**
     * Set only after a successful load; from then on a failed load shows a toast instead of the
     * inline error text, so the list already on screen stays visible.
     */
    private var contentLoaded = false
    
    private lateinit var projectAdapter: ProjectAdapter
    private var projectsLoadedListener: ProjectsLoadedListener? = null
    
    companion object {
        fun newInstance(): ProjectsByOrganisationFragment {
            return ProjectsByOrganisationFragment()
        }
    }
    
    /////////////////////////////////////////////////////////////////////////////
    // Lifecycle
    /////////////////////////////////////////////////////////////////////////////
    
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // A new adapter is built each time the view is created, with this fragment as its click
        // listener, so row taps reach onProjectClicked.
        projectAdapter = ProjectAdapter(this)
        binding.recyclerViewProjects.adapter = projectAdapter
        binding.recyclerViewProjects.addItemDecoration(PaddingDecoration(view.context))
        
        // Runs on each view creation, so a recreated view fetches the list again.
        loadProjects()
    }
    
    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Null when the host does not implement the listener; every call on it uses ?. so the
        // fragment still works without one.
        projectsLoadedListener = context as? ProjectsLoadedListener
    }
    
    override fun onDetach() {
        super.onDetach()
        projectsLoadedListener = null
    }
    
    /////////////////////////////////////////////////////////////////////////////
    // Loading/loaded
    /////////////////////////////////////////////////////////////////////////////
    
    private fun loadProjects() {
        projectsLoadedListener?.onProjectsLoadStarted()
        
        // A result carrying an error goes to onProjectsError; otherwise its data must be non-null,
        // as the !! asserts.
        val disposable = DataManager.getProjects()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ result ->
                if (result.error != null) {
                    onProjectsError(result.error)
                } else {
                    onProjectsLoaded(result.data!!)
                }
            }, {
                // Errors are handled in the subscribe above
            })
        
        addDisposable(disposable)
    }
    
    private fun onProjectsLoaded(projects: List<Project>) {
        projectsLoadedListener?.onProjectsLoaded()
        contentLoaded = true
        
        // Transform into list item array, grouping by customer
        val groupedItems = mutableListOf<ListItem<*>>()
        var currentCustomerId = 0
        val sortedProjects = projects.sortedBy { project -> project.customer.name }
        for (project in sortedProjects) {
            // A header row is added whenever the customer id differs from the previous project's,
            // e.g. sorted projects P1 (customer 5), P2 (5), P3 (7) give header 5, P1, P2, header
            // 7, P3; the starting value 0 gives the first project a header whenever its customer
            // id is not 0.
            if (project.customerId != currentCustomerId) {
                currentCustomerId = project.customerId
                val item = ListItem(
                    ProjectAdapter.VIEWTYPE_CUSTOMER,
                    project.customer
                )
                groupedItems.add(item)
            }
            
            val item = ListItem(
                ProjectAdapter.VIEWTYPE_PROJECT,
                project
            )
            groupedItems.add(item)
        }
        
        projectAdapter.setData(groupedItems)
        // Every project adds at least one row, so the empty text shows only when no projects came
        // back; the error text is hidden in both cases.
        binding.textViewEmpty.visibility = if (groupedItems.isNotEmpty()) View.GONE else View.VISIBLE
        binding.textViewError.visibility = View.GONE
    }
    
    private fun onProjectsError(throwable: Throwable?) {
        projectsLoadedListener?.onProjectsLoaded()
        
        // A logout error shows the logout dialog whatever contentLoaded is, and nothing is shown
        // if the fragment currently has no context.
        if (throwable is LoggedOutException) {
            context?.let {
                LogoutErrorDialog.show(it)
            }
        } else {
            if (contentLoaded) {
                showToast(R.string.projects_error)
            } else {
                binding.textViewError.visibility = View.VISIBLE
            }
        }
    }
    
    private fun openProject(project: Project) {
        // The project is selected in DataManager before the activity starts, and it stays selected
        // even when there is no context and no activity is started.
        DataManager.selectProject(project)
        context?.let {
            startActivity(ProjectContentsActivity.getIntent(
                it,
                project.id,
                project.name
            ))
        }
    }
    
    /////////////////////////////////////////////////////////////////////////////
    // UI interaction
    /////////////////////////////////////////////////////////////////////////////
    
    override fun onProjectClicked(project: Project) {
        // The access check reuses the load callbacks, so the host shows its loading state until
        // one of the two handlers below ends it.
        projectsLoadedListener?.onProjectsLoadStarted()
        
        val disposable = DataManager.hasProjectAccess(project.id)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                projectsLoadedListener?.onProjectsLoaded()
                openProject(project)
            }, {
                projectsLoadedListener?.onProjectsLoaded()
                // Only an MFA denial keeps the project from opening; a 2FA denial still opens it,
                // and any other error besides a logout shows a generic toast.
                when (it) {
                    is LoggedOutException -> {
                        context?.let { context ->
                            LogoutErrorDialog.show(context)
                        }
                    }
                    is UserMfaAccessDeniedException -> {
                        MfaDialogFragment.newInstance()
                            .show(childFragmentManager, null)
                    }
                    is User2faAccessDeniedException -> {
                        openProject(project)
                    }
                    else -> {
                        showToast(R.string.general_error)
                    }
                }
            })
        
        addDisposable(disposable)
    }
}
