/*
 * Shows one document revision in a zoomable tile viewer with annotation overlays, a page preview
 * strip, tabs for document views and an annotation list in a bottom sheet. State flows one way:
 * TileViewerViewModel publishes LiveData, the observers registered in onViewCreated update the
 * views, and every click, tab change, sheet change, scroll or scale change is sent back to the
 * view model. A new TileView is built each time a setup arrives. Zooming to a focused annotation
 * waits until that viewer reports ready, through the isTileViewSetUp and needsFocusOnAnnotation
 * flags. The annotations and focusedAnnotation fields feed both the overlay plugins and the list
 * adapter, and updateAnnotationsList rebuilds the list whenever either changes.
 */
package com.quarilor.ui.tileviewer.fragment

import android.os.Bundle
import android.view.Gravity
import android.view.View
import androidx.constraintlayout.widget.ConstraintSet
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearSnapHelper
import com.quarilor.model.ListItem
import com.quarilor.R
import com.quarilor.databinding.FragmentTileViewerBinding
import com.quarilor.extensions.addSelectedPageListener
import com.quarilor.model.AnnotationDocument
import com.quarilor.model.AnnotationWrapper
import com.quarilor.ui.BaseFragment
import com.quarilor.ui.tileviewer.activity.AddAnnotationActivity
import com.quarilor.ui.tileviewer.activity.AnnotationDetailActivity
import com.quarilor.ui.tileviewer.activity.AnnotationListActivity
import com.quarilor.ui.tileviewer.list.AnnotationAdapter
import com.quarilor.ui.tileviewer.list.PagePreviewAdapter
import com.quarilor.ui.tileviewer.model.AnnotationListItem
import com.quarilor.ui.tileviewer.model.AnnotationsAllListItem
import com.quarilor.ui.tileviewer.model.DocumentViewListItem
import com.quarilor.ui.tileviewer.model.PageListItem
import com.quarilor.ui.tileviewer.viewmodel.TileViewerViewModel
import com.quarilor.util.AnnotationNumberPlugin
import com.quarilor.util.AnnotationPathHotSpotPlugin
import com.quarilor.util.AnnotationPathPlugin
import com.quarilor.util.PaddingDecoration
import com.google.android.material.tabs.TabLayout
import com.moagrius.tileview.TileView
import com.moagrius.tileview.plugins.LowFidelityBackgroundPlugin
import com.moagrius.widget.ScalingScrollView
import kotlin.math.abs

/**
 * Implements both adapter listener interfaces so the page and annotation adapters can call back
 * into this fragment. The binding used throughout comes from BaseFragment, which is given the
 * binding class here.
 */
class TileViewerFragment :
    BaseFragment<FragmentTileViewerBinding>(FragmentTileViewerBinding::class),
    PagePreviewAdapter.PageClickListener,
    AnnotationAdapter.AnnotationClickListener
{
    // Argument keys shared by newInstance and the lazy readers below. A key renamed in one place
    // must also be renamed in the other, or the reader silently falls back to its default.
    companion object {
        private const val EXTRA_DOCUMENT_ID = "documentId"
        private const val EXTRA_DOCUMENT_NAME = "documentName"
        private const val EXTRA_DOCUMENT_REVISION_ID = "documentRevisionId"
        private const val EXTRA_REVISION_NUMBER = "revisionNumber"
        private const val EXTRA_FILE_GUID = "fileGuid"
        private const val EXTRA_PROJECT_ID = "projectId"
        private const val EXTRA_FOLDER_ID = "folderId"
        private const val EXTRA_FOCUSED_ANNOTATION_ID = "focusedAnnotationId"

        /**
         * Used both as the upper scale limit in onTileViewReady and as the cap in
         * focusOnAnnotation. Zooming to an annotation therefore never goes past what the user can
         * reach by pinching.
         */
        private const val TILEVIEW_MAX_SCALE = 2f

        /**
         * Packs every argument into the fragment's Bundle so the values are still there when the
         * system recreates the fragment. focusedAnnotationId defaults to 0, the same default its
         * reader uses when the key is absent.
         */
        fun newInstance(
            projectId: Int,
            folderId: Int,
            documentId: Int,
            documentName: String?,
            documentRevisionId: Int,
            revisionNumber: Int,
            fileGuid: String?,
            focusedAnnotationId: Int = 0
        ): TileViewerFragment {
            return TileViewerFragment().apply {
                arguments = Bundle().apply {
                    putInt(EXTRA_PROJECT_ID, projectId)
                    putInt(EXTRA_FOLDER_ID, folderId)
                    putInt(EXTRA_DOCUMENT_ID, documentId)
                    putString(EXTRA_DOCUMENT_NAME, documentName)
                    putInt(EXTRA_DOCUMENT_REVISION_ID, documentRevisionId)
                    putInt(EXTRA_REVISION_NUMBER, revisionNumber)
                    putString(EXTRA_FILE_GUID, fileGuid)
                    putInt(EXTRA_FOCUSED_ANNOTATION_ID, focusedAnnotationId)
                }
            }
        }
    }

    // Each argument is read once, on first access, which happens in onCreate when the factory is
    // built. A missing bundle or key falls back to 0.
    private val projectId: Int by lazy { arguments?.getInt(EXTRA_PROJECT_ID, 0) ?: 0 }
    private val folderId: Int by lazy { arguments?.getInt(EXTRA_FOLDER_ID, 0) ?: 0 }
    private val documentId: Int by lazy { arguments?.getInt(EXTRA_DOCUMENT_ID, 0) ?: 0 }
    private val documentName: String? by lazy { arguments?.getString(EXTRA_DOCUMENT_NAME) }
    private val documentRevisionId: Int by lazy { arguments?.getInt(EXTRA_DOCUMENT_REVISION_ID, 0) ?: 0 }
    // Unlike the other numbers, revisionNumber falls back to 1 when absent.
    private val revisionNumber: Int by lazy { arguments?.getInt(EXTRA_REVISION_NUMBER, 1) ?: 1 }
    // The string arguments stay null when absent and are passed on to the factory as null.
    private val fileGuid: String? by lazy { arguments?.getString(EXTRA_FILE_GUID) }
    private val focusedAnnotationId: Int by lazy { arguments?.getInt(EXTRA_FOCUSED_ANNOTATION_ID, 0) ?: 0 }

    // Assigned in onCreate. onViewCreated always runs later, so it is initialized by the time the
    // observers and listeners there use it.
    private lateinit var viewModel: TileViewerViewModel

    private lateinit var pagePreviewAdapter: PagePreviewAdapter
    private lateinit var annotationAdapter: AnnotationAdapter

    // Replaced by a fresh instance on every setup in createNewTileView. Code that can run before
    // the first setup must check ::tileView.isInitialized, as onTileViewerVisibleChanged does.
    private lateinit var tileView: TileView
    // The three plugins are created once per fragment view and the same instances are installed
    // into every rebuilt TileView. Their contents persist until onAnnotationsChanged clears and
    // refills them.
    private lateinit var pathPlugin: AnnotationPathPlugin
    private lateinit var pathHotSpotPlugin: AnnotationPathHotSpotPlugin
    private lateinit var numberPlugin: AnnotationNumberPlugin

    // The last list received from annotationsLiveData. It is kept so that a focus change can
    // rebuild the adapter rows without waiting for a new list.
    private var annotations: List<AnnotationWrapper> = emptyList()
    // The last position sent by the view model. It is reapplied with a plain scroll whenever the
    // annotation rows are rebuilt from a new list.
    private var annotationListSelectedPosition: Int = 0

    // False from the moment createNewTileView starts until the ready listener fires. While it is
    // false, focusOnAnnotation returns without doing anything.
    private var isTileViewSetUp: Boolean = false
    private var focusedAnnotation: AnnotationWrapper? = null
    // Set on every focus change and cleared as soon as it is acted on. A focus that arrives before
    // the viewer is ready is applied once, from onTileViewReady.
    private var needsFocusOnAnnotation: Boolean = false

    // The factory's arguments only matter the first time. ViewModelProvider scoped to this
    // fragment hands back the existing view model after a configuration change instead of creating
    // a new one.
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val viewModelFactory = TileViewerViewModel.Factory(
            projectId,
            folderId,
            documentId,
            documentName,
            documentRevisionId,
            revisionNumber,
            fileGuid,
            focusedAnnotationId
        )
        viewModel = ViewModelProvider(this, viewModelFactory).get(TileViewerViewModel::class.java)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        onViewModelReady(viewModel)
        // The observers are tied to viewLifecycleOwner, so they are removed when the view is
        // destroyed and added again for a new view. LiveData then delivers its latest value, so a
        // recreated view receives the current state straight away.
        viewModel.tileViewerSetupLiveData.observe(
            viewLifecycleOwner,
            { onTileViewerSetupChanged(it) })
        viewModel.annotationCountLiveData.observe(
            viewLifecycleOwner,
            { onAnnotationCountChanged(it) })
        viewModel.annotationsLiveData.observe(
            viewLifecycleOwner,
            { onAnnotationsChanged(it) })
        viewModel.documentErrorVisibleLiveData.observe(
            viewLifecycleOwner,
            { onDocumentErrorVisibleChanged(it) })
        viewModel.pageErrorVisibleLiveData.observe(
            viewLifecycleOwner,
            { onPageErrorVisibleChanged(it) })
        viewModel.navigationLiveData.observe(
            viewLifecycleOwner,
            { onNavigationRequested(it) })
        viewModel.focusedAnnotationLiveData.observe(
            viewLifecycleOwner,
            { onFocusedAnnotationChanged(it) })
        viewModel.frontAnnotationLiveData.observe(
            viewLifecycleOwner,
            { onFrontAnnotationChanged(it) })
        viewModel.annotationsVisibleLiveData.observe(
            viewLifecycleOwner,
            { onAnnotationsVisibleChanged(it) })
        viewModel.annotationToggleVisibleLiveData.observe(
            viewLifecycleOwner,
            { onAnnotationToggleVisibleChanged(it) })
        viewModel.pageListLiveData.observe(viewLifecycleOwner, { onPageListChanged(it) })
        viewModel.documentViewListLiveData.observe(
            viewLifecycleOwner,
            { onDocumentViewListChanged(it) })
        viewModel.documentViewListVisibleLiveData.observe(
            viewLifecycleOwner,
            { onDocumentViewListVisibleChanged(it) })
        viewModel.tileViewerVisibleLiveData.observe(
            viewLifecycleOwner,
            { onTileViewerVisibleChanged(it) })
        viewModel.notPreviewableVisibleLiveData.observe(
            viewLifecycleOwner,
            { onNotPreviewableVisibleChanged(it) })
        viewModel.processingVisibleLiveData.observe(
            viewLifecycleOwner,
            { onProcessingVisibleChanged(it) })
        viewModel.documentDetailsVisibleLiveData.observe(
            viewLifecycleOwner,
            { onDocumentDetailsVisibleChanged(it) })
        // The message stream may carry null, and only non-null messages reach onMessageChanged.
        viewModel.messageLiveData.observe(viewLifecycleOwner, { it?.let { onMessageChanged(it) } })
        viewModel.annotationListSelectedPositionLiveData.observe(
            viewLifecycleOwner,
            { onAnnotationListSelectedPositionChanged(it) })
        // The value itself is ignored: every emission expands the annotation sheet.
        viewModel.openAnnotationSheetLiveData.observe(
            viewLifecycleOwner,
            { onOpenAnnotationSheet() })
        viewModel.beginOfAnnotationListButtonVisibleLiveData.observe(
            viewLifecycleOwner,
            { onBeginOfAnnotationListButtonVisibleChanged(it) })

        // These buttons only notify the view model. The resulting visibility, navigation or list
        // state comes back through the observers above.
        binding.buttonShowAnnotations.setOnClickListener {
            viewModel.onAnnotationsVisibleToggled()
        }
        binding.buttonAnnotationList.setOnClickListener {
            viewModel.onBeginOfAnnotationListClicked()
        }
        binding.buttonAddAnnotation.setOnClickListener {
            viewModel.onAddAnnotationClicked()
        }

        // The plugins and adapters are assigned after the observers are registered. This works
        // because LiveData only delivers once the view lifecycle reaches STARTED, which happens
        // after this method returns.
        pathPlugin = AnnotationPathPlugin(view.context)
        // The first callback receives a tap on an annotation's shape. The second receives the
        // viewer coordinates of a long click, which the view model can turn into a new annotation.
        pathHotSpotPlugin = AnnotationPathHotSpotPlugin(
            view.context,
            { annotationWrapper ->
                viewModel.onAnnotationClicked(annotationWrapper)
            },
            { x, y -> viewModel.onViewerLongClicked(x, y) })
        numberPlugin = AnnotationNumberPlugin(view.context) { annotationWrapper ->
            viewModel.onAnnotationClicked(
                annotationWrapper
            )
        }

        pagePreviewAdapter = PagePreviewAdapter(this)

        binding.recyclerViewPages.adapter = pagePreviewAdapter
        binding.recyclerViewPages.setHasFixedSize(true)

        // The tab tag holds the index set in onDocumentViewListChanged. Tabs without an Int tag
        // are ignored. Selecting the focused tab during a rebuild also fires this callback, so the
        // view model is told about a view it already focused.
        binding.tabLayoutViews.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabReselected(tab: TabLayout.Tab) {}
            override fun onTabUnselected(tab: TabLayout.Tab) {}
            override fun onTabSelected(tab: TabLayout.Tab) {
                if (tab.tag is Int) {
                    viewModel.onDocumentViewClicked(tab.tag as Int)
                }
            }
        })

        // Registers the page browser content and the annotation browser content as swipe targets,
        // each with its own pair of transition ids.
        binding.layoutRoot.addSwipeTransition(
            binding.layoutPageBrowserContent,
            R.id.transitionTopWhileBottomCollapsed,
            R.id.transitionTopWhileBottomExpanded
        )
        binding.layoutRoot.addSwipeTransition(
            binding.layoutAnnotationBrowserContent,
            R.id.transitionBottomWhileTopCollapsed,
            R.id.transitionBottomWhileTopExpanded
        )
        binding.layoutRoot.addClickableArea(binding.viewTopSheetHandle)
        binding.layoutRoot.addClickableArea(binding.viewBottomSheetHandle)
        // The layout reports combined state ids. Only the annotation sheet part is forwarded: ids
        // in the _collapsed group send false and ids in the _expanded group send true. Any other
        // id is ignored.
        binding.layoutRoot.stateListener = {
            when (it) {
                R.id.collapsed_collapsed,
                R.id.expanded_collapsed -> {
                    viewModel.onAnnotationSheetChanged(false)
                }
                R.id.collapsed_expanded,
                R.id.expanded_expanded -> {
                    viewModel.onAnnotationSheetChanged(true)
                }
            }
        }

        // The second flag is true only on phones, which also get the snap helper below. On phones,
        // scrolling lands on one card and reports its position as the selection. On tablets,
        // selection comes from taps instead.
        annotationAdapter = AnnotationAdapter(this, !resources.getBoolean(R.bool.isTablet))

        binding.recyclerViewAnnotations.adapter = annotationAdapter
        binding.recyclerViewAnnotations.setHasFixedSize(true)
        binding.recyclerViewAnnotations.addItemDecoration(PaddingDecoration(view.context))

        if (!resources.getBoolean(R.bool.isTablet)) {
            val snapHelper = LinearSnapHelper()
            snapHelper.attachToRecyclerView(binding.recyclerViewAnnotations)
            binding.recyclerViewAnnotations.addSelectedPageListener(snapHelper) { position ->
                viewModel.onAnnotationListPositionSelected(position)
            }
        }
    }

    // Public entry point for the host. The change goes through the view model, and the result
    // comes back through focusedAnnotationLiveData like any other focus change.
    fun setFocusedAnnotation(focusedAnnotationId: Int) {
        viewModel.onAnnotationToFocusSelected(focusedAnnotationId)
    }

    // Hides any page-update toast so it does not stay on screen after the fragment leaves the
    // foreground.
    override fun onPause() {
        super.onPause()
        hideToast()
    }

    override fun onLoadingChanged(isLoading: Boolean) {
        binding.viewLoading.root.visibility = if (isLoading) View.VISIBLE else View.GONE
    }

    // Forwards the tap unchanged. Any page change comes back through the observers.
    override fun onPageClicked(page: PageListItem) {
        viewModel.onPageClicked(page)
    }

    // On a tablet, the first tap on an unfocused card only focuses it, and a second tap on the
    // now-focused card goes to onAnnotationCardClicked. On a phone, every tap goes straight to
    // onAnnotationCardClicked.
    override fun onAnnotationClicked(item: AnnotationListItem) {
        val isTablet = resources.getBoolean(R.bool.isTablet)
        if (isTablet && !item.isFocused) {
            viewModel.onAnnotationSelected(item.annotation)
        } else {
            viewModel.onAnnotationCardClicked(item.annotation)
        }
    }

    // On a phone, the header opens the full annotation list. On a tablet, it clears the focus by
    // selecting null, but only if the header is not already the focused row, which is the case
    // when nothing is focused.
    override fun onViewAllClicked(item: AnnotationsAllListItem) {
        val isTablet = resources.getBoolean(R.bool.isTablet)
        if (!isTablet) {
            viewModel.onAnnotationListClicked()
        } else if (!item.isFocused) {
            viewModel.onAnnotationSelected(null)
        }
    }

    // Throws away any previous viewer and builds a new one for this setup. The disk cache is 10 *
    // 1024 * 1024 = 10,485,760 bytes, kept apart by diskCacheKey. The plugins must be installed
    // again because the old viewer's plugins were cleared.
    private fun onTileViewerSetupChanged(tileViewerSetup: TileViewerViewModel.TileViewerSetup) {
        createNewTileView()

        TileView.Builder(tileView)
            .setSize(tileViewerSetup.width, tileViewerSetup.height)
            .setDiskCacheSize(10 * 1024 * 1024)
            .setDiskCachePolicy(TileView.DiskCachePolicy.CACHE_ALL)
            .setDiskCacheKey(tileViewerSetup.diskCacheKey)
            .installPlugin(LowFidelityBackgroundPlugin(tileViewerSetup.background))
            .installPlugin(pathPlugin)
            .installPlugin(pathHotSpotPlugin)
            .installPlugin(numberPlugin)
            .apply {
                // Defines one level per index, passing the index for both arguments. With
                // zoomLevelCount 3 the calls are (0, 0), (1, 1) and (2, 2). A count of 0 defines
                // no levels.
                for (i in 0 until tileViewerSetup.zoomLevelCount) {
                    defineZoomLevel(i, i)
                }

                setStreamProvider(tileViewerSetup.streamProvider)
                // The ready listener is what finally lets focusOnAnnotation act on this viewer.
                addReadyListener {
                    onTileViewReady()
                }
            }
            .build()
    }

    private fun onAnnotationCountChanged(count: Int) {
        binding.textViewAnnotationsCount.text = count.toString()
    }

    // Number markers and shape hot spots are rebuilt from scratch on every list change, and the
    // number plugin's front annotation is then reapplied on top of them.
    private fun onAnnotationsChanged(annotationList: List<AnnotationWrapper>) {
        numberPlugin.clear()
        pathHotSpotPlugin.clear()
        // Every wrapper's annotation must be an AnnotationDocument, or the cast below throws
        // ClassCastException.
        for (annotationWrapper in annotationList) {
            val annotation = annotationWrapper.annotation as AnnotationDocument
            val numberPosition = annotation.numberPosition
            // The first and second values of numberPosition are passed as the marker's two
            // coordinates.
            numberPlugin.addAnnotation(
                numberPosition.first,
                numberPosition.second,
                annotationWrapper
            )
            // The same shape type codes as AnnotationPathPlugin: 0 rect, 1 oval, 2 line, 3 arrow.
            with(annotation) {
                // A shape type outside 0 to 3 gets no tappable hot spot, but its number marker
                // above is still added.
                when (shapeType) {
                    0 -> pathHotSpotPlugin.addRect(annotationWrapper, shapeX, shapeY, shapeWidth, shapeHeight)
                    1 -> pathHotSpotPlugin.addOval(annotationWrapper, shapeX, shapeY, shapeWidth, shapeHeight)
                    2 -> pathHotSpotPlugin.addLine(annotationWrapper, shapeX, shapeY, shapeWidth, shapeHeight)
                    3 -> pathHotSpotPlugin.addArrow(annotationWrapper, shapeX, shapeY, shapeWidth, shapeHeight)
                }
            }
        }
        numberPlugin.bringAnnotationToFront()

        // Stored before updateAnnotationsList runs, because that method reads this field rather
        // than the parameter.
        annotations = annotationList
        updateAnnotationsList()

        // Jumps without animation to the remembered position, because the rows have just been
        // replaced.
        binding.recyclerViewAnnotations.scrollToPosition(annotationListSelectedPosition)
        // INVISIBLE keeps the list's space in the layout, while the empty text is fully removed
        // with GONE when there are annotations.
        binding.recyclerViewAnnotations.visibility =
            if (annotations.isEmpty()) View.INVISIBLE else View.VISIBLE
        binding.textViewAnnotationsEmpty.visibility =
            if (annotations.isEmpty()) View.VISIBLE else View.GONE
    }

    private fun onDocumentErrorVisibleChanged(isVisible: Boolean) {
        binding.textViewDocumentError.visibility = if (isVisible) View.VISIBLE else View.GONE
    }

    private fun onPageErrorVisibleChanged(isVisible: Boolean) {
        binding.textViewPageError.visibility = if (isVisible) View.VISIBLE else View.GONE
    }

    // Each branch builds the intent for its target activity from the navigation's fields. If the
    // fragment has no context, because it is detached, the request is dropped.
    private fun onNavigationRequested(navigation: TileViewerViewModel.Navigation) {
        when (navigation) {
            is TileViewerViewModel.Navigation.AnnotationList -> {
                context?.let { context ->
                    val intent = AnnotationListActivity.getIntent(
                        context,
                        navigation.projectId,
                        navigation.folderId,
                        navigation.annotations,
                        navigation.documentId,
                        navigation.documentName,
                        navigation.revisionId,
                        navigation.revisionNumber,
                        navigation.fileGuid,
                        navigation.pageIndex
                    )
                    startActivity(intent)
                }
            }
            is TileViewerViewModel.Navigation.AnnotationDetail -> {
                context?.let { context ->
                    startActivity(
                        AnnotationDetailActivity.getIntent(
                            context,
                            navigation.projectId,
                            navigation.folderId,
                            navigation.annotation,
                            navigation.documentId,
                            navigation.documentName,
                            navigation.revisionId,
                            navigation.revisionNumber,
                            navigation.fileGuid
                        )
                    )
                }
            }
            is TileViewerViewModel.Navigation.AddAnnotation -> {
                context?.let { context ->
                    startActivity(
                        AddAnnotationActivity.getIntent(
                            context,
                            navigation.documentId,
                            navigation.documentViewIndex,
                            navigation.documentViewId,
                            navigation.pageIndex,
                            navigation.revisionId,
                            navigation.documentUploadDate,
                            navigation.initialScale,
                            navigation.initialScrollX,
                            navigation.initialScrollY,
                            navigation.preferredX,
                            navigation.preferredY
                        )
                    )
                }
            }
        }
    }

    // Sets the flag before calling focusOnAnnotation. If the viewer is not ready yet, the call
    // returns early and the zoom happens later from onTileViewReady. The rows are rebuilt so the
    // focused flags follow the new focus.
    private fun onFocusedAnnotationChanged(focusedAnnotation: AnnotationWrapper?) {
        this.focusedAnnotation = focusedAnnotation
        this.needsFocusOnAnnotation = true
        focusOnAnnotation()
        updateAnnotationsList()
    }

    // The number marker and the drawn path both follow the same front annotation, and null is
    // passed through to both.
    private fun onFrontAnnotationChanged(frontAnnotation: AnnotationWrapper?) {
        numberPlugin.bringAnnotationToFront(frontAnnotation)
        pathPlugin.setAnnotation(frontAnnotation)
    }

    private fun onAnnotationToggleVisibleChanged(isVisible: Boolean) {}

    // The visibility switch applies to all three overlay plugins together. The button icon shows
    // the new state.
    private fun onAnnotationsVisibleChanged(isVisible: Boolean) {
        binding.buttonShowAnnotations.setImageResource(if (isVisible) R.drawable.ic_visible_on else R.drawable.ic_visible_off)
        pathPlugin.active = isVisible
        pathHotSpotPlugin.active = isVisible
        numberPlugin.setActive(isVisible)
    }

    private fun onPageListChanged(pages: List<PageListItem>) {
        // view type 1: page preview item
        pagePreviewAdapter.setData(
            pages.map {
                ListItem(
                    1,
                    it
                )
            }
        )
    }

    // Tabs are recreated from scratch each time, tagged with their list index. Calling select on
    // the focused tab goes through the tab listener set up in onViewCreated.
    private fun onDocumentViewListChanged(documentViews: List<DocumentViewListItem>) {
        binding.tabLayoutViews.removeAllTabs()
        documentViews.forEachIndexed { index, view ->
            val tab = binding.tabLayoutViews.newTab()
                .setText(view.documentView.name)
                .setTag(index)
            binding.tabLayoutViews.addTab(tab)

            if (view.isFocused) {
                tab.select()
            }
        }
    }

    private fun onDocumentViewListVisibleChanged(isVisible: Boolean) {
        binding.tabLayoutViews.visibility = if (isVisible) View.VISIBLE else View.GONE
    }

    private fun onTileViewerVisibleChanged(isVisible: Boolean) {
        if (::tileView.isInitialized) {
            tileView.visibility = if (isVisible) View.VISIBLE else View.GONE
        }
    }

    private fun onNotPreviewableVisibleChanged(isVisible: Boolean) {
        binding.textViewNotPreviewable.visibility = if (isVisible) View.VISIBLE else View.GONE
    }

    private fun onProcessingVisibleChanged(isVisible: Boolean) {
        binding.groupProcessing.visibility = if (isVisible) View.VISIBLE else View.GONE
    }

    // The page browser, the annotation browser and the add button are always shown or hidden
    // together.
    private fun onDocumentDetailsVisibleChanged(isVisible: Boolean) {
        binding.layoutPageBrowserContent.visibility = if (isVisible) View.VISIBLE else View.GONE
        binding.layoutAnnotationBrowserContent.visibility = if (isVisible) View.VISIBLE else View.GONE
        binding.buttonAddAnnotation.visibility = if (isVisible) View.VISIBLE else View.GONE
    }

    // Builds the text from the current page position and the page count, then shows it as a
    // centered toast.
    private fun onMessageChanged(message: TileViewerViewModel.Message) {
        when (message) {
            is TileViewerViewModel.Message.PageUpdate -> {
                val messageText = getString(
                    R.string.page_labelPageUpdate,
                    message.currentPagePosition,
                    message.pageCount.toString()
                )
                showToast(messageText, Gravity.CENTER, true)
            }
        }
    }

    // Animates to the new position, unlike the plain jump made after a list rebuild.
    private fun onAnnotationListSelectedPositionChanged(position: Int) {
        annotationListSelectedPosition = position
        binding.recyclerViewAnnotations.smoothScrollToPosition(
            annotationListSelectedPosition
        )
    }

    // Moves the annotation browser content to the end of its swipe transition.
    private fun onOpenAnnotationSheet() {
        binding.layoutRoot.goToEndOfTransition(binding.layoutAnnotationBrowserContent)
    }

    private fun onBeginOfAnnotationListButtonVisibleChanged(isVisible: Boolean) {
        binding.buttonAnnotationList.visibility = if (isVisible) View.VISIBLE else View.GONE
    }

    // Finds the previous viewer by its fixed id, removes it and clears its plugins, so the shared
    // plugin instances are detached before the new viewer gets them. The new viewer is added at
    // index 0, so it is drawn beneath the other children.
    private fun createNewTileView() {
        isTileViewSetUp = false
        binding.layoutContent.findViewById<TileView>(R.id.id_tileView)?.let {
            binding.layoutContent.removeView(it)
            it.clearPlugins()
        }
        tileView = TileView(binding.layoutContent.context).also {
            it.id = R.id.id_tileView
        }
        binding.layoutContent.addView(tileView, 0)

        // Pins all four edges of the new viewer to the parent.
        val constraintSet = ConstraintSet()
        constraintSet.clone(binding.layoutContent)
        constraintSet.connect(tileView.id, ConstraintSet.TOP, ConstraintSet.PARENT_ID, ConstraintSet.TOP)
        constraintSet.connect(tileView.id, ConstraintSet.BOTTOM, ConstraintSet.PARENT_ID, ConstraintSet.BOTTOM)
        constraintSet.connect(tileView.id, ConstraintSet.START, ConstraintSet.PARENT_ID, ConstraintSet.START)
        constraintSet.connect(tileView.id, ConstraintSet.END, ConstraintSet.PARENT_ID, ConstraintSet.END)
        constraintSet.applyTo(binding.layoutContent)

        // Every scale and scroll change is reported to the view model.
        tileView.addListener(object : TileView.Listener {
            override fun onScaleChanged(scale: Float, previousScale: Float) {
                viewModel.onViewerScaleChanged(scale)
            }

            override fun onScrollChanged(x: Int, y: Int) {
                viewModel.onViewerScrollChanged(x, y)
            }
        })
    }

    // Both posts go to the same view's queue and run in order. The scale is reset to 0 first, then
    // the focus runs, so the zoom to an annotation starts from the reset view.
    private fun onTileViewReady() {
        isTileViewSetUp = true
        tileView.setMinimumScaleMode(ScalingScrollView.MinimumScaleMode.CONTAIN)
        tileView.setScaleLimits(0f, TILEVIEW_MAX_SCALE)
        tileView.post { tileView.setScale(0f) }
        tileView.post { focusOnAnnotation() }
    }

    // Acts only when the viewer is ready and a focus is pending. Clearing the flag first means
    // each focus request zooms once: a later ready event from a rebuilt viewer does nothing unless
    // a new focus change arrives.
    private fun focusOnAnnotation() {
        if (!isTileViewSetUp) {
            return
        }
        if (!needsFocusOnAnnotation) {
            return
        }
        needsFocusOnAnnotation = false

        val annotation = focusedAnnotation?.annotation as AnnotationDocument?
        if (annotation != null) {
            val padding = resources.getDimensionPixelSize(R.dimen.spacingMedium)

            // Fit the annotation's shape inside the viewer with padding, capped at the max scale, and center it
            val max = TILEVIEW_MAX_SCALE
            // Worked example: a 1000x800 viewer, padding 16 and a 200x100 shape give (968 / 200 =
            // 4.84, 768 / 100 = 7.68, 2), so the scale is 2. abs() lets negative sizes count as
            // positive. A zero size divides to Infinity, so that axis does not limit the scale.
            val targetScale = minOf(
                (tileView.width.toFloat() - padding.toFloat() * 2) /
                        abs(annotation.shapeWidth),
                (tileView.height.toFloat() - padding.toFloat() * 2) /
                        abs(annotation.shapeHeight),
                max
            )
            // Continuing the example with shapeLeft 300: 300 * 2 - (1000 - 200 * 2) / 2 = 600 -
            // 300 = 300. The scaled shape is 400 px wide and starts at 300 px, leaving 300 px free
            // on each side.
            val targetX =
                (annotation.shapeLeft * targetScale).toInt() - (tileView.width - abs(annotation.shapeWidth) * targetScale).toInt() / 2
            val targetY =
                (annotation.shapeTop * targetScale).toInt() - (tileView.height - abs(annotation.shapeHeight) * targetScale).toInt() / 2

            tileView.smoothScaleAndScrollTo(targetX, targetY, targetScale)
        } else {
            // With no focused annotation, the viewer zooms out from its center to the lower scale
            // limit.
            tileView.smoothScaleFromCenter(0f)
        }
    }

    // Rebuilds every row from the annotations and focusedAnnotation fields. On a phone, the
    // focused flag is always false. On a tablet, either the header is focused (when nothing is
    // focused) or the items are.
    private fun updateAnnotationsList() {
        val isTablet = resources.getBoolean(R.bool.isTablet)
        // view type 3: "all annotations" header, view type 1: annotation item
        val list = mutableListOf<ListItem<*>>().apply {
            add(
                ListItem(
                    3,
                    AnnotationsAllListItem(
                        isTablet && focusedAnnotation == null
                    )
                )
            )
            // Items are matched to the focus by number. If two annotations share a number, both
            // rows show as focused.
            annotations.forEach {
                add(
                    ListItem(
                        1,
                        AnnotationListItem(
                            it,
                            isTablet && (focusedAnnotation != null) && (it.number == focusedAnnotation!!.number)
                        )
                    )
                )
            }
        }

        annotationAdapter.setData(list)
    }
}
