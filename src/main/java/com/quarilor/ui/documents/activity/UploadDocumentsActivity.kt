/*
 * Runs a screen for uploading or editing documents one at a time. onCreate reads the launch
 * extras, builds UploadDocumentsViewModel through its factory, and then only mirrors the view
 * model's LiveData onto the screen: the toolbar title, button visibility and enabled state, the
 * name preview, dialogs and toasts, closing, and which document fragment is shown. Button,
 * toolbar, menu and back presses, plus the fragment's apply-to-all callback, go straight back to
 * the view model, which holds all the state. Document fragments sit in fragmentContainer, each
 * tagged with its document index and added to the back stack under that tag, so an earlier
 * document can be brought back by popping instead of being created again.
 */
package com.quarilor.ui.documents.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.view.View
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import com.quarilor.R
import com.quarilor.databinding.ActivityUploadDocumentsBinding
import com.quarilor.ui.BaseActivity
import com.quarilor.ui.documents.fragment.UploadDocumentFragment
import com.quarilor.ui.documents.viewmodel.UploadDocumentsViewModel
import com.quarilor.ui.documents.viewmodel.UploadDocumentsViewModel.FragmentState
import com.quarilor.ui.documents.viewmodel.UploadDocumentsViewModel.FragmentStateWrapper
import com.quarilor.ui.documents.viewmodel.UploadDocumentsViewModel.Message
import com.quarilor.ui.documents.viewmodel.UploadDocumentsViewModel.NamePreview
import com.quarilor.ui.documents.viewmodel.UploadDocumentsViewModel.Navigation

/**
 * Implements UploadDocumentFragmentListener so the hosted UploadDocumentFragment can report
 * apply-to-all clicks, which onApplyToAllUploadsClicked passes on to the view model.
 */
class UploadDocumentsActivity : BaseActivity<ActivityUploadDocumentsBinding>(ActivityUploadDocumentsBinding::class), UploadDocumentFragment.UploadDocumentFragmentListener {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        val isEditDocument = intent.getBooleanExtra(EXTRA_IS_EDIT_DOCUMENT, false)
        // getIntent passes these values as nullable Ints, which Kotlin sends to the Serializable
        // overload of putExtra, so they are read back with getSerializableExtra. An extra that is
        // missing or null becomes null here.
        val folderId = intent.getSerializableExtra(EXTRA_FOLDER_ID) as? Int
        val documentId = intent.getSerializableExtra(EXTRA_DOCUMENT_ID) as? Int
        val revisionNumber = intent.getSerializableExtra(EXTRA_REVISION_NUMBER) as? Int
        val viewModelFactory = UploadDocumentsViewModel.Factory(isEditDocument, folderId, documentId, revisionNumber)
        // ViewModelProvider returns the existing view model after a configuration change, so the
        // factory arguments only take effect on the first creation.
        viewModel = ViewModelProvider(this, viewModelFactory).get(UploadDocumentsViewModel::class.java)
        this@UploadDocumentsActivity.onViewModelReady(viewModel)

        // Every observer uses the activity as lifecycle owner, so updates arrive only while the
        // activity is started, and the latest value is delivered again after recreation.
        viewModel.isEditDocumentLiveData.observe(
            this@UploadDocumentsActivity
        ) { isEditDocument: Boolean ->
            this@UploadDocumentsActivity.onIsEditDocumentChanged(
                isEditDocument
            )
        }
        viewModel.showFragmentLiveData.observe(
            this@UploadDocumentsActivity
        ) { fragmentState ->
            this@UploadDocumentsActivity.onShowFragment(
                fragmentState
            )
        }

        viewModel.uploadDocumentButtonVisibleLiveData.observe(
            this@UploadDocumentsActivity
        ) { isVisible: Boolean -> this@UploadDocumentsActivity.onUploadDocumentButtonVisibleChanged(isVisible) }
        viewModel.uploadDocumentButtonEnabledLiveData.observe(
            this@UploadDocumentsActivity
        ) { isEnabled: Boolean -> this@UploadDocumentsActivity.onUploadDocumentButtonEnabledChanged(isEnabled) }
        viewModel.uploadAllButtonVisibleLiveData.observe(
            this@UploadDocumentsActivity
        ) { isVisible: Boolean -> this@UploadDocumentsActivity.onUploadAllButtonVisibleChanged(isVisible) }
        viewModel.uploadAllButtonEnabledLiveData.observe(
            this@UploadDocumentsActivity
        ) { isEnabled: Boolean -> this@UploadDocumentsActivity.onUploadAllButtonEnabledChanged(isEnabled) }
        // This second upload-all button has its own visibility and enabled streams, but its click
        // calls the same onUploadAllClicked as buttonUploadAll.
        viewModel.uploadAllDocumentsButtonVisibleLiveData.observe(this) {
            onUploadAllDocumentsButtonVisibleChanged(it)
        }
        viewModel.uploadAllDocumentsButtonEnabledLiveData.observe(this) {
            onUploadAllDocumentsButtonEnabledChanged(it)
        }
        viewModel.nextDocumentButtonVisibleLiveData.observe(
            this@UploadDocumentsActivity
        ) { isVisible: Boolean -> this@UploadDocumentsActivity.onNextDocumentButtonVisibleChanged(isVisible) }
        viewModel.nextDocumentButtonEnabledLiveData.observe(
            this@UploadDocumentsActivity
        ) { isEnabled: Boolean -> this@UploadDocumentsActivity.onNextDocumentButtonEnabledChanged(isEnabled) }
        viewModel.saveDocumentButtonVisibleLiveData.observe(
            this@UploadDocumentsActivity
        ) { isVisible: Boolean -> this@UploadDocumentsActivity.onSaveDocumentButtonVisibleChanged(isVisible) }
        viewModel.saveDocumentButtonEnabledLiveData.observe(
            this@UploadDocumentsActivity
        ) { isEnabled: Boolean -> this@UploadDocumentsActivity.onSaveDocumentButtonEnabledChanged(isEnabled) }
        viewModel.messageLiveData.observe(
            this@UploadDocumentsActivity
        ) { message -> this@UploadDocumentsActivity.onMessageChanged(message) }
        viewModel.navigationLiveData.observe(
            this@UploadDocumentsActivity
        ) { navigation -> this@UploadDocumentsActivity.onNavigationRequested(navigation) }
        viewModel.renameLiveData.observe(this@UploadDocumentsActivity) { onNamePreviewChanged(it) }

        this@UploadDocumentsActivity.setSupportActionBar(binding.toolbar)
        this@UploadDocumentsActivity.supportActionBar?.setDisplayHomeAsUpEnabled(true)

        // The toolbar up arrow tells only the view model. It does not call super.onBackPressed, so
        // it leaves the fragment back stack as it is.
        binding.toolbar.setNavigationOnClickListener { viewModel.onBackPressed() }
        binding.buttonUploadDocument.setOnClickListener { viewModel.onUploadDocumentClicked() }
        binding.buttonUploadAll.setOnClickListener { viewModel.onUploadAllClicked() }
        binding.buttonUploadAllDocuments.setOnClickListener { viewModel.onUploadAllClicked() }
        binding.buttonNextDocument.setOnClickListener { viewModel.onNextDocumentClicked() }
        binding.buttonSaveDocument.setOnClickListener { viewModel.onSaveDocumentClicked() }
    }

    override fun onBackPressed() {
        // super runs first, so the top back-stack entry is popped, or the activity finishes if the
        // stack is empty, before the view model hears of the back press.
        super.onBackPressed()
        viewModel.onBackPressed()
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        this@UploadDocumentsActivity.menuInflater.inflate(R.menu.menu_upload_documents, menu)
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // Only action_close is handled here. Any other item falls through to the default handling.
        return when (item.itemId) {
            R.id.action_close -> {
                viewModel.onCloseClicked()
                true
            }
            else -> {
                super.onOptionsItemSelected(item)
            }
        }
    }

    override fun onLoadingChanged(isLoading: Boolean) {
        // Overrides the BaseActivity hook so the loading overlay in the layout is shown or hidden.
        binding.viewLoading.root.visibility = if (isLoading) View.VISIBLE else View.GONE
    }

    private fun onIsEditDocumentChanged(isEditDocument: Boolean) {
        // takeIf gives null when not editing, so the title is cleared in that case instead of
        // showing the edit title.
        this@UploadDocumentsActivity.supportActionBar?.title = this@UploadDocumentsActivity.getString(R.string.folder_editTitle)
            .takeIf { isEditDocument }
    }

    private fun onShowFragment(fragmentStateWrapper: FragmentStateWrapper) {
        // FragmentStateWrapper carries the fragment state along with the isPrevious and isNext
        // flags. The flags only affect animations, when a new fragment is added.
        when (val fragmentState: FragmentState = fragmentStateWrapper.fragmentState) {
            is FragmentState.DocumentFragmentState -> {
                // The tag is the document index as text, for example index 2 gives "2".
                // replaceFragment uses the same string as the back-stack entry name.
                val tag = "${fragmentState.documentIndex}"
                if (supportFragmentManager.findFragmentByTag(tag) != null) {
                    // With flags 0 the pop is not inclusive: it removes only the entries above the
                    // one named by the tag, so that document's fragment ends up on top again
                    // without a duplicate.
                    supportFragmentManager.popBackStack(tag, 0)
                } else {
                    // No fragment exists yet for this index, so a new one is created from the
                    // state's edit flag, index and folder id.
                    this@UploadDocumentsActivity.replaceFragment(
                        UploadDocumentFragment.newInstance(
                            fragmentState.isEditDocument,
                            fragmentState.documentIndex,
                            fragmentState.folderId
                        ),
                        tag,
                        fragmentStateWrapper.isPrevious,
                        fragmentStateWrapper.isNext
                    )
                }
            }
        }
    }

    private fun onUploadDocumentButtonVisibleChanged(isVisible: Boolean) {
        binding.buttonUploadDocument.visibility = if (isVisible) View.VISIBLE else View.GONE
    }

    private fun onUploadDocumentButtonEnabledChanged(isEnabled: Boolean) {
        binding.buttonUploadDocument.isEnabled = isEnabled
    }

    private fun onUploadAllButtonVisibleChanged(isVisible: Boolean) {
        binding.buttonUploadAll.visibility = if (isVisible) View.VISIBLE else View.GONE
    }

    private fun onUploadAllButtonEnabledChanged(isEnabled: Boolean) {
        binding.buttonUploadAll.isEnabled = isEnabled
    }

    private fun onUploadAllDocumentsButtonVisibleChanged(isVisible: Boolean) {
        binding.buttonUploadAllDocuments.visibility = if (isVisible) View.VISIBLE else View.GONE
    }

    private fun onUploadAllDocumentsButtonEnabledChanged(isEnabled: Boolean) {
        binding.buttonUploadAllDocuments.isEnabled = isEnabled
    }

    private fun onNextDocumentButtonVisibleChanged(isVisible: Boolean) {
        binding.buttonNextDocument.visibility = if (isVisible) View.VISIBLE else View.GONE
    }

    private fun onNextDocumentButtonEnabledChanged(isEnabled: Boolean) {
        binding.buttonNextDocument.isEnabled = isEnabled
    }

    private fun onSaveDocumentButtonVisibleChanged(isVisible: Boolean) {
        binding.buttonSaveDocument.visibility = if (isVisible) View.VISIBLE else View.GONE
    }

    private fun onSaveDocumentButtonEnabledChanged(isEnabled: Boolean) {
        binding.buttonSaveDocument.isEnabled = isEnabled
    }

    private fun onMessageChanged(message: Message) {
        when (message) {
            is Message.AddDocumentError -> {
                // A title appears only for multi-document uploads. For example, documentNumber 2
                // and documentCount 5 put "2/5" into the title string, while a single upload gives
                // a null title.
                AlertDialog.Builder(this@UploadDocumentsActivity)
                        .setTitle(
                            this@UploadDocumentsActivity.getString(R.string.documents_addDocumentError_multiUpload_title, "${message.documentNumber}/${message.documentCount}")
                                .takeIf { message.documentCount > 1 }
                        )
                        .setMessage(
                            message.message
                                    ?: this@UploadDocumentsActivity.getString(R.string.documents_addDocumentError)
                        )
                        .setPositiveButton(R.string.general_ok, null)
                        .create()
                        .show()
            }
            is Message.ApplyAllSuccess -> {
                this@UploadDocumentsActivity.showToast(R.string.editDocument_applyAll_success_label)
            }
            is Message.InvalidFields -> {
                this@UploadDocumentsActivity.showToast(R.string.metadata_error_invalidFields)
            }
            is Message.InvalidFieldsApplyAll -> {
                this@UploadDocumentsActivity.showToast(R.string.editDocument_applyAll_validationError_label)
            }
            is Message.UnsupportedFields -> {
                // Both the OK button and cancelling the dialog call onUnsupportedFieldsConfirmed,
                // so the view model gets the same signal however the dialog is dismissed.
                val alertDialog = AlertDialog.Builder(this)
                    .setTitle(R.string.metadata_error_unsupportedFields_title)
                    .setMessage(R.string.metadata_error_unsupportedFields_message)
                    .setPositiveButton(R.string.general_ok) { _, _ ->
                        viewModel.onUnsupportedFieldsConfirmed()
                    }
                    .setOnCancelListener { viewModel.onUnsupportedFieldsConfirmed() }
                    .create()

                alertDialog.show()
            }
        }
    }

    private fun onNavigationRequested(navigation: Navigation) {
        when (navigation) {
            is Navigation.Close -> {
                // Close is the only navigation case, and it just finishes the activity.
                finish()
            }
        }
    }

    private fun onNamePreviewChanged(namePreview: NamePreview?) {
        // Each part of the preview controls its own views, and a null preview hides them all. The
        // rename label and the rename text share one check on generatedName, so they are shown or
        // hidden together.
        binding.textViewRenameLabel.visibility =
            if (namePreview?.generatedName != null) View.VISIBLE else View.GONE
        binding.textViewRename.visibility =
            if (namePreview?.generatedName != null) View.VISIBLE else View.GONE
        binding.textViewRename.text = namePreview?.generatedName

        binding.textViewRevisionName.visibility =
            if (namePreview?.revisionName != null) View.VISIBLE else View.GONE
        binding.textViewRevisionName.text = namePreview?.revisionName

        binding.textViewRevisionVersion.visibility =
                if (namePreview?.revisionVersion != null) View.VISIBLE else View.GONE
        binding.textViewRevisionVersion.text = namePreview?.revisionVersion
    }

    private fun replaceFragment(fragment: Fragment, fragmentTag: String, isPrevious: Boolean, isNext: Boolean) {
        val fragmentTransaction = this@UploadDocumentsActivity.supportFragmentManager.beginTransaction()
        // isNext is checked before isPrevious, so if both are true the next-document animations
        // are used. The four arguments are enter, exit, popEnter and popExit: the last two play
        // when this entry is later popped.
        if (isNext) {
            fragmentTransaction.setCustomAnimations(
                R.anim.enter_from_left,
                R.anim.exit_to_right,
                R.anim.enter_from_right,
                R.anim.exit_to_left
            )
        } else if (isPrevious) {
            fragmentTransaction.setCustomAnimations(
                R.anim.enter_from_right,
                R.anim.exit_to_left,
                R.anim.enter_from_left,
                R.anim.exit_to_right
            )
        } else {
            // When neither flag is set, the new fragment has no enter animation and no pop-exit
            // animation, and only the outgoing fragment slides.
            fragmentTransaction.setCustomAnimations(
                0,
                R.anim.exit_to_left,
                R.anim.enter_from_left,
                0
            )
        }
        fragmentTransaction.replace(R.id.fragmentContainer, fragment, fragmentTag)
        // The back-stack name matches the fragment tag, which lets onShowFragment find the entry
        // again with popBackStack(tag, 0).
        fragmentTransaction.addToBackStack(fragmentTag)
        // commit runs asynchronously, so findFragmentByTag may not see this fragment until the
        // transaction has run.
        fragmentTransaction.commit()
    }

    override fun onApplyToAllUploadsClicked() {
        // Forwarded unchanged. The view model decides what applying to all uploads means and
        // reports the result through messageLiveData.
        viewModel.onApplyToAllUploadsClicked()
    }

    /**
     * Assigned in onCreate before any observer or click listener is registered. Reading it earlier
     * would throw because it is lateinit.
     */
    private lateinit var viewModel: UploadDocumentsViewModel

    companion object {
        /**
         * The id parameters default to null, so a caller can give only the ones it has. They are
         * stored under the keys below and read back in onCreate.
         */
        fun getIntent(context: Context, isEditDocument: Boolean, folderId: Int? = null, documentId: Int? = null, revisionNumber: Int? = null): Intent {
            return Intent(context, UploadDocumentsActivity::class.java)
                .putExtra(EXTRA_IS_EDIT_DOCUMENT, isEditDocument)
                .putExtra(EXTRA_FOLDER_ID, folderId)
                .putExtra(EXTRA_DOCUMENT_ID, documentId)
                .putExtra(EXTRA_REVISION_NUMBER, revisionNumber)
        }

        /**
         * These keys are shared by getIntent and onCreate, so a key changed in one place must
         * match in the other.
         */
        private const val EXTRA_IS_EDIT_DOCUMENT: String = "isEditDocument"
        private const val EXTRA_FOLDER_ID: String = "folderId"
        private const val EXTRA_DOCUMENT_ID: String = "documentId"
        private const val EXTRA_REVISION_NUMBER: String = "revisionNumber"
    }
}
