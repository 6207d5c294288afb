/*
 * Shows the files queued for upload to a folder, lets the user remove entries and moves on to the
 * upload screen. The view model owns the file list and the navigation events. The activity renders
 * each List<File> emission and forwards add and remove clicks back to it. Choosing to add data
 * opens UploadDocumentsActivity in new-document mode for the folder id the view model supplies.
 */
package com.quarilor.ui.documents.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import com.quarilor.model.ListItem
import com.quarilor.databinding.ActivityUploadDocumentsOverviewBinding
import com.quarilor.ui.BaseActivity
import com.quarilor.ui.documents.list.UploadDocumentsOverviewAdapter
import com.quarilor.ui.documents.viewmodel.UploadDocumentsOverviewViewModel
import com.quarilor.util.decoration.ListDecorationHelper
import java.io.File

class UploadDocumentsOverviewActivity : BaseActivity<ActivityUploadDocumentsOverviewBinding>(ActivityUploadDocumentsOverviewBinding::class), UploadDocumentsOverviewAdapter.UploadDocumentsOverviewAdapterListener {

    private lateinit var viewModel: UploadDocumentsOverviewViewModel
    private lateinit var adapter: UploadDocumentsOverviewAdapter

    companion object {

        private const val EXTRA_FOLDER_ID = "folderId"

        fun getIntent(context: Context, folderId: Int?): Intent {
            return Intent(context, UploadDocumentsOverviewActivity::class.java).apply {
                // A null folderId is stored as a null extra, which getIntExtra in onCreate reads
                // back as the default 0.
                putExtra(EXTRA_FOLDER_ID, folderId)
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        val folderId = intent.getIntExtra(EXTRA_FOLDER_ID, 0)
        val factory = UploadDocumentsOverviewViewModel.Factory(folderId)
        viewModel = ViewModelProvider(this, factory)[UploadDocumentsOverviewViewModel::class.java]
        onViewModelReady(viewModel)
        // Delivery waits until the activity is started, so the adapter assigned below is ready
        // before the first list arrives.
        viewModel.documentsLiveData.observe(this, this::onDocumentsChanged)
        viewModel.navigationLiveData.observe(this, this::onNavigationRequested)

        setSupportActionBar(binding.toolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)

        adapter = UploadDocumentsOverviewAdapter(this)
        binding.listDocuments.layoutManager = LinearLayoutManager(this)
        binding.listDocuments.adapter = adapter
        binding.listDocuments.addItemDecoration(ListDecorationHelper.createUploadDocumentOverviewDecoration(this))

        binding.buttonAddData.setOnClickListener { viewModel.onStartAddingDataClicked() }
    }

    private fun onDocumentsChanged(documents: List<File>) {
        val items = mutableListOf<ListItem<*>>()
        // Every file gets view type 0, and each emission replaces the adapter's whole list, so an
        // empty list clears it.
        items.addAll(documents.map { ListItem(0, it) })
        adapter.setData(items)
    }

    private fun onNavigationRequested(navigation: UploadDocumentsOverviewViewModel.Navigation) {
        when (navigation) {
            is UploadDocumentsOverviewViewModel.Navigation.Close -> finish()
            is UploadDocumentsOverviewViewModel.Navigation.UploadDocuments -> {
                // isEditDocument = false opens the upload screen for new documents, and this
                // activity stays on the back stack because it does not finish here.
                startActivity(UploadDocumentsActivity.getIntent(this, isEditDocument = false, folderId = navigation.folderId))
            }
        }
    }

    override fun onRemoveClicked(file: File) {
        // The file is not removed locally; the list changes only when the view model emits an
        // updated one through onDocumentsChanged.
        viewModel.onRemoveDocumentClicked(file)
    }
}
