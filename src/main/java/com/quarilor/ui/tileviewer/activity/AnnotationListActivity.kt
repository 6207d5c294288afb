/*
 * Hosts an AnnotationListFragment that lists a set of annotations, with a toolbar title that
 * depends on an optional page index. getIntent packs the values into extras, and onCreate unpacks
 * them and hands them straight to AnnotationListFragment.newInstance. The activity keeps no state
 * of its own; everything goes through the intent into the fragment.
 */
package com.quarilor.ui.tileviewer.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.quarilor.R
import com.quarilor.databinding.ActivityAnnotationListBinding
import com.quarilor.model.AnnotationWrapper
import com.quarilor.ui.BaseActivity
import com.quarilor.ui.tileviewer.fragment.AnnotationListFragment

/**
 * Declares no fields. Every value lives only in the intent extras and the fragment's arguments.
 */
class AnnotationListActivity : BaseActivity<ActivityAnnotationListBinding>(
    ActivityAnnotationListBinding::class) {

    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        val projectId = intent.getIntExtra(EXTRA_PROJECT_ID, 0)
        val folderId = intent.getIntExtra(EXTRA_FOLDER_ID, 0)
        // -1 is the "no page" value, and it matches getIntent's default. Any other value is
        // treated as a zero-based page index.
        val pageIndex = intent.getIntExtra(EXTRA_PAGE_INDEX, -1)
        // A missing list becomes an empty ArrayList, so the fragment always receives a non-null
        // list.
        val annotations = intent.getParcelableArrayListExtra<AnnotationWrapper>(EXTRA_ANNOTATIONS) ?: ArrayList()
        val documentId = intent.getIntExtra(EXTRA_DOCUMENT_ID, 0)
        val documentName = intent.getStringExtra(EXTRA_DOCUMENT_NAME)
        val documentRevisionId = intent.getIntExtra(EXTRA_DOCUMENT_REVISION_ID, 0)
        // Falls back to revision 1, like the detail screen does.
        val revisionNumber = intent.getIntExtra(EXTRA_REVISION_NUMBER, 1)
        val fileGuid = intent.getStringExtra(EXTRA_FILE_GUID)

        setSupportActionBar(binding.toolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        // The page index is zero-based but shown one-based. For example, pageIndex 2 produces the
        // page title with "3", while -1 produces the general list title.
        title = if(pageIndex == -1)
            getString(R.string.annotationList_title)
            else
                getString( R.string.annotationList_titlePage,(pageIndex + 1).toString())

        // pageIndex is passed through unchanged, so the fragment sees -1 when no page was given.
        val fragment = AnnotationListFragment.newInstance(projectId,
                                                          folderId,
                                                          annotations,
                                                          documentId,
                                                          documentName,
                                                          documentRevisionId,
                                                          revisionNumber,
                                                          fileGuid,
                                                          pageIndex)

        // Runs on every creation, including recreation with a saved state. The hosted fragment is
        // therefore always replaced by a new instance built from the intent's extras.
        supportFragmentManager.beginTransaction().replace(binding.layoutContent.id, fragment).commit()
    }

    /**
     * These keys must match between getIntent and onCreate. A mismatch silently yields the
     * defaults read in onCreate.
     */
    companion object {
        private const val EXTRA_PROJECT_ID = "projectId"
        private const val EXTRA_FOLDER_ID = "folderId"
        private const val EXTRA_PAGE_INDEX = "pageIndex"
        private const val EXTRA_ANNOTATIONS = "annotations"
        private const val EXTRA_DOCUMENT_ID = "documentId"
        private const val EXTRA_DOCUMENT_NAME = "documentName"
        private const val EXTRA_DOCUMENT_REVISION_ID = "documentRevisionId"
        private const val EXTRA_REVISION_NUMBER = "revisionNumber"
        private const val EXTRA_FILE_GUID = "fileGuid"

        /**
         * Leaving pageIndex at its default of -1 opens the list with the general title rather than
         * a page-specific one.
         */
        fun getIntent(context: Context,
                              projectId: Int,
                              folderId: Int,
                              annotations: List<AnnotationWrapper>,
                              documentId: Int,
                              documentName: String?,
                              revisionId: Int,
                              revisionNumber: Int,
                              fileGuid: String?,
                              pageIndex: Int = -1
                     ): Intent {
            val intent = Intent(context, AnnotationListActivity::class.java)
            intent.putExtra(EXTRA_PROJECT_ID, projectId)
            intent.putExtra(EXTRA_FOLDER_ID, folderId)
            intent.putExtra(EXTRA_PAGE_INDEX, pageIndex)
            // The list is copied into a java.util.ArrayList because putParcelableArrayListExtra
            // accepts only an ArrayList of Parcelable items.
            intent.putParcelableArrayListExtra(EXTRA_ANNOTATIONS, java.util.ArrayList(annotations))
            intent.putExtra(EXTRA_DOCUMENT_ID, documentId)
            intent.putExtra(EXTRA_DOCUMENT_NAME, documentName)
            // The revisionId parameter is stored under the documentRevisionId key, which onCreate
            // reads back as documentRevisionId.
            intent.putExtra(EXTRA_DOCUMENT_REVISION_ID, revisionId)
            intent.putExtra(EXTRA_REVISION_NUMBER, revisionNumber)
            intent.putExtra(EXTRA_FILE_GUID, fileGuid)

            return intent
        }
    }
}
