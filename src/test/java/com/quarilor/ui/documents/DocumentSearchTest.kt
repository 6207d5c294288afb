/*
 * Robolectric tests run the document search screen against a stub server. Each test first gets a
 * fresh server, signs in and selects project 1, and the server is shut down after the test. A
 * helper builds the search activity, moves its pager to the project tab, types a term, and returns
 * the controller with the search fragment so tests can wait on its list. The tests check matching
 * rows and the empty text, typing after the screen is recreated, and opening a found folder in
 * FolderActivity.
 */
package com.quarilor.ui.documents

import android.content.Intent
import android.widget.EditText
import android.widget.TextView
import org.robolectric.RuntimeEnvironment
import androidx.viewpager.widget.ViewPager
import com.quarilor.R
import com.quarilor.stubserver.StubServer
import com.quarilor.testing.signIn
import com.quarilor.ui.documents.activity.DocumentSearchActivity
import com.quarilor.ui.documents.activity.FolderActivity
import com.quarilor.ui.documents.fragment.DocumentSearchFragment
import com.quarilor.ui.documents.fragment.FolderFragment
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController

/** J12: searching the project's documents and folders; J9: a folder found by search opens on its own screen. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h2000dp")
class DocumentSearchTest {

    /**
     * Replaced in every setUp, so no test shares a server with another.
     */
    private lateinit var server: StubServer

    @Before
    fun setUp() {
        server = StubServer.start()
        signIn(server)
        selectProject(1)
    }

    @After
    fun tearDown() = server.shutdown()

    /** The folder tab's search menu opens this screen; its second tab searches the whole project. */
    private fun searchProject(term: String): Pair<ActivityController<DocumentSearchActivity>, DocumentSearchFragment> {
        val intent = DocumentSearchActivity.getIntent(RuntimeEnvironment.getApplication(), 1, null, false)
        val controller = Robolectric.buildActivity(DocumentSearchActivity::class.java, intent).setup()
        val activity = controller.get()
        activity.findViewById<ViewPager>(R.id.viewPagerDocumentSearch).currentItem = 1
        activity.findViewById<EditText>(R.id.editTextSearch).setText(term)
        // first() throws if setup() left no DocumentSearchFragment attached, and the filter skips
        // fragments of other types.
        return controller to activity.supportFragmentManager.fragments.filterIsInstance<DocumentSearchFragment>().first()
    }

    @Test
    fun findsDocumentsAndFoldersOrShowsTheEmptyText() {
        val (controller, results) = searchProject("report")
        // containsAll also passes if other rows match, but a folder and a file named with "report"
        // must both be present.
        waitUntil("the search results") { texts(results.list()).containsAll(listOf("Reports", "structural-report.pdf")) }

        // The test keeps `results` from the helper, so it relies on the new term updating that
        // same fragment.
        controller.get().findViewById<EditText>(R.id.editTextSearch).setText("zzzz")
        val empty = results.requireView().findViewById<TextView>(R.id.textViewEmpty)
        waitUntil("the empty text") { empty.isShown }
        // Compared with the string resource rather than a literal, so the check follows the app's
        // own text.
        assertEquals(controller.get().getString(R.string.documents_searchEmpty), empty.text.toString())
        controller.pause().stop().destroy()
    }

    /** After a rotation, a typed term reaches the tab that is shown, not a new one that is never added. */
    @Test
    fun searchesOnTheShownTabAfterTheScreenIsRebuilt() {
        val (controller, results) = searchProject("report")
        waitUntil("the search results") { "structural-report.pdf" in texts(results.list()) }
        // recreate() rebuilds the activity, so views and fragments are looked up again through
        // controller.get() afterwards.
        controller.recreate()

        controller.get().findViewById<EditText>(R.id.editTextSearch).setText("Plans")
        // single() fails if a second search fragment was added during the rebuild.
        val shown = controller.get().supportFragmentManager.fragments.filterIsInstance<DocumentSearchFragment>().single()
        // Equality with a one-item list needs "Plans" to be the only row, not just one of them.
        waitUntil("the rebuilt tab's results") { texts(shown.list()) == listOf("Plans") }
        controller.pause().stop().destroy()
    }

    @Test
    fun folderFoundBySearchOpensInFolderActivity() {
        val (controller, results) = searchProject("Plans")
        waitUntil("the folder found") { "Plans" in texts(results.list()) }
        results.list().row("Plans").performClick()

        // Robolectric records the started intent without launching it, so the next step builds
        // FolderActivity from that intent.
        val started: Intent = shadowOf(controller.get()).nextStartedActivity
        assertEquals(FolderActivity::class.java.name, started.component?.className)
        val folder = Robolectric.buildActivity(FolderActivity::class.java, started).setup()
        val contents = folder.get().supportFragmentManager.fragments.filterIsInstance<FolderFragment>().first()
        waitUntil("the folder's documents") { texts(contents.list()).containsAll(listOf("site-plan.png", "elevation-north.jpg")) }
        assertEquals("Plans", folder.get().title)
        folder.pause().stop().destroy()
        controller.pause().stop().destroy()
    }
}
