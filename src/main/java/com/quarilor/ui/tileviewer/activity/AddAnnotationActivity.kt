package com.quarilor.ui.tileviewer.activity

import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Rect
import android.os.Bundle
import android.text.InputType
import android.util.Base64
import android.util.Base64InputStream
import android.view.View
import com.quarilor.R
import com.quarilor.api.exceptions.LoggedOutException
import com.quarilor.databinding.ActivityAddAnnotationBinding
import com.quarilor.datamanager.DataManager
import com.quarilor.model.DocumentPage
import com.quarilor.ui.BaseActivity
import com.quarilor.ui.tileviewer.fragment.AddAnnotationInputBottomSheetFragment
import com.quarilor.util.LogoutErrorDialog
import com.moagrius.tileview.TileView
import com.moagrius.tileview.plugins.LowFidelityBackgroundPlugin
import com.moagrius.widget.ScalingScrollView
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import java.io.ByteArrayInputStream
import java.io.File
import java.io.InputStream
import kotlin.math.max
import kotlin.math.min

class AddAnnotationActivity : BaseActivity<ActivityAddAnnotationBinding>(
    ActivityAddAnnotationBinding::class),
    AddAnnotationInputBottomSheetFragment.AddAnnotationInputListener {

    companion object {

        private const val EXTRA_DOCUMENT_ID = "documentId"
        private const val EXTRA_DOCUMENT_VIEW_INDEX = "documentViewIndex"
        private const val EXTRA_DOCUMENT_VIEW_ID = "documentViewId"
        private const val EXTRA_PAGE_INDEX = "pageIndex"
        private const val EXTRA_DOCUMENT_REVISION_ID = "documentRevisionId"
        private const val EXTRA_DOCUMENT_UPLOAD_DATE = "documentUploadDate"
        private const val EXTRA_INITIAL_SCALE = "initialScale"
        private const val EXTRA_INITIAL_SCROLL_X = "initialScrollX"
        private const val EXTRA_INITIAL_SCROLL_Y = "initialScrollY"
        private const val EXTRA_PREFERRED_X = "preferredX"
        private const val EXTRA_PREFERRED_Y = "preferredY"

        /**
         * Used when the preferred position is not known. In that case the shape is shown at its default location.
         */
        private const val PREFERRED_POSITION_UNKNOWN = -1

        /**
         * The maximum scale allowed on the tile view.
         */
        private const val TILEVIEW_MAX_SCALE = 2.0f

        /**
         * Use this method to create a new intent, to check which values are expected to be passed as extra data
         * to this activity.
         *
         *
         * @param context                  used to create the intent
         * @param documentId               to identify the document which will be viewed.
         * @param documentViewIndex        to determine if a specific document view should be rendered.
         * @param documentViewId           to identify a specific view
         * @param pageIndex                to identify the page on which we want to add the annotation.
         * @param revisionId               to identify the current viewing revision.
         * @param uploadDate               used when retrieving a document revision.
         * @param initialScale             the tile view scale to restore.
         * @param initialScrollX           the tile view horizontal scroll position to restore.
         * @param initialScrollY           the tile view vertical scroll position to restore.
         * @param preferredX               (Optional) this represents the center of the shape.
         * @param preferredY               (Optional) this represents the center of the shape.
         */
        fun getIntent(context: Context,
                      documentId: Int,
                      documentViewIndex: Int,
                      documentViewId: Int,
                      pageIndex: Int,
                      revisionId: Int,
                      uploadDate: Long,
                      initialScale: Float,
                      initialScrollX: Int,
                      initialScrollY: Int,
                      preferredX: Int? = null,
                      preferredY: Int? = null): Intent {
            return Intent(context, AddAnnotationActivity::class.java).apply {
                putExtra(EXTRA_DOCUMENT_ID, documentId)
                putExtra(EXTRA_DOCUMENT_VIEW_INDEX, documentViewIndex)
                putExtra(EXTRA_DOCUMENT_VIEW_ID, documentViewId)
                putExtra(EXTRA_PAGE_INDEX, pageIndex)
                putExtra(EXTRA_DOCUMENT_REVISION_ID, revisionId)
                putExtra(EXTRA_DOCUMENT_UPLOAD_DATE, uploadDate)
                putExtra(EXTRA_INITIAL_SCALE, initialScale)
                putExtra(EXTRA_INITIAL_SCROLL_X, initialScrollX)
                putExtra(EXTRA_INITIAL_SCROLL_Y, initialScrollY)
                // -1 stands for "no position", so a real preferred coordinate of -1 cannot be
                // passed through.
                putExtra(EXTRA_PREFERRED_X, preferredX ?: PREFERRED_POSITION_UNKNOWN)
                putExtra(EXTRA_PREFERRED_Y, preferredY ?: PREFERRED_POSITION_UNKNOWN)
            }
        }

    }

    private var documentId: Int = 0
    private var documentViewIndex: Int = 0
    private var documentViewId: Int = 0
    private var pageIndex: Int = 0
    private var documentRevisionId: Int = 0
    private var uploadDate: Long = 0
    private var initialScale: Float = 0f
    private var initialScrollX: Int = 0
    private var initialScrollY: Int = 0
    private var preferredX: Int = 0
    private var preferredY: Int = 0

    /**
     * This represents a bottom sheet used for user input. [AddAnnotationActivity] handles the states and bridges the corresponding data.
     */
    private val bottomSheet = AddAnnotationInputBottomSheetFragment.newInstance()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        documentId = intent.getIntExtra(EXTRA_DOCUMENT_ID, 0)
        documentViewIndex = intent.getIntExtra(EXTRA_DOCUMENT_VIEW_INDEX, 0)
        documentViewId = intent.getIntExtra(EXTRA_DOCUMENT_VIEW_ID, 0)
        pageIndex = intent.getIntExtra(EXTRA_PAGE_INDEX, 0)
        documentRevisionId = intent.getIntExtra(EXTRA_DOCUMENT_REVISION_ID, 0)
        uploadDate = intent.getLongExtra(EXTRA_DOCUMENT_UPLOAD_DATE, 0)
        initialScale = intent.getFloatExtra(EXTRA_INITIAL_SCALE, 0f)
        initialScrollX = intent.getIntExtra(EXTRA_INITIAL_SCROLL_X, 0)
        initialScrollY = intent.getIntExtra(EXTRA_INITIAL_SCROLL_Y, 0)
        // With no extra present this reads 0, which counts as a real position. Intents built by
        // getIntent always carry -1 for an absent value.
        preferredX = intent.getIntExtra(EXTRA_PREFERRED_X, 0)
        preferredY = intent.getIntExtra(EXTRA_PREFERRED_Y, 0)

        binding.buttonClose.setOnClickListener {
            // It closes the add annotation screen
            this.onCloseClicked()
        }

        // Subject edit text represents an interaction triggered for adding subject and description
        binding.editTextSubject.inputType = InputType.TYPE_NULL
        binding.editTextSubject.setOnClickListener {
            this.onSubjectClicked()
        }

        // Draggable view is hidden until the tile view is ready, to avoid showing it at its initial position
        binding.viewShapeOverlay.visibility = View.INVISIBLE

        getDocumentPage()
    }

    private fun getDocumentPage() {
        val disposable = DataManager.getDocumentPage(documentId,
            documentRevisionId,
            0,
            documentViewIndex,
            pageIndex,
            uploadDate)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(this::onDocumentPageLoaded, this::onDocumentPageError)

        addDisposable(disposable)
    }

    private fun onDocumentPageLoaded(documentPage: DocumentPage) {
        // Zoom level 0 gives the full document size. An empty zoomLevels list would throw here.
        setupTileView(documentPage.zoomLevels.size,
            documentPage.zoomLevels[0].width,
            documentPage.zoomLevels[0].height,
            documentPage.background)
    }

    private fun onDocumentPageError(throwable: Throwable) {
        if (throwable is LoggedOutException) {
            LogoutErrorDialog.show(this)
        } else {
            // On failure the content and the overlay are hidden, so the user cannot place a shape
            // on an empty page.
            binding.groupContent.visibility = View.GONE
            binding.viewShapeOverlay.visibility = View.GONE
            binding.textViewError.visibility = View.VISIBLE
        }
    }

    private fun setupTileView(
        zoomLevels: Int,
        documentWidth: Int,
        documentHeight: Int,
        backgroundImage: Bitmap) {

        val builder = TileView.Builder(binding.tileView)
            .setSize(documentWidth, documentHeight)
            .installPlugin(LowFidelityBackgroundPlugin(backgroundImage))

        for (i in 0 until zoomLevels) {
            // The level index is stored as the zoom data and handed back to the stream provider as
            // the zoom factor.
            builder.defineZoomLevel(i, i)
        }

        // The zoom level data defined above is passed back as the last argument of the stream provider.
        builder.setStreamProvider { column, row, _, zoomLevel ->
            getTileInputStream(column, row, zoomLevel as Int)
        }.addReadyListener {
            onTileViewReady()
        }.build()
    }

    private fun onTileViewReady() {

        binding.tileView.setMinimumScaleMode(ScalingScrollView.MinimumScaleMode.CONTAIN)
        // A minimum of 0 leaves the lower bound to the CONTAIN mode, so the page cannot be zoomed
        // out past fitting the view.
        binding.tileView.setScaleLimits(0f, TILEVIEW_MAX_SCALE)

        // Scale and scroll are restored in a post so they are applied after the plugin and limit
        // changes above, not during the ready callback.
        binding.tileView.post {
            binding.tileView.scale = this.initialScale
            binding.tileView.scrollTo(this.initialScrollX, this.initialScrollY)

            // Both coordinates must be known; when either equals PREFERRED_POSITION_UNKNOWN the
            // overlay stays where it is.
            if (preferredX != PREFERRED_POSITION_UNKNOWN && preferredY != PREFERRED_POSITION_UNKNOWN) {
                // A second post lets the scale and scroll set above take effect before they are
                // read back for the conversion.
                binding.tileView.post {
                    //  The tile view X and Y values are affected by the existence of a container and its size
                    //  as well as the current scrolling values.
                    val centerX: Float =
                        (preferredX.toFloat() * binding.tileView.scale) + binding.tileView.container.x - binding.tileView.scrollX
                    val centerY: Float =
                        (preferredY.toFloat() * binding.tileView.scale) + binding.tileView.container.y - binding.tileView.scrollY
                    binding.viewShapeOverlay.setShapeCenter(centerX.toInt(), centerY.toInt())
                    binding.viewShapeOverlay.visibility = View.VISIBLE
                }
            } else {
                // When the preferred location is unknown, just show the draggable view in the default location.
                binding.viewShapeOverlay.visibility = View.VISIBLE
            }
        }
    }

    /**
     * Runs on the tile view's loader thread and blocks on the network, which keeps this call out
     * of the main thread. Any failure returns null, so the tile is left empty rather than
     * crashing. A logout, whether raised directly or wrapped by blockingGet, is shown on the UI
     * thread.
     */
    private fun getTileInputStream(column: Int, row: Int, zoomFactor: Int): InputStream? {
        var inputStream: InputStream? = null

        try {
            val base64Tile = DataManager.getBase64Tile(documentId,
                documentRevisionId,
                documentViewIndex,
                pageIndex,
                column,
                row,
                zoomFactor,
                uploadDate)
                .blockingGet()

            val encodedTileBytes = base64Tile.toByteArray()
            // The tile is decoded lazily while the tile view reads the stream.
            inputStream = Base64InputStream(ByteArrayInputStream(encodedTileBytes), Base64.DEFAULT)

        } catch (e: Exception) {
            // blockingGet can wrap a checked exception in a RuntimeException, so the cause is
            // checked as well.
            if (e is LoggedOutException ||
                e is RuntimeException && e.cause is LoggedOutException) {
                // The dialog needs the main thread, while this method runs on a worker.
                runOnUiThread {
                    LogoutErrorDialog.show(this)
                }
            }
        }

        return inputStream
    }

    private fun onSubjectClicked() {
        // Subject and description come from the same interaction, so this interaction can be used to update both states.
        bottomSheet.show(supportFragmentManager, null)
    }

    private fun onCloseClicked() {
        finish()
    }

    private fun addAnnotation(
        subject: String, description: String, shapeX: Int, shapeY: Int, shapeWidth: Int,
        shapeHeight: Int, attachments: List<File>) {

        // The loading view stays until the request finishes either way, which blocks a second send
        // meanwhile.
        binding.viewLoading.root.visibility = View.VISIBLE

        val disposable = DataManager.addAnnotation(documentRevisionId,
            documentViewId,
            pageIndex,
            subject,
            description,
            0,
            shapeX,
            shapeY,
            shapeWidth,
            shapeHeight,
            attachments)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(this::onAnnotationAdded, this::onAnnotationAddError)

        addDisposable(disposable)
    }

    private fun onAnnotationAdded() {
        binding.viewLoading.root.visibility = View.GONE
        finish()
    }

    private fun onAnnotationAddError(throwable: Throwable) {
        binding.viewLoading.root.visibility = View.GONE

        if (throwable is LoggedOutException) {
            LogoutErrorDialog.show(this)
        } else {
            showToast(R.string.addAnnotation_errorAdd)
        }
    }

    override fun onSubjectEdited(subject: String) {
        binding.editTextSubject.setText(subject)
    }

    override fun onSendClicked(
        subject: String, description: String, attachments: List<File>) {

        // These undo the conversion done in onTileViewReady. Adding the view-space shape edge and
        // dividing by the scale gives a document coordinate, so the container offset is subtracted
        // here where it was added there.
        val currentTileX: Float = binding.tileView.scrollX.toFloat() - binding.tileView.container.x
        val currentTileY: Float = binding.tileView.scrollY.toFloat() - binding.tileView.container.y
        val currentTileScale: Float = binding.tileView.scale

        // Draggable view represents the draggable shape from which we take the size and the position.
        val shapeLocation: Rect = binding.viewShapeOverlay.getShapePosition()

        // The unscaled content endpoint represents the document unscaled width and height in which the
        // annotation shape location and dimensions are represented.
        val unscaledWidthLimiter: Float = binding.tileView.unscaledContentWidth
        val unscaledHeightLimiter: Float = binding.tileView.unscaledContentHeight

        // Use x,y values for the top left of the new annotation shape.
        val actualAnnotationX: Int =
            max(0f, min(unscaledWidthLimiter, (currentTileX + shapeLocation.left) / currentTileScale)).toInt()
        val actualAnnotationY: Int =
            max(0f, min(unscaledHeightLimiter, (currentTileY + shapeLocation.top) / currentTileScale)).toInt()

        // Use a width, height for size, same as above use the same scaling to calculate the potential
        // shape bottom right.
        val actualAnnotationEndX: Int =
            max(0f, min(unscaledWidthLimiter, (currentTileX + shapeLocation.right) / currentTileScale)).toInt()
        val actualAnnotationEndY: Int =
            max(0f, min(unscaledHeightLimiter, (currentTileY + shapeLocation.bottom) / currentTileScale)).toInt()

        // The shape must have visible width and height, otherwise it could not exist in the actual document.
        if (actualAnnotationX == actualAnnotationEndX || actualAnnotationY == actualAnnotationEndY) {
            showToast(R.string.addAnnotation_errorInvalidShape)
            return
        }

        // The width and height sent are the clamped extents, not the on-screen shape size.
        addAnnotation(subject,
            description,
            actualAnnotationX.toInt(),
            actualAnnotationY.toInt(),
            (actualAnnotationEndX - actualAnnotationX),
            (actualAnnotationEndY - actualAnnotationY),
            attachments)
    }

}
