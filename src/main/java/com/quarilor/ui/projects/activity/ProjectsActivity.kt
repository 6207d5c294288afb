/*
 * Shows the projects screen: a toolbar, a pager whose pages come from ProjectsPagerAdapter, and a
 * pull-to-refresh wrapper. Pulling to refresh only asks DataManager to refresh. The spinner is
 * stopped later, when a page reports back through ProjectsLoadedListener. The same listener shows
 * the shared loading overlay when a load starts and hides it when it ends. The menu opens project
 * search or, after a confirmation dialog, runs DataManager.logOut on an IO thread and opens
 * LoginActivity on the main thread.
 */
package com.quarilor.ui.projects.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.view.View

import androidx.appcompat.app.AlertDialog

import com.quarilor.R
import com.quarilor.databinding.ActivityProjectsBinding
import com.quarilor.datamanager.DataManager
import com.quarilor.ui.BaseActivity
import com.quarilor.ui.onboarding.activity.LoginActivity
import com.quarilor.ui.projects.interfaces.ProjectsLoadedListener
import com.quarilor.ui.projects.list.ProjectsPagerAdapter

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class ProjectsActivity :
    BaseActivity<ActivityProjectsBinding>(ActivityProjectsBinding::class),
    ProjectsLoadedListener {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setSupportActionBar(binding.toolbar)

        binding.viewPagerProjects.adapter = ProjectsPagerAdapter(this, supportFragmentManager)

        binding.swipeRefreshProjects.setOnRefreshListener { DataManager.triggerProjectsRefresh() }
        // The offset is set inside post so it runs after layout, when the tab layout has a
        // measured height instead of zero. For example, with tabs 48px tall and a 64px progress
        // dimension, the spinner travels from 48px to 112px, below the tabs.
        binding.tabLayoutProjects.post {
            // Set swipe refresh circle position.
            binding.swipeRefreshProjects.setProgressViewOffset(
                true,
                binding.tabLayoutProjects.height,
                binding.tabLayoutProjects.height +
                    resources.getDimensionPixelSize(R.dimen.swipeRefreshProgressHeight)
            )
        }
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.menu_projects, menu)
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            R.id.action_search -> {
                onSearchClicked()
                true
            }

            R.id.action_logOut -> {
                onLogOutClicked()
                true
            }

            else -> super.onOptionsItemSelected(item)
        }
    }

    private fun onSearchClicked() {
        startActivity(ProjectSearchActivity.getIntent(this))
    }

    private fun onLogOutClicked() {
        AlertDialog.Builder(this)
            .setTitle(R.string.profile_logOutConfirmationTitle)
            .setMessage(R.string.profile_logOutConfirmationMessage)
            .setPositiveButton(R.string.general_ok) { _, _ -> logOut() }
            .setNegativeButton(R.string.general_cancel, null)
            .show()
    }

    private fun logOut() {
        binding.viewLoading.root.visibility = View.VISIBLE
        // The subscription is passed to addDisposable so the base class tracks it. A successful
        // completion is delivered on the main thread, where the overlay and activity start are
        // touched.
        val disposable = DataManager.logOut()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                ::onLoggedOut,
                { }
            )
        addDisposable(disposable)
    }

    private fun onLoggedOut() {
        binding.viewLoading.root.visibility = View.GONE
        startActivity(LoginActivity.getIntent(this))
    }

    override fun onProjectsLoadStarted() {
        // The overlay change is queued on the view's message queue instead of being applied during
        // the caller's current call.
        binding.viewLoading.root.post {
            binding.viewLoading.root.visibility = View.VISIBLE
        }
    }

    override fun onProjectsLoaded() {
        // This ends both the pull-to-refresh spinner and the overlay, whichever of the two started
        // the load.
        binding.swipeRefreshProjects.isRefreshing = false
        binding.viewLoading.root.visibility = View.GONE
    }

    companion object {
        fun getIntent(context: Context): Intent {
            // NEW_TASK with CLEAR_TASK clears the existing task, so this activity becomes its only
            // entry. Pressing back then leaves the app instead of returning to the screen that
            // launched it.
            return Intent(context, ProjectsActivity::class.java)
                .addFlags(
                    Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_NEW_TASK or
                        Intent.FLAG_ACTIVITY_CLEAR_TASK
                )
        }
    }
}
