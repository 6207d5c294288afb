/*
 * Drives a paged document viewer. It loads one document revision, picks a starting view and page,
 * then loads that page and hands the tile viewer a setup whose stream provider fetches base64
 * tiles on demand. The current view and page indices start at -1. The first successful document
 * load sets them, from the initially focused annotation if it is found, or to 0 and 0. Later page
 * clicks, view clicks and annotation selections change them, and each change reloads the page list
 * and the page. The annotation list always holds only the current page's annotations, re-read from
 * the loaded document after each load.
 */
package com.quarilor.ui.tileviewer.viewmodel

import android.graphics.Bitmap
import android.os.Handler
import android.os.Looper
import android.util.Base64InputStream
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.quarilor.api.exceptions.DocumentDeletedException
import com.quarilor.api.exceptions.UnknownException
import com.quarilor.datamanager.DataManager
import com.quarilor.model.AnnotationDocument
import com.quarilor.model.AnnotationWrapper
import com.quarilor.model.DocumentContents
import com.quarilor.ui.BaseViewModel
import com.quarilor.ui.tileviewer.model.DocumentViewListItem
import com.quarilor.ui.tileviewer.model.PageListItem
import com.quarilor.util.PreferencesHelper
import com.quarilor.util.SingleLiveEvent
import com.moagrius.tileview.io.StreamProvider
import io.reactivex.disposables.Disposable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import java.io.ByteArrayInputStream
import java.io.InputStream

/**
 * Holds the state for one viewer screen. An initialFocusedAnnotationId of 0 means no annotation is
 * focused when the first page loads. documentName is replaced by the name from the loaded
 * document.
 */
class TileViewerViewModel(
    private val projectId: Int,
    private val folderId: Int,
    private val documentId: Int,
    private var documentName: String?,
    private val documentRevisionId: Int,
    private val revisionNumber: Int,
    private val fileGuid: String?,
    private var initialFocusedAnnotationId: Int,
) : BaseViewModel() {

    /**
     * Emitted once per successful page load, after tileViewerVisible has been set to true.
     */
    private val tileViewerSetupMutableLiveData = MutableLiveData<TileViewerSetup>()
    val tileViewerSetupLiveData: LiveData<TileViewerSetup> = tileViewerSetupMutableLiveData
    private val annotationCountMutableLiveData = MutableLiveData<Int>()
    val annotationCountLiveData: LiveData<Int> = annotationCountMutableLiveData
    private val annotationsMutableLiveData = MutableLiveData<List<AnnotationWrapper>>()
    val annotationsLiveData: LiveData<List<AnnotationWrapper>> = annotationsMutableLiveData
    /**
     * Set to true only when the document request fails with UnknownException, and never reset to
     * false afterwards.
     */
    private val documentErrorVisibleMutableLiveData = MutableLiveData(false)
    val documentErrorVisibleLiveData: LiveData<Boolean> = documentErrorVisibleMutableLiveData
    /**
     * Set when a page request fails with UnknownException, and cleared again by the next
     * successful page load.
     */
    private val pageErrorVisibleMutableLiveData = MutableLiveData(false)
    val pageErrorVisibleLiveData: LiveData<Boolean> = pageErrorVisibleMutableLiveData

    private val navigationMutableLiveData = SingleLiveEvent<Navigation>()
    val navigationLiveData: LiveData<Navigation> = navigationMutableLiveData

    /**
     * Receives null whenever focusOnAnnotation finds no matching annotation on the current page.
     */
    private val focusedAnnotationMutableLiveData = SingleLiveEvent<AnnotationWrapper?>()
    val focusedAnnotationLiveData: LiveData<AnnotationWrapper?> = focusedAnnotationMutableLiveData

    /**
     * Carries the same value as the focused annotation, but as a plain MutableLiveData that keeps
     * the latest value.
     */
    private val frontAnnotationMutableLiveData = MutableLiveData<AnnotationWrapper?>()
    val frontAnnotationLiveData: LiveData<AnnotationWrapper?> = frontAnnotationMutableLiveData


    /**
     * True while the annotation sheet is expanded or annotations are enabled; see
     * updateAnnotationsVisible.
     */
    private val annotationsVisibleMutableLiveData = MutableLiveData<Boolean>()
    val annotationsVisibleLiveData: LiveData<Boolean> = annotationsVisibleMutableLiveData

    /**
     * Hidden while the annotation sheet is expanded, because the annotations are then shown
     * regardless of the toggle.
     */
    private val annotationToggleVisibleMutableLiveData = MutableLiveData(true)
    val annotationToggleVisibleLiveData: LiveData<Boolean> = annotationToggleVisibleMutableLiveData

    private val pageListMutableLiveData = MutableLiveData<List<PageListItem>>()
    val pageListLiveData: LiveData<List<PageListItem>> = pageListMutableLiveData

    private val documentViewListMutableLiveData = MutableLiveData<List<DocumentViewListItem>>()
    val documentViewListLiveData: LiveData<List<DocumentViewListItem>> =
        documentViewListMutableLiveData

    private val documentViewListVisibleMutableLiveData = MutableLiveData(false)
    val documentViewListVisibleLiveData: LiveData<Boolean> = documentViewListVisibleMutableLiveData

    private val tileViewerVisibleMutableLiveData = MutableLiveData(false)
    val tileViewerVisibleLiveData: LiveData<Boolean> =
        tileViewerVisibleMutableLiveData
    private val notPreviewableVisibleMutableLiveData = MutableLiveData(false)
    val notPreviewableVisibleLiveData: LiveData<Boolean> =
        notPreviewableVisibleMutableLiveData
    private val processingVisibleMutableLiveData = MutableLiveData(false)
    val processingVisibleLiveData: LiveData<Boolean> =
        processingVisibleMutableLiveData
    private val documentDetailsVisibleMutableLiveData = MutableLiveData(false)
    val documentDetailsVisibleLiveData: LiveData<Boolean> =
        documentDetailsVisibleMutableLiveData

    private val messageMutableLiveData = SingleLiveEvent<Message?>()
    val messageLiveData: LiveData<Message?> = messageMutableLiveData

    /**
     * Position 0 means no selection, and the annotation at list index k sits at position k + 1.
     * onAnnotationListPositionSelected uses the same mapping in reverse.
     */
    private val annotationListSelectedPositionMutableLiveData = MutableLiveData<Int>()
    val annotationListSelectedPositionLiveData: LiveData<Int> =
        annotationListSelectedPositionMutableLiveData

    private val openAnnotationSheetMutableLiveData = SingleLiveEvent<Unit>()
    val openAnnotationSheetLiveData: LiveData<Unit> = openAnnotationSheetMutableLiveData

    /**
     * Visible only when the selected position is above 0, that is, when some annotation on the
     * page is focused.
     */
    private val beginOfAnnotationListButtonVisibleMutableLiveData =
        MutableLiveData(false)
    val beginOfAnnotationListButtonVisibleLiveData: LiveData<Boolean> =
        beginOfAnnotationListButtonVisibleMutableLiveData

    /**
     * Both indices stay at -1 until the first document load picks a page, and updateAnnotations
     * emits nothing while either one is -1.
     */
    private var currentDocumentViewIndex = -1
    private var currentPage = -1
    /**
     * Annotations of the current view and page only, not of the whole document.
     */
    private var annotations: List<AnnotationWrapper> = emptyList()
    private var document: DocumentContents? = null
    /**
     * Lets only the first successful document load choose the starting view and page.
     */
    private var initialPageSelected = false
    /**
     * Makes initialFocusedAnnotationId apply to one page load only; onAnnotationToFocusSelected
     * resets it to request another focus.
     */
    private var initialAnnotationFocusDone = false
    /**
     * Kept apart from the other disposables so that a new page request can cancel an older one
     * still in flight.
     */
    private var pageDisposable: Disposable? = null

    /**
     * Last viewport reported by the viewer, forwarded as the starting viewport when adding an
     * annotation.
     */
    private var scrollX = 0
    private var scrollY = 0
    private var scale = 1f

    private var annotationsEnabled = false
    private var annotationSheetExpanded = false

    /**
     * The preference is read before updateAnnotationsVisible so that the first emitted visibility
     * reflects it. The document load then starts at once.
     */
    init {
        annotationsEnabled = PreferencesHelper.isAnnotationsEnabled()
        updateAnnotationsVisible()
        getDocument()
    }

    /**
     * Id 0 serves as "no annotation". Unless an annotation actually has id 0, this clears the
     * focus, sets the list position to 0 and hides this button.
     */
    fun onBeginOfAnnotationListClicked() {
        focusOnAnnotation(0)
    }

    /**
     * Passes only the current page's annotations, together with the current page index, which is
     * still -1 before the first load.
     */
    fun onAnnotationListClicked() {
        navigationMutableLiveData.value = Navigation.AnnotationList(
            projectId = projectId,
            folderId = folderId,
            annotations = annotations,
            documentId = documentId,
            documentName = documentName,
            revisionId = documentRevisionId,
            revisionNumber = revisionNumber,
            fileGuid = fileGuid,
            pageIndex = currentPage,
        )
    }

    fun onAnnotationClicked(annotation: AnnotationWrapper) {
        focusOnAnnotation(annotation.annotation.annotationId)
    }

    fun onAnnotationCardClicked(annotation: AnnotationWrapper) {
        navigationMutableLiveData.value = Navigation.AnnotationDetail(
            projectId = projectId,
            folderId = folderId,
            annotation = annotation,
            documentId = documentId,
            documentName = documentName,
            revisionId = documentRevisionId,
            revisionNumber = revisionNumber,
            fileGuid = fileGuid,
        )
    }

    /**
     * Before the document has loaded, documentViewId falls back to 0 and the upload date falls
     * back to 0L. No preferred position is passed.
     */
    fun onAddAnnotationClicked() {
        navigationMutableLiveData.value = Navigation.AddAnnotation(
            documentId = documentId,
            documentViewIndex = currentDocumentViewIndex,
            documentViewId = document?.getDocumentViewId(currentDocumentViewIndex) ?: 0,
            pageIndex = currentPage,
            revisionId = documentRevisionId,
            documentUploadDate = document?.documentUploadDate ?: 0L,
            initialScale = scale,
            initialScrollX = scrollX,
            initialScrollY = scrollY,
            preferredX = null,
            preferredY = null
        )
    }

    /**
     * Same request as onAddAnnotationClicked, with the long-pressed viewer coordinates passed as
     * the preferred position.
     */
    fun onViewerLongClicked(x: Int, y: Int) {
        navigationMutableLiveData.value = Navigation.AddAnnotation(
            documentId = documentId,
            documentViewIndex = currentDocumentViewIndex,
            documentViewId = document?.getDocumentViewId(currentDocumentViewIndex) ?: 0,
            pageIndex = currentPage,
            revisionId = documentRevisionId,
            documentUploadDate = document?.documentUploadDate ?: 0L,
            initialScale = scale,
            initialScrollX = scrollX,
            initialScrollY = scrollY,
            preferredX = x,
            preferredY = y,
        )
    }

    /**
     * Searches the whole document, not just the current page. Only an AnnotationDocument carries a
     * location; anything else falls back to view 0, page 0. Page numbers are 1-based, so an
     * annotation on page 3 of a view found at index 1 targets view 1, page index 2. If that is
     * already the current page, focus happens at once. Otherwise the id is stored and
     * initialAnnotationFocusDone is reset, so getDocumentPage focuses the annotation once the new
     * page arrives.
     */
    fun onAnnotationToFocusSelected(annotationId: Int) {
        val targetAnnotation = document?.annotations
            ?.firstOrNull { it.annotation.annotationId == annotationId }
            ?.annotation as? AnnotationDocument
        val targetPageIndex = targetAnnotation?.let { document?.getDocumentViewIndex(it.documentViewId) }
            ?: 0
        val targetPage = targetAnnotation?.let { it.page - 1 } ?: 0
        if (targetPageIndex == currentDocumentViewIndex && targetPage == currentPage) {
            focusOnAnnotation(annotationId)
        } else {
            currentDocumentViewIndex = targetPageIndex
            currentPage = targetPage
            initialAnnotationFocusDone = false
            initialFocusedAnnotationId = annotationId
            updateDocumentViewList()
            updatePageList()
            getDocumentPage()
        }
    }

    /**
     * The new value is saved to preferences, so it carries over to the next viewer that reads it
     * in init.
     */
    fun onAnnotationsVisibleToggled() {
        annotationsEnabled = !annotationsEnabled
        PreferencesHelper.saveAnnotationsEnabled(annotationsEnabled)
        updateAnnotationsVisible()
    }

    fun onViewerScaleChanged(scale: Float) {
        this.scale = scale
    }

    fun onViewerScrollChanged(scrollX: Int, scrollY: Int) {
        this.scrollX = scrollX
        this.scrollY = scrollY
    }

    /**
     * Clicking the page that is already current does nothing, so the page is not reloaded.
     */
    fun onPageClicked(page: PageListItem) {
        if (page.pageIndex != currentPage || page.documentViewIndex != currentDocumentViewIndex) {
            currentDocumentViewIndex = page.documentViewIndex
            currentPage = page.pageIndex
            updatePageList()
            getDocumentPage()
        }
    }

    /**
     * Switching to another view always starts at that view's first page.
     */
    fun onDocumentViewClicked(documentViewIndex: Int) {
        if (documentViewIndex != currentDocumentViewIndex) {
            currentDocumentViewIndex = documentViewIndex
            currentPage = 0
            updatePageList()
            getDocumentPage()
        }
    }

    /**
     * Position 0 is the "none" entry. Position p selects annotations[p - 1]; a position out of
     * range gives null, which focusOnAnnotation treats as id 0.
     */
    fun onAnnotationListPositionSelected(position: Int) {
        onAnnotationSelected(
            when (position) {
                0 -> null
                else -> annotations.getOrNull(position - 1)
            }
        )
    }

    fun onAnnotationSelected(annotation: AnnotationWrapper?) {
        val annotationId = annotation?.annotation?.annotationId ?: 0
        focusOnAnnotation(annotationId)
    }

    /**
     * An expanded sheet hides the toggle and forces annotations visible. Collapsing it restores
     * the saved enabled state.
     */
    fun onAnnotationSheetChanged(expanded: Boolean) {
        annotationSheetExpanded = expanded
        annotationToggleVisibleMutableLiveData.value = !expanded
        updateAnnotationsVisible()
    }

    /**
     * Loads the document revision on the io scheduler and handles the result on the main thread.
     * Only the first success triggers a page load; later successes just refresh the lists.
     */
    private fun getDocument() {
        loadingMutableLiveData.value = true
        DataManager
            .getDocumentRevision(
                documentId = documentId,
                revisionId = documentRevisionId,
                revisionNumber = revisionNumber,
            )
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                loadingMutableLiveData.value = false
                document = it
                // On the first load both indices are still -1, so this list only matches a page
                // when the document is reloaded.
                annotations = document?.getAnnotations(
                    documentViewIndex = currentDocumentViewIndex,
                    pageIndex = currentPage,
                ) ?: emptyList()
                documentName = it.documentName
                // The processing flag wins over previewable. For example, previewable false with
                // processing true shows processing, not "not previewable", and hides the details.
                // Details show only when neither flag applies.
                val notPreviewable = document?.previewable == false && document?.processing == false
                val isProcessing = document?.processing == true
                val detailsVisible = isProcessing.not() && notPreviewable.not()
                processingVisibleMutableLiveData.value = isProcessing
                notPreviewableVisibleMutableLiveData.value = notPreviewable
                documentDetailsVisibleMutableLiveData.value = detailsVisible
                if (detailsVisible) {
                    // On the first load this emits nothing, because the indices are still -1.
                    updateAnnotations()
                    if (!initialPageSelected) {
                        initialPageSelected = true
                        val targetAnnotation = document?.annotations
                            ?.firstOrNull { it.annotation.annotationId == initialFocusedAnnotationId }
                            ?.annotation as? AnnotationDocument
                        // The annotation's documentViewId is mapped to a view index, and its
                        // 1-based page is turned into an index. Without a matching
                        // AnnotationDocument the start is view 0, page 0.
                        currentDocumentViewIndex =
                            targetAnnotation?.let { target -> document?.getDocumentViewIndex(target.documentViewId) }
                                ?: 0
                        currentPage = targetAnnotation?.let { target -> target.page - 1 } ?: 0
                        getDocumentPage()
                    }
                    // A single-pages document lists its views as pages in the page list, so the
                    // view list is shown only for multi-view documents of the other kind.
                    documentViewListVisibleMutableLiveData.value =
                        it.documentViews.size > 1 && !it.isSinglePagesDocument
                    updateDocumentViewList()
                    updatePageList()
                }
            }, {
                // DocumentDeletedException is given an empty handler, and UnknownException shows
                // the document error.
                loadingMutableLiveData.value = false
                checkError(it,
                    ErrorHandler(
                        errorType = DocumentDeletedException::class.java,
                        handler = {}
                    ),
                    ErrorHandler(
                        errorType = UnknownException::class.java,
                        handler = {
                            documentErrorVisibleMutableLiveData.value = true
                        }
                    ),
                )
            })
            .also { addDisposable(it) }
    }

    /**
     * Marks only the entry at currentDocumentViewIndex as focused; with index -1 none is.
     */
    private fun updateDocumentViewList() {
        val viewList = (document?.documentViews ?: emptyList()).mapIndexed { index, view ->
            DocumentViewListItem(
                documentView = view,
                isFocused = index == currentDocumentViewIndex
            )
        }
        documentViewListMutableLiveData.value = viewList
    }

    private fun updatePageList() {
        // In a single-pages document each view becomes one entry with page index 0, named after
        // the view. Otherwise the current view's pages are listed with 1-based names; pageCount 3
        // gives "1", "2", "3" for indices 0 to 2. An invalid view index gives an empty list.
        val pages = if (document?.isSinglePagesDocument == true) {
            document?.documentViews
                .orEmpty()
                .mapIndexed { index, view -> PageWrapper(0, index, view.name) }
        } else {
            val currentView = document?.documentViews?.getOrNull(currentDocumentViewIndex)
            (0 until (currentView?.pageCount ?: 0)).map { pageIndex ->
                PageWrapper(pageIndex, currentDocumentViewIndex, (pageIndex + 1).toString())
            }
        }
        // An entry is focused only when both its page index and its view index match the current
        // ones, because single-pages entries all share page index 0.
        val pageList = pages.map { pageWrapper ->
            PageListItem(
                isFocused = pageWrapper.pageIndex == currentPage &&
                        pageWrapper.documentViewIndex == currentDocumentViewIndex,
                previewUrl = DataManager.getBackgroundImageUrl(
                    documentId = documentId,
                    revisionNumber = revisionNumber,
                    documentViewIndex = pageWrapper.documentViewIndex,
                    pageIndex = pageWrapper.pageIndex,
                    uploadDate = document?.documentUploadDate ?: 0L
                ),
                pageName = pageWrapper.name,
                pageIndex = pageWrapper.pageIndex,
                documentViewIndex = pageWrapper.documentViewIndex,
            )
        }
        pageListMutableLiveData.value = pageList
    }

    /**
     * The viewer is hidden while loading and shown again only on success. After a failure it stays
     * hidden.
     */
    private fun getDocumentPage() {
        loadingMutableLiveData.value = true
        tileViewerVisibleMutableLiveData.value = false
        // Cancels the previous page request so that its result cannot overwrite the newer page.
        pageDisposable?.dispose()
        pageDisposable = DataManager
            .getDocumentPage(
                documentId = documentId,
                revisionId = documentRevisionId,
                revisionNumber = revisionNumber,
                documentViewIndex = currentDocumentViewIndex,
                pageIndex = currentPage,
                uploadDate = document?.documentUploadDate ?: 0L
            )
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                loadingMutableLiveData.value = false
                pageErrorVisibleMutableLiveData.value = false
                // The annotations are re-read for the page that has just loaded.
                annotations = document?.getAnnotations(
                    documentViewIndex = currentDocumentViewIndex,
                    pageIndex = currentPage,
                ) ?: emptyList()
                val zoomLevelCount = it.zoomLevels.size
                // The size comes from the first zoom level, and an empty zoom level list gives 0
                // by 0.
                val width = it.zoomLevels.firstOrNull()?.width ?: 0
                val height = it.zoomLevels.firstOrNull()?.height ?: 0
                // These copies are captured by the stream provider, so tiles requested later still
                // come from this page even after the current indices move on.
                val tileViewIndex = currentDocumentViewIndex
                val tilePageIndex = currentPage
                val tileUploadDate = document?.documentUploadDate ?: 0L
                // The third argument is ignored, and the zoom factor is cast to Int before the
                // tile is requested.
                val streamProvider = StreamProvider { column, row, _, zoomFactor ->
                    getTileInputStream(column, row, zoomFactor as Int, tileViewIndex, tilePageIndex, tileUploadDate)
                }
                // The key includes document, revision, view, page and upload date. Document 12,
                // revision 3, view 0, page 4 gives "12-3-0-4-" followed by the upload date, so
                // each page revision gets its own cache.
                val diskCacheKey =
                    "$documentId-$revisionNumber-$currentDocumentViewIndex-$currentPage-${document?.documentUploadDate}"
                tileViewerVisibleMutableLiveData.value = true
                tileViewerSetupMutableLiveData.value = TileViewerSetup(
                    zoomLevelCount = zoomLevelCount,
                    width = width,
                    height = height,
                    background = it.background,
                    streamProvider = streamProvider,
                    diskCacheKey = diskCacheKey,
                )
                // The stored id is focused only on the first page load after it was set. Every
                // later load clears the focus instead.
                if (initialAnnotationFocusDone.not() && initialFocusedAnnotationId != 0) {
                    focusOnAnnotation(initialFocusedAnnotationId)
                } else {
                    focusOnAnnotation(0)
                }
                // Set after focusing, so a later page change clears the focus unless
                // onAnnotationToFocusSelected resets this flag.
                initialAnnotationFocusDone = true
                updateAnnotations()
                showCurrentPageMessage()
            }, {
                // Only UnknownException shows the page error. The viewer stays hidden, since it
                // was hidden when the request started.
                loadingMutableLiveData.value = false
                checkError(it,
                    ErrorHandler(
                        errorType = UnknownException::class.java,
                        handler = {
                            pageErrorVisibleMutableLiveData.value = true
                        }
                    )
                )
            })
            .also { addDisposable(it) }
    }

    /**
     * The guard keeps the count and list from being emitted before a page has been chosen.
     */
    private fun updateAnnotations() {
        if (currentDocumentViewIndex != -1 && currentPage != -1) {
            annotationCountMutableLiveData.value = annotations.size
            annotationsMutableLiveData.value = annotations
        }
    }

    /**
     * Looks only at the current page's annotations. The position is index + 1, so a missing id
     * gives -1 + 1 = 0 and the third annotation gives 3. The sheet is opened only when a match is
     * found.
     */
    private fun focusOnAnnotation(annotationId: Int) {
        val annotation = annotations.firstOrNull {
            it.annotation.annotationId == annotationId
        }
        val selectedPosition = annotations.indexOfFirst {
            it.annotation.annotationId == annotationId
        } + 1
        focusedAnnotationMutableLiveData.value = annotation
        frontAnnotationMutableLiveData.value = annotation
        annotationListSelectedPositionMutableLiveData.value = selectedPosition
        beginOfAnnotationListButtonVisibleMutableLiveData.value =
            selectedPosition > 0
        if (annotation != null) {
            openAnnotationSheetMutableLiveData.call()
        }
    }

    /**
     * In a single-pages document the position counts views out of the total number of views.
     * Otherwise it counts pages within the current view; page index 1 of a 5-page view gives "2"
     * of 5.
     */
    private fun showCurrentPageMessage() {
        if (document?.isSinglePagesDocument == true) {
            messageMutableLiveData.value = Message.PageUpdate(
                currentPagePosition = (currentDocumentViewIndex + 1).toString(),
                pageCount = document?.documentViews?.size ?: 0
            )
        } else {
            messageMutableLiveData.value = Message.PageUpdate(
                currentPagePosition = (currentPage + 1).toString(),
                pageCount = document?.documentViews
                    ?.getOrNull(currentDocumentViewIndex)
                    ?.pageCount ?: 0
            )
        }
    }

    /**
     * Called through the stream provider on whichever thread the tile viewer uses, and blockingGet
     * blocks that thread until the tile text arrives.
     */
    private fun getTileInputStream(
        column: Int,
        row: Int,
        zoomFactor: Int,
        documentViewIndex: Int,
        pageIndex: Int,
        uploadDate: Long,
    ): InputStream? {
        // errors are reported on the main thread
        return try {
            // The base64 text is turned into bytes here; decoding happens lazily in
            // Base64InputStream as the viewer reads it.
            val base64Tile = DataManager
                .getBase64Tile(
                    documentId = documentId,
                    revisionId = documentRevisionId,
                    documentViewIndex = documentViewIndex,
                    pageIndex = pageIndex,
                    zoomFactor = zoomFactor,
                    column = column,
                    row = row,
                    uploadDate = uploadDate
                )
                .blockingGet()
                .toByteArray()
            val tileStream = ByteArrayInputStream(base64Tile)
            val inputStream =
                Base64InputStream(
                    tileStream,
                    android.util.Base64.DEFAULT,
                )
            inputStream
        } catch (e: Exception) {
            // Posted to the main looper because LiveData values must be set on the main thread,
            // while this code runs on the tile thread.
            Handler(Looper.getMainLooper()).post {
                checkError(e,
                    ErrorHandler(
                        errorType = UnknownException::class.java,
                        handler = {}
                    )
                )
            }
            // A failed tile yields no stream instead of throwing back into the tile viewer.
            null
        }
    }

    /**
     * True when either the sheet is expanded or the user has enabled annotations.
     */
    private fun updateAnnotationsVisible() {
        annotationsVisibleMutableLiveData.value = annotationSheetExpanded || annotationsEnabled
    }

    /**
     * Passes focusedAnnotationId on as the view model's initialFocusedAnnotationId. modelClass is
     * not checked, so the unchecked cast assumes only this view model is requested.
     */
    class Factory(
        private val projectId: Int,
        private val folderId: Int,
        private val documentId: Int,
        private val documentName: String?,
        private val documentRevisionId: Int,
        private val revisionNumber: Int,
        private val fileGuid: String?,
        private val focusedAnnotationId: Int,
    ) : ViewModelProvider.Factory {
        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            @Suppress("UNCHECKED_CAST")
            return TileViewerViewModel(
                projectId,
                folderId,
                documentId,
                documentName,
                documentRevisionId,
                revisionNumber,
                fileGuid,
                focusedAnnotationId,
            ) as T
        }
    }

    /**
     * Everything the tile viewer needs for one page: the number of zoom levels, the base size, a
     * background bitmap, the tile source and a per-page cache key.
     */
    data class TileViewerSetup(
        val zoomLevelCount: Int,
        val width: Int,
        val height: Int,
        val background: Bitmap,
        val streamProvider: StreamProvider,
        val diskCacheKey: String,
    )

    /**
     * One-off messages for the screen; PageUpdate reports the current position as text together
     * with the total count.
     */
    sealed class Message {
        data class PageUpdate(
            val currentPagePosition: String,
            val pageCount: Int
        ) : Message()
    }

    /**
     * Bridges the two page list modes so both can be turned into PageListItem the same way.
     */
    private data class PageWrapper(
        val pageIndex: Int,
        val documentViewIndex: Int,
        val name: String
    )

    /**
     * Screen changes requested through the SingleLiveEvent navigation stream.
     */
    sealed class Navigation {

        /**
         * preferredX and preferredY are null from the add button and hold viewer coordinates from
         * a long press.
         */
        data class AddAnnotation(
            val documentId: Int,
            val documentViewIndex: Int,
            val documentViewId: Int,
            val pageIndex: Int,
            val revisionId: Int,
            val documentUploadDate: Long,
            val initialScale: Float,
            val initialScrollX: Int,
            val initialScrollY: Int,
            val preferredX: Int?,
            val preferredY: Int?,
        ) : Navigation()

        /**
         * Carries only the current page's annotations and the current page index.
         */
        data class AnnotationList(
            val projectId: Int,
            val folderId: Int,
            val annotations: List<AnnotationWrapper>,
            val documentId: Int,
            val documentName: String?,
            val revisionId: Int,
            val revisionNumber: Int,
            val fileGuid: String?,
            val pageIndex: Int,
        ) : Navigation()

        /**
         * Opens the details of a single annotation card, together with the document and revision
         * it belongs to.
         */
        data class AnnotationDetail(
            val projectId: Int,
            val folderId: Int,
            val annotation: AnnotationWrapper,
            val documentId: Int,
            val documentName: String?,
            val revisionId: Int,
            val revisionNumber: Int,
            val fileGuid: String?,
        ) : Navigation()

    }
}
