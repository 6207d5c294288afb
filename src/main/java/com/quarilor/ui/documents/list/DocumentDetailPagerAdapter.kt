/*
 * Supplies the three tabs of a document detail pager (info, annotations and tasks) from a
 * DocumentDetailsWrapper. setData compares the new details with the last stored ones, rebuilds
 * only the page fragments whose inputs changed, and then notifies the pager. Because
 * getItemPosition always returns POSITION_NONE, that notification makes the pager drop each shown
 * page and fetch it again from getItem, which hands back the cached fragment fields. getCount
 * stays 0 until the first setData stores details. Tab counters are read from the stored annotation
 * and task lists.
 */
package com.quarilor.ui.documents.list

import android.content.Context

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter
import androidx.viewpager.widget.PagerAdapter

import com.quarilor.R
import com.quarilor.extensions.TabCounterProvider
import com.quarilor.model.DocumentDetails
import com.quarilor.ui.documents.fragment.DocumentDetailInfoFragment
import com.quarilor.ui.documents.model.DocumentDetailsWrapper
import com.quarilor.ui.tasks.fragment.DocumentTasksFragment
import com.quarilor.ui.tileviewer.fragment.AnnotationListFragment

class DocumentDetailPagerAdapter(
    private val context: Context,
    fragmentManager: FragmentManager
) : FragmentStatePagerAdapter(fragmentManager, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT), TabCounterProvider {
    /**
     * Cached page fragments that getItem returns as they are; only setData replaces them.
     */
    private var infoFragment: Fragment? = null
    private var annotationsFragment: Fragment? = null
    private var tasksFragment: Fragment? = null

    /**
     * Last details applied, used by setData as the comparison base; null before the first setData,
     * which keeps getCount at 0.
     */
    private var details: DocumentDetails? = null

    /**
     * Recreates only the page fragments whose data changed and notifies the adapter if any did.
     */
    fun setData(detailsWrapper: DocumentDetailsWrapper) {
        // Set whenever any page fragment is replaced, so a call with equal data causes no redraw.
        var doNotify = false

        val documentDetails = detailsWrapper.documentDetails
        // An equal revision is treated as the same document, so the info page is rebuilt only if
        // the folders differ; a change only in statuses or link data with equal revision and
        // folders keeps the old info fragment.
        if (details?.revision == documentDetails.revision) {
            if (details?.folders != documentDetails.folders) {
                // the folders are different
                infoFragment = DocumentDetailInfoFragment.newInstance(
                    documentDetails.revision,
                    documentDetails.folders,
                    documentDetails.statuses,
                    documentDetails.repositoryLinkDatas
                )
                doNotify = true
            }
        } else {
            // it is another document
            infoFragment = DocumentDetailInfoFragment.newInstance(
                documentDetails.revision,
                documentDetails.folders,
                documentDetails.statuses,
                documentDetails.repositoryLinkDatas
            )
            doNotify = true
        }
        // != is Kotlin equals, so on the first call (stored details null) the page is built
        // whenever the new annotations are non-null.
        if (details?.annotations != documentDetails.annotations) {
            // the annotations are different
            annotationsFragment = AnnotationListFragment.newInstance(
                projectId = detailsWrapper.projectId,
                folderId = documentDetails.revision.folder.id,
                annotations = documentDetails.annotations,
                documentId = documentDetails.revision.id,
                documentName = documentDetails.revision.documentName,
                revisionId = documentDetails.revision.revisionId,
                revisionNumber = documentDetails.revision.revisionNumber,
                fileGuid = documentDetails.revision.fileGuid
            )
            doNotify = true
        }

        if (details?.tasks != documentDetails.tasks) {
            // the tasks are different
            tasksFragment = DocumentTasksFragment.newInstance(
                documentDetails.tasks,
                detailsWrapper.projectId,
                documentDetails.revision.id
            )
            doNotify = true
        }

        // Stored only after all comparisons, so each check above compares against the previous
        // call's details.
        details = detailsWrapper.documentDetails

        // if no data is set for a specific page, getItem(position) will throw an exception
        // in case the details are the same, do not update the tabs or notify the adapter
        if (doNotify) {
            // With POSITION_NONE, every page, unchanged ones included, is torn down and asked for
            // again through getItem.
            notifyDataSetChanged()
        }
    }

    override fun getCount(): Int {
        // Fixed three pages once details exist; none before, so the pager never asks getItem for
        // an unbuilt page at that point.
        return if (details != null) 3 else 0
    }

    /**
     * Throws if a page's fragment was never built, for example when setData did not create it.
     */
    override fun getItem(position: Int): Fragment {
        return when (position) {
            POSITION_INFO -> infoFragment
                ?: throw IllegalStateException("Document details must be provided for page $position.")
            POSITION_ANNOTATIONS -> annotationsFragment
                ?: throw IllegalStateException("Document details must be provided for page $position.")
            POSITION_TASKS -> tasksFragment
                ?: throw IllegalStateException("Document details must be provided for page $position.")
            else -> throw IllegalStateException("Unsupported position $position for document details pager")
        }
    }

    override fun getItemPosition(item: Any): Int {
        // through POSITION_NONE, fragments will be completely destroyed instead of re-used
        return PagerAdapter.POSITION_NONE
    }

    override fun getPageTitle(position: Int): CharSequence? {
        return when (position) {
            POSITION_INFO -> context.getString(R.string.documentDetail_labelTabInfo)
            POSITION_ANNOTATIONS -> context.getString(R.string.documentDetail_labelTabAnnotations)
            POSITION_TASKS -> context.getString(R.string.documentDetail_labelTabTasks)
            else -> null
        }
    }

    /**
     * The info tab has no counter; the others show list sizes, or null before any data is set.
     */
    override fun getPageCounter(position: Int): Int? {
        return when (position) {
            POSITION_ANNOTATIONS -> details?.annotations?.size
            POSITION_TASKS -> details?.tasks?.size
            else -> null
        }
    }

    /**
     * The constants give the tab order, and getItem, getPageTitle and getPageCounter all switch on
     * them.
     */
    companion object {
        private const val POSITION_INFO = 0
        private const val POSITION_ANNOTATIONS = 1
        private const val POSITION_TASKS = 2
    }
}
