/*
 * Opens project 1, finds site-plan.png among the recent documents, picks Details from its document
 * menu and launches the DocumentDetailActivity that was started. One test reads the info
 * fragment's visible texts for the expected values; the other switches to the annotations tab,
 * checks its first row and opens an annotation's detail. Controllers are torn down in reverse
 * order of opening.
 */
package com.quarilor.ui.documents

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.tabs.TabLayout
import com.quarilor.R
import com.quarilor.stubserver.StubServer
import com.quarilor.testing.signIn
import com.quarilor.ui.documents.activity.DocumentDetailActivity
import com.quarilor.ui.documents.fragment.DocumentDetailInfoFragment
import com.quarilor.ui.documents.fragment.RecentDocumentsFragment
import com.quarilor.ui.main.activity.ProjectContentsActivity
import com.quarilor.ui.tileviewer.activity.AnnotationDetailActivity
import com.quarilor.ui.tileviewer.fragment.AnnotationListFragment
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.Config

/** J13: "Details" in a document's menu opens its details: status, metadata, folder and uploader. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h2000dp")
class DocumentDetailTest {

    private lateinit var server: StubServer

    @Before
    fun setUp() {
        server = StubServer.start()
        // Signing in before each test stores the session, so openProject starts behind the login.
        signIn(server)
    }

    @After
    fun tearDown() = server.shutdown()

    @Test
    fun showsTheDocumentsDetails() {
        val project = openProject(1)
        val details = openDetails(project)
        // The info fragment may not exist right after setup, so its presence is polled.
        waitUntil("the details") { details.get().supportFragmentManager.fragments.any { it is DocumentDetailInfoFragment } }
        val info = details.get().supportFragmentManager.fragments.filterIsInstance<DocumentDetailInfoFragment>().first()
        val list = info.requireView().findViewById<RecyclerView>(R.id.listDetailsInfo)
        waitUntil("the details' rows") { texts(list).isNotEmpty() }
        // Joined into one string so each expected value may appear anywhere, even inside a longer
        // text.
        val shown = texts(list).joinToString("\n")
        for (expected in listOf("Revised", "HB-PL-001", "Architecture", "Plans", "Ann Peeters")) {
            assertTrue("$expected not in $shown", expected in shown)
        }
        assertEquals("site-plan.png", details.get().title)
        details.pause().stop().destroy()
        project.pause().stop().destroy()
    }

    /** A tile-viewer document's Annotations tab keeps the view's name, and its annotation offers "View". */
    @Test
    fun annotationsTabOfATileViewerDocument() {
        val project = openProject(1)
        val details = openDetails(project)
        val tabs = details.get().findViewById<TabLayout>(R.id.tabLayoutDetails)
        // Polls until the tab layout holds three tabs; index 1 below is the annotations tab.
        waitUntil("the tabs") { tabs.tabCount == 3 }
        tabs.getTabAt(1)!!.select()
        // Waits until the annotations fragment is resumed, not merely added, before its list is
        // read.
        waitUntil("the annotations tab") { details.get().supportFragmentManager.fragments.any { it is AnnotationListFragment && it.isResumed } }
        val list = details.get().supportFragmentManager.fragments.filterIsInstance<AnnotationListFragment>().first()
            .requireView().findViewById<RecyclerView>(R.id.recyclerViewAnnotations)
        waitUntil("the annotation") { "Check the bridge clearance" in texts(list) }
        // The first visible text is the row naming the view; the en dash must match exactly.
        assertEquals("Original – page 1", texts(list).first())

        // row matches the annotation's exact text, and the click starts the detail activity from
        // the details screen.
        list.row("Check the bridge clearance").performClick()
        val started = shadowOf(details.get()).nextStartedActivity
        assertEquals(AnnotationDetailActivity::class.java.name, started.component?.className)
        val annotation = Robolectric.buildActivity(AnnotationDetailActivity::class.java, started).setup()
        // isShown needs the button and all its ancestors visible, so the View action is really on
        // screen.
        assertTrue(annotation.get().findViewById<View>(R.id.buttonView).isShown)
        annotation.pause().stop().destroy()
        details.pause().stop().destroy()
        project.pause().stop().destroy()
    }

    /** Documents > recent > site-plan.png's menu > Details. */
    private fun openDetails(project: ActivityController<ProjectContentsActivity>): ActivityController<DocumentDetailActivity> {
        // Only looks up the recent page of the documents tab, so the project screen must already
        // show that tab.
        val recent = project.get().documentsTab().page<RecentDocumentsFragment>()
        waitUntil("the recent documents") { "site-plan.png" in texts(recent.list()) }
        recent.chooseFromMenu(recent.list().row("site-plan.png"), R.id.textViewDetails)

        // The Details action starts the detail screen from the project contents activity.
        val started = shadowOf(project.get()).nextStartedActivity
        assertEquals(DocumentDetailActivity::class.java.name, started.component?.className)
        return Robolectric.buildActivity(DocumentDetailActivity::class.java, started).setup()
    }
}
