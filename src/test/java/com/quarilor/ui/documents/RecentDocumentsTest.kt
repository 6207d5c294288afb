/*
 * Checks the recent-documents page of a project's documents tab, served by a stub server that is
 * signed in before each test. A document is deleted from its row menu. A download and a PDF view
 * are handed to the platform DownloadManager and to a PDF-viewing activity. With no PDF app, the
 * menu's View opens the app's own viewer on the chosen document. Downloads are watched through
 * Robolectric's shadow of DownloadManager, and a request is marked successful by hand to move the
 * flow on.
 */
package com.quarilor.ui.documents

import android.Manifest
import android.app.DownloadManager
import android.content.ComponentName
import android.content.Intent
import android.content.IntentFilter
import com.quarilor.R
import com.quarilor.stubserver.StubServer
import com.quarilor.testing.signIn
import com.quarilor.ui.documents.fragment.RecentDocumentsFragment
import com.quarilor.util.PreferencesHelper
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** J7: the Documents tab opens on the recently changed documents; one can be deleted. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h2000dp")
class RecentDocumentsTest {

    private lateinit var server: StubServer

    @Before
    fun setUp() {
        server = StubServer.start()
        signIn(server)
    }

    @After
    fun tearDown() = server.shutdown()

    @Test
    fun listsRecentDocumentsAndDeletesOne() {
        val controller = openProject(1)
        val recent = controller.get().documentsTab().page<RecentDocumentsFragment>()
        // The wait ends once one title shows; the other titles are then expected from the same
        // load.
        waitUntil("the recent documents") { "meeting-notes.txt" in texts(recent.list()) }
        assertTrue(texts(recent.list()).containsAll(listOf("site-plan.png", "structural-report.pdf", "elevation-north.jpg")))

        // chooseFromMenu picks Delete from that row's menu, and confirm accepts the question that
        // follows.
        recent.chooseFromMenu(recent.list().row("meeting-notes.txt"), R.id.textViewDelete)
        confirm()
        waitUntil("the deleted document to go") { "meeting-notes.txt" !in texts(recent.list()) }
        assertFalse("meeting-notes.txt" in texts(recent.list()))
        // A document that was not chosen stays listed, so the deletion touched only
        // meeting-notes.txt.
        assertTrue("site-plan.png" in texts(recent.list()))
        controller.pause().stop().destroy()
    }

    /** Downloads go to Android's DownloadManager (the host's part); a PDF-viewable document opens in a PDF app. */
    @Test
    fun downloadsAndOpensPdfsThroughTheDownloadManager() {
        val app = RuntimeEnvironment.getApplication()
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE)
        // A viewer activity with an ACTION_VIEW filter for application/pdf is registered, so the
        // package manager can resolve an app that opens PDFs.
        val pdfApp = ComponentName("org.example.pdf", "org.example.pdf.Viewer")
        shadowOf(app.packageManager).addActivityIfNotPresent(pdfApp)
        shadowOf(app.packageManager).addIntentFilterForActivity(pdfApp, IntentFilter(Intent.ACTION_VIEW).apply { addCategory(Intent.CATEGORY_DEFAULT); addDataType("application/pdf") })
        val downloads = shadowOf(app.getSystemService(DownloadManager::class.java))
        // Request ids are scanned from 0 through requestCount inclusive, and missing ids are
        // dropped, so the newest queued request is found whether ids start at 0 or 1. For example,
        // with requestCount 2 the ids 0, 1 and 2 are tried. last throws if nothing has been
        // queued.
        fun lastRequest() = shadowOf((0..downloads.requestCount).mapNotNull { downloads.getRequest(it.toLong()) }.last())

        val controller = openProject(1)
        val recent = controller.get().documentsTab().page<RecentDocumentsFragment>()
        waitUntil("the recent documents") { "meeting-notes.txt" in texts(recent.list()) }
        recent.chooseFromMenu(recent.list().row("meeting-notes.txt"), R.id.textViewDownload)
        // The menu's Download queues the expected download URL with r=303 on this test's server.
        // The request carries the stored access token as a bearer Authorization header.
        assertEquals("https://${server.host}/api/download/Document?a=DOWNLOAD&r=303", lastRequest().uri.toString())
        assertTrue(lastRequest().requestHeaders.any { it.first == "Authorization" && it.second == "Bearer ${PreferencesHelper.getAccessToken()}" })

        // Tapping the PDF row itself, not its menu, queues a second download from the reports
        // endpoint, so requestCount reaches 2.
        recent.list().row("structural-report.pdf").performClick()
        waitUntil("the annotated PDF download") { downloads.requestCount == 2 }
        val pdf = lastRequest()
        assertTrue(pdf.uri.toString().startsWith("https://${server.host}/api/reports/projects/1/revisions/"))
        // Only after the shadow request is marked successful does the test expect the PDF app to
        // start; the started intent is checked by MIME type alone.
        pdf.status = DownloadManager.STATUS_SUCCESSFUL
        waitUntil("the PDF app") { shadowOf(controller.get()).peekNextStartedActivity()?.type == "application/pdf" }
        controller.pause().stop().destroy()
    }

    /** With no PDF app, a PDF chosen with the menu's View opens in the app's viewer: that PDF, not the document tapped before. */
    @Test
    fun viewFromTheMenuFallsBackToTheChosenDocument() {
        // No PDF app is registered in this test, so the PDF cannot go to another app.
        val downloads = shadowOf(RuntimeEnvironment.getApplication().getSystemService(DownloadManager::class.java))
        val controller = openProject(1)
        val started = shadowOf(controller.get())
        val recent = controller.get().documentsTab().page<RecentDocumentsFragment>()
        waitUntil("the recent documents") { "site-plan.png" in texts(recent.list()) }
        recent.list().row("site-plan.png").performClick()
        // nextStartedActivity consumes the intent, so the viewer opened for document 301 is not
        // seen again by the later peek.
        waitUntil("the viewer for site-plan.png") { started.nextStartedActivity?.getIntExtra("documentId", 0) == 301 }

        recent.chooseFromMenu(recent.list().row("structural-report.pdf"), R.id.textViewView)
        // This is the first download of the test, so it is request 0 below.
        waitUntil("the annotated PDF download") { downloads.requestCount == 1 }
        shadowOf(downloads.getRequest(0)).status = DownloadManager.STATUS_SUCCESSFUL
        // peek leaves the intent in place, so the next line can consume it and read its
        // documentId; 302 is expected, not the 301 tapped before.
        waitUntil("a viewer") { started.peekNextStartedActivity() != null }
        assertEquals(302, started.nextStartedActivity.getIntExtra("documentId", 0))
        controller.pause().stop().destroy()
    }
}
