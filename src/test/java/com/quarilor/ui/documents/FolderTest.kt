/*
 * Drives the folders page of a project's documents tab, and the standalone folder screen, against
 * a stub server that is signed in before each test. One test walks from the root folders into a
 * binder and back, then into a sub-folder, and deletes a folder there through the fragment's
 * folder-menu entry point. The other rebuilds the folder screen while a sub-folder is open, then
 * checks the title and back navigation. Every step waits on a condition over the listed texts
 * instead of asserting at once, because the lists fill from the server asynchronously.
 */
package com.quarilor.ui.documents

import androidx.viewpager.widget.ViewPager
import com.quarilor.R
import com.quarilor.datamanager.DataManager
import com.quarilor.model.TwoFactorAwareData
import com.quarilor.stubserver.StubServer
import com.quarilor.testing.signIn
import com.quarilor.ui.documents.activity.FolderActivity
import com.quarilor.ui.documents.fragment.FolderFragment
import com.quarilor.ui.main.activity.ProjectContentsActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

/** J8: the folders tab lists the root folders, opens a sub-folder and a binder, and deletes a folder. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h2000dp")
class FolderTest {

    /**
     * A new server for every test, started before signing in and shut down in tearDown.
     */
    private lateinit var server: StubServer

    @Before
    fun setUp() {
        // The server has to be running before signIn, which is handed this server.
        server = StubServer.start()
        signIn(server)
    }

    @After
    fun tearDown() = server.shutdown()

    /** The folder that a tap pushed on top of the Documents tab. */
    private fun ProjectContentsActivity.openedFolder(): FolderFragment {
        // Both lookups read the same container, layoutContent. Waiting first stops the cast below
        // from failing while the fragment transaction is still pending.
        waitUntil("the folder to open") { supportFragmentManager.findFragmentById(R.id.layoutContent) is FolderFragment }
        return supportFragmentManager.findFragmentById(R.id.layoutContent) as FolderFragment
    }

    @Test
    fun browsesFoldersAndBindersAndDeletesAFolder() {
        // The controller is kept so the activity can be paused, stopped and destroyed at the end
        // of the test.
        val controller = openProject(1)
        val activity = controller.get()
        (activity.documentsTab().requireView() as ViewPager).currentItem = 1
        // The pager is switched to its second page before the FolderFragment page is fetched from
        // the tab.
        val root = activity.documentsTab().page<FolderFragment>()
        // containsAll rather than equality, so extra root entries do not fail the wait.
        waitUntil("the root folders") { texts(root.list()).containsAll(listOf("Documents", "Reports", "Issue set")) }

        // a binder holds a document and a single revision of another one
        root.list().row("Issue set").performClick()
        val binder = activity.openedFolder()
        waitUntil("the binder's items") { texts(binder.list()).containsAll(listOf("site-plan.png", "structural-report.pdf")) }
        activity.onBackPressed()
        // An empty back stack means the binder was popped, so the next tap lands on the root list
        // again.
        waitUntil("the root folders again") { activity.supportFragmentManager.backStackEntryCount == 0 }

        root.list().row("Documents").performClick()
        val documents = activity.openedFolder()
        waitUntil("the sub-folder's contents") { texts(documents.list()).containsAll(listOf("Plans", "meeting-notes.txt")) }

        // folder rows show no menu button; the fragment's folder-menu entry point is what a menu tap would call
        val plans = (DataManager.getFolderContents(1, 201).blockingFirst() as TwoFactorAwareData.AuthenticatedData)
            .data.subFolders.first { it.name == "Plans" }
        // The Plans folder object is read straight from DataManager for project 1, folder 201,
        // which is the folder opened as Documents. blockingFirst takes the first emission, and the
        // cast expects an authenticated result; any other result fails the test with a
        // ClassCastException.
        documents.onFolderMenuClicked(plans)
        // Delete is picked in the menu that the call opened, and confirm answers the question that
        // follows.
        documents.chooseInMenu(R.id.textViewDelete)
        confirm()
        // First waiting for Plans to leave the list, then checking that meeting-notes.txt stays,
        // shows that only the deleted folder went.
        waitUntil("the deleted folder to go") { "Plans" !in texts(documents.list()) }
        assertTrue("meeting-notes.txt" in texts(documents.list()))
        controller.pause().stop().destroy()
    }

    /** A folder screen rebuilt (a rotation) with a sub-folder open keeps showing it, and back returns to the parent. */
    @Test
    fun keepsTheOpenedSubFolderWhenRebuilt() {
        // The folder screen is started directly rather than from the project screen, so project 1
        // is selected here first.
        selectProject(1)
        val intent = FolderActivity.getIntent(RuntimeEnvironment.getApplication(), 1, 201, "Documents")
        val controller = Robolectric.buildActivity(FolderActivity::class.java, intent).setup()
        // Looked up again on every call, because recreate replaces the activity and its fragments;
        // a reference kept across the rebuild would point at the destroyed one.
        fun shown() = controller.get().supportFragmentManager.findFragmentById(R.id.layoutContent) as FolderFragment
        waitUntil("the folder's contents") { "Plans" in texts(shown().list()) }
        shown().list().row("Plans").performClick()
        waitUntil("the sub-folder's contents") { "site-plan.png" in texts(shown().list()) }

        // recreate destroys and rebuilds the activity. The wait below shows that the sub-folder,
        // not Documents, is what comes back.
        controller.recreate()
        waitUntil("the sub-folder's contents again") { "site-plan.png" in texts(shown().list()) }
        // The title follows the shown folder: Plans while it is open, Documents after back.
        assertEquals("Plans", controller.get().title)
        controller.get().onBackPressed()
        waitUntil("the parent folder") { "meeting-notes.txt" in texts(shown().list()) }
        assertEquals("Documents", controller.get().title)
        controller.pause().stop().destroy()
    }
}
