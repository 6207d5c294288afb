/*
 * Lets the user pick one document for a given folder id and extension and hands it back to the
 * caller as an activity result. getIntent packs both values, and onCreate passes them to the view
 * model factory and observes its content and navigation streams. Adapter clicks go back to the
 * view model, which decides what happens. The activity only renders Content states and carries out
 * Navigation events, finishing with RESULT_OK and the chosen document, or finishing without a
 * result on close.
 */
package com.quarilor.ui.documents.activity

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.view.View
import androidx.lifecycle.ViewModelProvider
import com.quarilor.model.ListItem
import com.quarilor.R
import com.quarilor.databinding.ActivitySelectDocumentBinding
import com.quarilor.model.Document
import com.quarilor.ui.BaseActivity
import com.quarilor.ui.documents.list.SelectDocumentAdapter
import com.quarilor.ui.documents.viewmodel.SelectDocumentViewModel
import com.quarilor.util.decoration.ListDecorationHelper

class SelectDocumentActivity : BaseActivity<ActivitySelectDocumentBinding>(ActivitySelectDocumentBinding::class), SelectDocumentAdapter.SelectDocumentAdapterListener {

    private lateinit var viewModel: SelectDocumentViewModel
    private lateinit var adapter: SelectDocumentAdapter

    companion object {

        /**
         * Key under which the caller finds the picked document in the result Intent.
         */
        const val RESULT_DOCUMENT = "document"

        private const val EXTRA_FOLDER_ID = "folderId"
        private const val EXTRA_EXTENSION = "extension"

        fun getIntent(context: Context, folderId: Int, extension: String): Intent {
            return Intent(context, SelectDocumentActivity::class.java).apply {
                putExtra(EXTRA_FOLDER_ID, folderId)
                putExtra(EXTRA_EXTENSION, extension)
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        val folderId = intent.getIntExtra(EXTRA_FOLDER_ID, 0)
        // A missing extension extra becomes an empty string, so the factory never receives null.
        val extension = intent.getStringExtra(EXTRA_EXTENSION).orEmpty()
        val factory = SelectDocumentViewModel.Factory(folderId, extension)
        viewModel = ViewModelProvider(this, factory)[SelectDocumentViewModel::class.java]
        onViewModelReady(viewModel)
        // Observers are registered before the adapter is assigned below, which works because
        // LiveData delivers only once the activity is started, after onCreate has returned.
        viewModel.contentLiveData.observe(this, this::onContentChanged)
        viewModel.navigationLiveData.observe(this, this::onNavigationRequested)

        setSupportActionBar(binding.toolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        // Clears the toolbar title, since the title text is shown as the list's header item
        // instead.
        title = ""

        adapter = SelectDocumentAdapter(this)
        binding.listDocuments.adapter = adapter
        binding.listDocuments.addItemDecoration(ListDecorationHelper.createSelectDocumentDecoration(this))
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.menu_select_document, menu)
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return if (item.itemId == R.id.action_close) {
            viewModel.onCloseClicked()
            return true
        } else super.onOptionsItemSelected(item)
    }

    override fun onDocumentClicked(document: Document) {
        viewModel.onDocumentClicked(document)
    }

    override fun onLoadingChanged(isLoading: Boolean) {
        binding.viewLoading.root.visibility = if (isLoading) View.VISIBLE else View.GONE
    }

    private fun onContentChanged(content: SelectDocumentViewModel.Content) {
        binding.textViewEmpty.visibility = if (content is SelectDocumentViewModel.Content.Empty) View.VISIBLE else View.GONE
        binding.textViewError.visibility = if (content is SelectDocumentViewModel.Content.Error) View.VISIBLE else View.GONE
        // Exactly one of the three views shows for Empty, Error or Data, and any other Content
        // hides all three; the list keeps its last data while hidden.
        binding.listDocuments.visibility = if (content !is SelectDocumentViewModel.Content.Data) View.GONE else View.VISIBLE

        if (content is SelectDocumentViewModel.Content.Data) {
            // View type 2 is the title header, 1 a document row
            val listItems = mutableListOf<ListItem<*>>()
            listItems.add(ListItem(2, getString(R.string.selectDocumentForRevision_title)))
            // For example, three documents give four items: the header at position 0, then
            // document rows at positions 1 to 3.
            listItems.addAll(content.documents.map { ListItem(1, it) })
            adapter.setData(listItems)
        }
    }

    private fun onNavigationRequested(navigation: SelectDocumentViewModel.Navigation) {
        when (navigation) {
            is SelectDocumentViewModel.Navigation.Close -> finish()
            is SelectDocumentViewModel.Navigation.CloseWithResult -> {
                // Close finishes without setResult, so the caller gets the default cancelled
                // result; only this branch returns RESULT_OK with the document extra.
                val result = Intent().putExtra(RESULT_DOCUMENT, navigation.selectedDocument)
                setResult(Activity.RESULT_OK, result)
                finish()
            }
        }
    }
}
