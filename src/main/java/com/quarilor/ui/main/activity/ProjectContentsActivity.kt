/*
 * Hosts one project's screens under a bottom navigation bar, taking the project id and name from
 * the Intent that getIntent builds. Picking a tab clears the back stack and replaces the content
 * with that tab's fragment, tagged with its title, while folder clicks stack a FolderFragment on
 * top and hide the current one. Back pops that stack first, the title is recovered from the
 * visible fragment's tag, and a back-stack listener swaps the up icon.
 */
package com.quarilor.ui.main.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle

import androidx.fragment.app.Fragment

import com.quarilor.R
import com.quarilor.databinding.ActivityProjectContentsBinding
import com.quarilor.datamanager.DataManager
import com.quarilor.model.Folder
import com.quarilor.ui.BaseActivity
import com.quarilor.ui.documents.fragment.DocumentsFragment
import com.quarilor.ui.documents.fragment.FolderFragment
import com.quarilor.ui.documents.interfaces.FolderClickListener
import com.quarilor.ui.main.fragment.ContactsFragment
import com.quarilor.ui.main.fragment.ProfileFragment
import com.quarilor.ui.tasks.fragment.TasksFragment

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class ProjectContentsActivity :
    BaseActivity<ActivityProjectContentsBinding>(ActivityProjectContentsBinding::class), FolderClickListener {

    private var projectId: Int = 0
    private var projectName: String? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // A missing id falls back to 0, and a missing name becomes null, which later shows as an
        // empty Documents title.
        projectId = intent.getIntExtra(EXTRA_PROJECT_ID, 0)
        projectName = intent.getStringExtra(EXTRA_PROJECT_NAME)

        setSupportActionBar(binding.toolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)

        supportFragmentManager.addOnBackStackChangedListener { onBackStackChanged() }
        // Called once directly because the listener only fires on later changes, so without this
        // call the initial up icon would never be set.
        onBackStackChanged()

        binding.bottomNavigation.itemIconTintList = null

        binding.bottomNavigation.setOnNavigationItemSelectedListener { item ->
            navigateToFragment(item.itemId)
            true
        }
        // Reselecting the current tab does nothing, so it neither clears the back stack nor
        // rebuilds the fragment.
        binding.bottomNavigation.setOnNavigationItemReselectedListener {
            // ignore
        }

        // On a fresh start the default tab is shown; after recreation the FragmentManager has
        // already restored the content, so only the title is rebuilt from its tag.
        if (savedInstanceState == null) {
            navigateToFragment(binding.bottomNavigation.selectedItemId)
        } else {
            setTitle(supportFragmentManager.findFragmentById(binding.layoutContent.id)?.tag)
        }

        watchTasksForBadge()
    }

    override fun onBackPressed() {
        when {
            supportFragmentManager.backStackEntryCount == 0 -> super.onBackPressed()
            else -> showPreviousFragment()
        }
    }

    private fun navigateToFragment(actionId: Int) {
        val fragment: Fragment
        val title: String

        when (actionId) {
            R.id.action_contacts -> {
                fragment = ContactsFragment.newInstance(projectId)
                title = getString(R.string.contacts_title)
            }
            R.id.action_documents -> {
                fragment = DocumentsFragment.newInstance(projectId)
                // The documents fragment's title, and so its tag, is the project name, or an empty
                // string when none was passed.
                title = projectName ?: ""
            }
            R.id.action_profile -> {
                fragment = ProfileFragment.newInstance()
                title = getString(R.string.profile_title)
            }
            R.id.action_tasks -> {
                fragment = TasksFragment.newInstance(projectId)
                title = getString(R.string.tasks_title)
            }
            else -> {
                return
            }
        }

        setTitle(title)
        // The stack is popped before the replace so that folder screens added by addFragmentOnTop
        // do not stay beneath the new tab.
        clearBackStack()
        supportFragmentManager.beginTransaction()
            .replace(binding.layoutContent.id, fragment, title)
            .commit()
    }

    private fun clearBackStack() {
        val fragmentManager = supportFragmentManager
        val backstackCount = fragmentManager.backStackEntryCount
        for (i in 0 until backstackCount) {
            fragmentManager.popBackStackImmediate()
        }
    }

    private fun addFragmentOnTop(fragment: Fragment, title: String) {
        val transaction = supportFragmentManager.beginTransaction()
            .setCustomAnimations(
                android.R.anim.fade_in,
                android.R.anim.fade_out,
                android.R.anim.fade_in,
                android.R.anim.fade_out
            )

        // The current fragment is hidden, not removed, so popping this entry shows it again with
        // its state intact.
        supportFragmentManager.findFragmentById(binding.layoutContent.id)?.let { currentFragment ->
            transaction.hide(currentFragment)
        }

        transaction
            .add(binding.layoutContent.id, fragment, title)
            .addToBackStack(null)
            .commit()

        setTitle(title)
    }

    private fun showPreviousFragment() {
        // The pop has to be immediate so the lookup that follows already sees the restored
        // fragment rather than the one being removed.
        supportFragmentManager.popBackStackImmediate()
        val currentFragment = supportFragmentManager.findFragmentById(binding.layoutContent.id)
        setTitle(currentFragment?.tag)
    }

    private fun onBackStackChanged() {
        // Passing 0 resets the up indicator to the theme default whenever a folder is stacked.
        supportActionBar?.setHomeAsUpIndicator(if (supportFragmentManager.backStackEntryCount == 0) R.drawable.ic_project_list else 0)
    }

    private fun watchTasksForBadge() {
        // Each value from hasTasks shows or hides the tasks tab badge, and errors are ignored,
        // leaving the badge as it was.
        val d = DataManager.hasTasks(projectId)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                { hasTasks ->
                    binding.bottomNavigation.getOrCreateBadge(R.id.action_tasks).isVisible = hasTasks
                },
                { /* ignore */ }
            )

        addDisposable(d)
    }

    override fun onFolderClicked(folder: Folder) {
        addFragmentOnTop(FolderFragment.newInstance(projectId, folder.id, true), folder.name)
    }

    companion object {
        private const val EXTRA_PROJECT_ID = "projectId"
        private const val EXTRA_PROJECT_NAME = "projectName"

        fun getIntent(context: Context, projectId: Int, projectName: String): Intent {
            val intent = Intent(context, ProjectContentsActivity::class.java)
            intent.putExtra(EXTRA_PROJECT_ID, projectId)
            intent.putExtra(EXTRA_PROJECT_NAME, projectName)
            return intent
        }
    }
}
