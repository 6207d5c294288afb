/*
 * Shows the details of a single annotation: its author's name and avatar, its subject, body and
 * creation date. getIntent packs the caller's values into extras, and onCreate reads them back
 * into fields. onViewClicked later forwards those fields, together with the annotation's id, to
 * DocumentViewerActivity. The fields are filled only in onCreate, so the View button's handler
 * relies on onCreate having run first. The View button is visible only for annotations of type
 * AnnotationDocument.
 */
package com.quarilor.ui.tileviewer.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import com.quarilor.databinding.ActivityAnnotationDetailBinding
import com.quarilor.datamanager.DataManager
import com.quarilor.extensions.formatToDateTime
import com.quarilor.images.ImageLoader
import com.quarilor.model.AnnotationDocument
import com.quarilor.model.AnnotationWrapper
import com.quarilor.ui.BaseActivity

class AnnotationDetailActivity : BaseActivity<ActivityAnnotationDetailBinding>(
    ActivityAnnotationDetailBinding::class) {

    /**
     * Assigned in onCreate before any click listener exists. If the extra is missing, onCreate
     * throws, so this field is never read uninitialized.
     */
    private lateinit var annotationWrapper: AnnotationWrapper
    /**
     * Each id falls back to 0 when its extra is absent. An id of 0 is passed on to the viewer
     * unchanged.
     */
    private var projectId = 0
    private var folderId = 0
    private var documentId = 0
    private var documentName: String? = null
    private var documentRevisionId = 0
    /**
     * Keeps the same fallback of 1 that onCreate uses when the intent carries no revision number.
     */
    private var revisionNumber = 1
    private var fileGuid: String? = null

    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Missing extras yield 0 here rather than failing. Only the annotation is treated as
        // mandatory.
        intent.getIntExtra(EXTRA_PROJECT_ID, 0).also { projectId = it }
        intent.getIntExtra(EXTRA_FOLDER_ID, 0).also { folderId = it }
        val annotation: AnnotationWrapper? = intent.getParcelableExtra(EXTRA_ANNOTATION)
        // A missing annotation fails fast with IllegalStateException, before the toolbar or any
        // view is bound. The screen is therefore never shown with empty data.
        if (annotation == null) {
            throw IllegalStateException("An annotation must be provided for this screen.")
        } else {
            annotationWrapper = annotation
        }
        // These document values are not displayed on this screen. They are held only so
        // onViewClicked can pass them to the document viewer.
        documentId = intent.getIntExtra(EXTRA_DOCUMENT_ID, 0)
        documentName = intent.getStringExtra(EXTRA_DOCUMENT_NAME)
        documentRevisionId = intent.getIntExtra(EXTRA_DOCUMENT_REVISION_ID, 0)
        revisionNumber = intent.getIntExtra(EXTRA_REVISION_NUMBER, 1)
        fileGuid = intent.getStringExtra(EXTRA_FILE_GUID)


        // Reads from the local value, which is smart-cast to non-null after the check above. This
        // gives the same object as annotationWrapper.
        val annotationObj = annotation.annotation

        setSupportActionBar(binding.toolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        // The subject appears both as the activity title and in textViewSubject below.
        title = annotationObj.annotationSubject

        // Only an AnnotationDocument makes the button VISIBLE. For every other type it is GONE, so
        // it cannot be tapped even though the listener below is still attached.
        val showViewButton = annotationWrapper.annotation is AnnotationDocument

        binding.buttonView.visibility = if(showViewButton) View.VISIBLE else View.GONE
        binding.buttonView.setOnClickListener { onViewClicked() }

        binding.textViewUserName.text = annotationObj.annotationAuthor.name
        binding.textViewSubject.text = annotationObj.annotationSubject
        binding.textViewBody.text = annotationObj.annotationBody
        // The raw creation date is turned into display text by the formatToDateTime extension.
        binding.textViewDate.text = annotationObj.annotationCreateDate.formatToDateTime()

        // The avatar URL is built by DataManager from the author's id, then loaded into a circular
        // image.
        ImageLoader.loadCircleImage(binding.imageViewAvatar,
                                    DataManager.getUserImageUrl(annotationObj.annotationAuthor.id))
    }


    /**
     * Builds the viewer intent from the fields stored in onCreate plus this annotation's id. If a
     * field's extra was absent, its fallback value is passed along.
     */
    private fun onViewClicked() {
        val showAnnotation = annotationWrapper.annotation

        startActivity(DocumentViewerActivity.getIntent(
            this,
            projectId,
            folderId,
            documentId,
            documentName,
            documentRevisionId,
            revisionNumber,
            fileGuid,
            showAnnotation.annotationId))
    }

    /**
     * Each key must match between getIntent and onCreate. Renaming one side alone would make
     * onCreate fall back to defaults, or throw for the annotation.
     */
    companion object {
        private const val EXTRA_PROJECT_ID = "projectId"
        private const val EXTRA_FOLDER_ID = "folderId"
        private const val EXTRA_ANNOTATION = "annotation"
        private const val EXTRA_DOCUMENT_ID = "documentId"
        private const val EXTRA_DOCUMENT_NAME = "documentName"
        private const val EXTRA_DOCUMENT_REVISION_ID = "documentRevisionId"
        private const val EXTRA_REVISION_NUMBER = "revisionNumber"
        private const val EXTRA_FILE_GUID = "fileGuid"

        /**
         * Gets an intent that will open the annotation detail screen for the given
         * annotation. The button to view the associated document is only shown when the
         * annotation is an [AnnotationDocument].
         *
         * @param context      The context to open the detail screen from.
         * @param projectId    The project the annotation exists in.
         * @param folderId     The folder the associated document exists in.
         * @param annotation   The annotation to show data for.
         * @param documentId   The document associated with this annotation.
         * @param documentName The name of the associated document.
         * @return The intent that will open the annotation detail screen.
         */
        fun getIntent(
            context: Context,
            projectId: Int,
            folderId: Int,
            annotation: AnnotationWrapper,
            documentId: Int,
            documentName: String?,
            revisionId: Int,
            revisionNumber: Int,
            fileGuid: String?
                     ): Intent {
            val intent = Intent(context, AnnotationDetailActivity::class.java)
            intent.putExtra(EXTRA_PROJECT_ID, projectId)
            intent.putExtra(EXTRA_FOLDER_ID, folderId)
            intent.putExtra(EXTRA_ANNOTATION, annotation)
            intent.putExtra(EXTRA_DOCUMENT_ID, documentId)
            intent.putExtra(EXTRA_DOCUMENT_NAME, documentName)
            // The revisionId parameter is stored under the documentRevisionId key. onCreate reads
            // that key back into documentRevisionId.
            intent.putExtra(EXTRA_DOCUMENT_REVISION_ID, revisionId)
            intent.putExtra(EXTRA_REVISION_NUMBER, revisionNumber)
            intent.putExtra(EXTRA_FILE_GUID, fileGuid)

            return intent
        }
    }
}
