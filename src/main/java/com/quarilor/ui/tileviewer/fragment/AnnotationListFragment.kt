/*
 * Shows a list of annotations passed in as fragment arguments, grouped under headers, and opens
 * the detail screen when one is tapped. newInstance packs every value into the argument bundle.
 * onViewCreated reads them back into fields, attaches an AnnotationAdapter and hands the
 * annotations to showAnnotations, which flattens them into header rows and annotation rows. The
 * project, folder, document and revision fields are not used for display; onAnnotationClicked only
 * forwards them to AnnotationDetailActivity.
 */
package com.quarilor.ui.tileviewer.fragment

import android.os.Bundle
import android.view.View

import com.quarilor.model.ListItem

import com.quarilor.databinding.FragmentAnnotationListBinding
import com.quarilor.model.AnnotationDocument
import com.quarilor.model.AnnotationPdf
import com.quarilor.model.AnnotationWrapper
import com.quarilor.ui.BaseFragment
import com.quarilor.ui.tileviewer.activity.AnnotationDetailActivity
import com.quarilor.ui.tileviewer.list.AnnotationAdapter
import com.quarilor.ui.tileviewer.model.AnnotationHeader
import com.quarilor.ui.tileviewer.model.AnnotationListItem
import com.quarilor.ui.tileviewer.model.AnnotationsAllListItem
import com.quarilor.util.PaddingDecoration

class AnnotationListFragment :
    BaseFragment<FragmentAnnotationListBinding>(FragmentAnnotationListBinding::class),
    AnnotationAdapter.AnnotationClickListener {

    /**
     * Assigned in onViewCreated before showAnnotations runs, so showAnnotations must not be called
     * earlier.
     */
    private lateinit var annotationAdapter: AnnotationAdapter
    private var projectId = 0
    private var folderId = 0
    private var documentId = 0
    /**
     * Starts at 1, the same fallback onViewCreated uses when the argument is missing.
     */
    private var revisionNumber = 1
    private var documentRevisionId = 0
    private var documentName: String? = null
    private var fileGuid: String? = null

    companion object {

        private const val PROJECT_ID = "projectId"
        private const val EXTRA_FOLDER_ID = "folderId"
        private const val EXTRA_PAGE_INDEX = "pageIndex"
        private const val EXTRA_ANNOTATIONS = "annotations"
        private const val EXTRA_DOCUMENT_NAME = "documentName"
        private const val EXTRA_DOCUMENT_ID = "documentId"
        private const val EXTRA_DOCUMENT_REVISION_ID = "documentRevisionId"
        private const val EXTRA_REVISION_NUMBER = "revisionNumber"
        private const val EXTRA_FILE_GUID = "fileGuid"

        /**
         * Builds the fragment with all its inputs in the arguments bundle, so the values are
         * restored with the fragment rather than held in constructor fields; pageIndex defaults to
         * -1.
         */
        fun newInstance(
            projectId: Int,
            folderId: Int,
            annotations: List<AnnotationWrapper>,
            documentId: Int,
            documentName: String?,
            revisionId: Int,
            revisionNumber: Int,
            fileGuid: String?,
            pageIndex: Int = -1
        ): AnnotationListFragment {
            return AnnotationListFragment().apply {
                arguments = Bundle().apply {
                    putInt(PROJECT_ID, projectId)
                    putInt(EXTRA_FOLDER_ID, folderId)
                    putInt(EXTRA_PAGE_INDEX, pageIndex)
                    // putParcelableArrayList only accepts an ArrayList, so the incoming List is
                    // copied into one.
                    putParcelableArrayList(EXTRA_ANNOTATIONS, ArrayList(annotations))
                    putInt(EXTRA_DOCUMENT_ID, documentId)
                    putString(EXTRA_DOCUMENT_NAME, documentName)
                    putInt(EXTRA_DOCUMENT_REVISION_ID, revisionId)
                    putInt(EXTRA_REVISION_NUMBER, revisionNumber)
                    putString(EXTRA_FILE_GUID, fileGuid)
                }
            }
        }
    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Bundle.getInt returns 0 for a missing key, and the elvis covers a null arguments bundle,
        // so both cases yield 0.
        projectId = arguments?.getInt(PROJECT_ID) ?: 0
        folderId = arguments?.getInt(EXTRA_FOLDER_ID) ?: 0
        val currentPageIndex = arguments?.getInt(EXTRA_PAGE_INDEX, -1) ?: -1
        val currentAnnotations = arguments?.getParcelableArrayList<AnnotationWrapper>(EXTRA_ANNOTATIONS) ?: arrayListOf()

        documentId = arguments?.getInt(EXTRA_DOCUMENT_ID) ?: 0
        documentName = arguments?.getString(EXTRA_DOCUMENT_NAME)
        documentRevisionId = arguments?.getInt(EXTRA_DOCUMENT_REVISION_ID) ?: 0
        // An explicit default of 1 is passed here, unlike the other ints, so a missing revision
        // number stays at 1 rather than 0.
        revisionNumber = arguments?.getInt(EXTRA_REVISION_NUMBER, 1) ?: 1
        fileGuid = arguments?.getString(EXTRA_FILE_GUID)

        annotationAdapter = AnnotationAdapter(this)
        binding.recyclerViewAnnotations.adapter = annotationAdapter
        binding.recyclerViewAnnotations.addItemDecoration(PaddingDecoration(view.context))

        showAnnotations(currentAnnotations)
    }

    /**
     * Walks the annotations in the given order and inserts a header row before an annotation
     * whenever its grouping key differs from the previous header's key. For example, document
     * annotations on (view 5, page 1), (view 5, page 1), (view 5, page 2) give header, annotation,
     * annotation, header, annotation.
     */
    private fun showAnnotations(annotations: List<AnnotationWrapper>) {
        val list = mutableListOf<ListItem<*>>()

        // A header is inserted whenever the document view or page changes
        var lastPage = 0
        var lastDocumentView = 0
        annotations.forEach { item ->
            when (val annotationItem = item.annotation) {
                is AnnotationDocument -> {
                    // For document annotations, a header is added when either the document view or
                    // the page changes, and both trackers are updated.
                    if (item.annotation.documentViewId != lastDocumentView || item.annotation.page != lastPage) {
                        lastDocumentView = item.annotation.documentViewId
                        lastPage = item.annotation.page
                        list.add(
                            ListItem(AnnotationAdapter.VIEWTYPE_HEADER, AnnotationHeader(item.documentViewName, item.annotation.page))
                        )
                    }
                }
                is AnnotationPdf -> {
                    // For PDF annotations only the page is compared, and lastDocumentView is left
                    // unchanged.
                    if (annotationItem.page != lastPage) {
                        lastPage = annotationItem.page
                        list.add(
                            ListItem(AnnotationAdapter.VIEWTYPE_HEADER, AnnotationHeader(item.documentViewName, annotationItem.page))
                        )
                    }
                }
            }

            // Every wrapper gets exactly one annotation row, whichever branch ran. A wrapper whose
            // annotation is neither type gets no header.
            list.add(
                ListItem(AnnotationAdapter.VIEWTYPE_ANNOTATION, AnnotationListItem(item))
            )

        }

        // Replaces the adapter's contents with the newly built list.
        annotationAdapter.setData(list)

        // The list is empty only when no annotations were passed, and in that case the empty-state
        // text is shown.
        binding.textViewEmpty.visibility = if (list.isNotEmpty()) View.GONE else View.VISIBLE

    }

    /**
     * Nothing happens if the fragment has no context, for example after it has been detached.
     * Otherwise the detail screen receives the clicked wrapper together with the document values
     * read from the arguments.
     */
    override fun onAnnotationClicked(item: AnnotationListItem) {
        context?.let {
            startActivity(
                AnnotationDetailActivity.getIntent(
                    it,
                    projectId,
                    folderId,
                    item.annotation,
                    documentId,
                    documentName,
                    documentRevisionId,
                    revisionNumber,
                    fileGuid
                )
            )
        }
    }

    override fun onViewAllClicked(item: AnnotationsAllListItem) {
    }

}
