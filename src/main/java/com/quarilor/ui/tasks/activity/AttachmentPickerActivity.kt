/*
 * Hosts a folder browser for choosing attachments, with AttachmentPickerViewModel driving all
 * navigation. The activity forwards folder clicks, back presses and attach clicks to the view
 * model. The view model answers through observed LiveData: it pushes or pops a content fragment
 * for each folder, updates the attach button's label and enabled state, and closes the screen with
 * or without a result. The view model is created and observed in onCreate, before any of these
 * callbacks use it.
 */
package com.quarilor.ui.tasks.activity

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.core.view.isVisible
import com.quarilor.R
import com.quarilor.databinding.ActivityAttachmentPickerBinding
import com.quarilor.model.Folder
import com.quarilor.ui.BaseActivity
import com.quarilor.ui.tasks.fragment.AttachmentPickerContentFragment
import com.quarilor.ui.tasks.viewmodel.AttachmentPickerViewModel
import androidx.lifecycle.ViewModelProvider

class AttachmentPickerActivity : BaseActivity<ActivityAttachmentPickerBinding>(ActivityAttachmentPickerBinding::class), AttachmentPickerContentFragment.AttachmentPickerContentListener {

    private lateinit var viewModel: AttachmentPickerViewModel

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setSupportActionBar(binding.toolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)

        // This falls back to 0 when the extra is absent.
        val projectId = intent.getIntExtra(EXTRA_PROJECT_ID, 0)

        viewModel = ViewModelProvider(this, AttachmentPickerViewModel.Factory(projectId)).get(AttachmentPickerViewModel::class.java)
        viewModel.addFragmentLiveData.observe(this) { onAddFragment(it) }
        viewModel.popFragmentLiveData.observe(this) { onPopFragment(it) }
        viewModel.attachmentsCountLiveData.observe(this) { onAttachmentsCountChanged(it) }
        viewModel.attachmentsButtonEnabledLiveData.observe(this) { onAttachmentsButtonEnabledChanged(it) }
        viewModel.navigationLiveData.observe(this) { onNavigationChanged(it) }
        onViewModelReady(viewModel)

        binding.buttonAttach.setOnClickListener {
            viewModel.onAttachClicked()
        }
    }

    override fun onBackPressed() {
        // The view model receives the current back stack depth to decide what happens. Because
        // super is not called, the default back behaviour does not run here.
        viewModel.onBackPressed(supportFragmentManager.backStackEntryCount)
    }

    override fun onLoadingChanged(isLoading: Boolean) {
        binding.viewLoading.root.isVisible = isLoading
    }

    /**
     * With a null folder, the title falls back to the project browser string and a null folder id
     * is passed to the fragment.
     */
    private fun onAddFragment(fragmentData: AttachmentPickerViewModel.FragmentData) {
        val folder = fragmentData.folder
        val title = folder?.name ?: getString(R.string.projectBrowser_title)
        val fragment = AttachmentPickerContentFragment.newInstance(fragmentData.projectId, folder?.id)
        supportActionBar?.title = title

        // The current fragment is hidden rather than replaced, so it stays underneath. The title
        // doubles as the fragment tag so onPopFragment can restore it.
        supportFragmentManager.beginTransaction()
            .setCustomAnimations(android.R.anim.fade_in, android.R.anim.fade_out, android.R.anim.fade_in, android.R.anim.fade_out)
            .apply { supportFragmentManager.findFragmentById(binding.layoutContent.id)?.let { hide(it) } }
            .add(binding.layoutContent.id, fragment, title)
            .addToBackStack(null)
            .commit()
    }

    private fun onPopFragment(backstackEntryCount: Int) {
        // This pops synchronously so that findFragmentById below already returns the newly exposed
        // fragment. A passed count of 1 uses the fixed browser title instead of that fragment's
        // tag.
        supportFragmentManager.popBackStackImmediate()
        supportActionBar?.title = when (backstackEntryCount) {
            1 -> getString(R.string.projectBrowser_title)
            else -> supportFragmentManager.findFragmentById(binding.layoutContent.id)?.tag
        }
    }

    private fun onAttachmentsCountChanged(count: Int) {
        binding.buttonAttach.text = when (count) {
            // Zero gets its own string. Otherwise count is passed twice, once to pick the plural
            // form and once as the format argument.
            0 -> getString(R.string.projectBrowser_attachButton_noSelection)
            else -> resources.getQuantityString(R.plurals.projectBrowser_attachButton, count, count)
        }
    }

    private fun onAttachmentsButtonEnabledChanged(isEnabled: Boolean) {
        binding.buttonAttach.isEnabled = isEnabled
    }

    private fun onNavigationChanged(navigation: AttachmentPickerViewModel.Navigation) {
        when (navigation) {
            is AttachmentPickerViewModel.Navigation.Close -> finish()
            is AttachmentPickerViewModel.Navigation.CloseWithResult -> {
                // Only this branch sets RESULT_OK with the documents; Close finishes without
                // setting a result.
                val intent = Intent().putParcelableArrayListExtra(RESULT_ATTACHMENT_DOCUMENTS, navigation.attachmentDocuments)
                setResult(Activity.RESULT_OK, intent)
                finish()
            }
        }
    }

    override fun onFolderClicked(folder: Folder) {
        viewModel.onFolderClicked(folder)
    }

    companion object {
        const val RESULT_ATTACHMENT_DOCUMENTS = "attachmentDocuments"
        private const val EXTRA_PROJECT_ID = "projectId"
        fun getIntent(context: Context, projectId: Int) = Intent(context, AttachmentPickerActivity::class.java).apply {
            putExtra(EXTRA_PROJECT_ID, projectId)
        }
    }
}
