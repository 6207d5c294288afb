package com.quarilor.ui.documents.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import androidx.fragment.app.Fragment
import com.quarilor.R
import com.quarilor.databinding.ActivityFolderBinding
import com.quarilor.model.Folder
import com.quarilor.ui.BaseActivity
import com.quarilor.ui.documents.fragment.FolderFragment
import com.quarilor.ui.documents.interfaces.FolderClickListener

class FolderActivity : BaseActivity<ActivityFolderBinding> (
    ActivityFolderBinding::class
), FolderClickListener {

    companion object {

        private const val EXTRA_PROJECT_ID = "projectId"
        private const val EXTRA_FOLDER_ID = "folderId"
        private const val EXTRA_FOLDER_NAME = "folderName"

        fun getIntent(
            context: Context,
            projectId: Int,
            folderId: Int,
            folderName: String
        ): Intent {
            return Intent(context, FolderActivity::class.java).apply {
                putExtra(EXTRA_PROJECT_ID, projectId)
                putExtra(EXTRA_FOLDER_ID, folderId)
                putExtra(EXTRA_FOLDER_NAME, folderName)
            }
        }

    }

    /**
     * These ids are kept as fields because onFolderClicked needs projectId to build fragments for
     * nested folders.
     */
    private var projectId = 0

    private var folderId = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        projectId = intent.getIntExtra(EXTRA_PROJECT_ID, 0)
        folderId = intent.getIntExtra(EXTRA_FOLDER_ID, 0)
        // Missing extras fall back to 0 and to an empty title.
        val folderName = intent.getStringExtra(EXTRA_FOLDER_NAME) ?: ""

        setSupportActionBar(binding.toolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)

        if (savedInstanceState == null) {
            addRootFragment(
                fragment = FolderFragment.newInstance(
                    projectId = projectId,
                    folderId = folderId,
                    showToolbarShadow = false,
                    searchAllowed = false
                ),
                title = folderName
            )
        } else {
            setTitle(supportFragmentManager.findFragmentById(binding.layoutContent.id)?.tag)
        }
    }

    override fun onBackPressed() {
        // An empty back stack means only the root folder is shown, so back leaves the activity.
        // Otherwise it returns one nested folder.
        if (supportFragmentManager.backStackEntryCount == 0) {
            super.onBackPressed()
        } else {
            showPreviousFragment()
        }
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.menu_folder_standalone, menu)
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return if (item.itemId == R.id.action_close) {
            onCloseClicked()
            true
        } else {
            super.onOptionsItemSelected(item)
        }
    }

    /**
     * Adds the [fragment] to the root of the fragment manager (only at the start when no fragment has been yet added
     * to the fragment manager).
     * @param fragment  The [fragment] that we want to add to the root level.
     */
    private fun addRootFragment(
        fragment: Fragment,
        title: String
    ) {
        // Replace is used without a back stack entry, so the root can never be popped. The tag is
        // the title, which showPreviousFragment reads back when restoring the toolbar title.
        supportFragmentManager
            .beginTransaction()
            .replace(binding.layoutContent.id, fragment, title)
            .commit()
        setTitle(title)
    }

    /**
     * Adds the [fragment] on top of the current fragment manager back stack (so that a back press will display the
     * current fragment).
     * @param fragment   The [fragment] that we want to add on top of the fragment manager.
     * @param title The name of the fragment.
     */
    private fun addFragmentOnTop(
        fragment: Fragment,
        title: String
    ) {
        supportFragmentManager
            .beginTransaction()
            .setCustomAnimations(
                android.R.anim.fade_in, android.R.anim.fade_out,
                android.R.anim.fade_in, android.R.anim.fade_out
            )
            .apply {
                // The parent is hidden, not replaced, so it keeps its view and state. Popping the
                // entry reverses both the hide and the add.
                val currentFragment = supportFragmentManager.findFragmentById(binding.layoutContent.id)
                if (currentFragment != null) {
                    hide(currentFragment)
                }
                add(binding.layoutContent.id, fragment, title)
                addToBackStack(null)
                commit()
            }
        setTitle(title)
    }

    /**
     * Due to the fact that we have a back stack that handles all the previous fragments, we now show the last
     * fragment in the back stack.
     */
    private fun showPreviousFragment() {
        // The immediate pop runs synchronously, so findFragmentById already returns the fragment
        // now on top. A fragment without a tag leaves the title null.
        supportFragmentManager.popBackStackImmediate()
        setTitle(supportFragmentManager.findFragmentById(binding.layoutContent.id)?.tag)
    }

    private fun onCloseClicked() {
        // Close ends the whole activity, however many folders deep the user is.
        finish()
    }

    override fun onFolderClicked(folder: Folder) {
        addFragmentOnTop(
            fragment = FolderFragment.newInstance(
                projectId = projectId,
                folderId = folder.id,
                showToolbarShadow = true,
                searchAllowed = false
            ),
            title = folder.name
        )
    }

}
