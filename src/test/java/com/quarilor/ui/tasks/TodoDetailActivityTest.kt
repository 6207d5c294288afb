/*
 * Opens a to-do from the tasks tab and works both pages of its detail screen. The overview page
 * shows the name and attachment. The comments page lists the existing comments and accepts a new
 * one. Both pages are taken from the activity's fragment manager, so both must already be
 * attached. Resolving from the overview finishes the activity, sets the server's status, and
 * removes the to-do from the still-open tasks list.
 */
package com.quarilor.ui.tasks

import android.widget.EditText
import androidx.recyclerview.widget.RecyclerView
import com.quarilor.R
import com.quarilor.stubserver.StubServer
import com.quarilor.ui.ProjectScreens
import com.quarilor.ui.ProjectScreens.rowWithText
import com.quarilor.ui.ProjectScreens.texts
import com.quarilor.ui.ProjectScreens.waitUntil
import com.quarilor.ui.tasks.activity.TodoDetailActivity
import com.quarilor.ui.tasks.fragment.TodoDetailCommentsFragment
import com.quarilor.ui.tasks.fragment.TodoDetailOverviewFragment
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** J21: a to-do's overview and comments; a posted comment shows in the list; resolving closes it. */
@RunWith(RobolectricTestRunner::class)
class TodoDetailActivityTest {

    private lateinit var server: StubServer

    @Before
    fun setUp() {
        server = StubServer.start()
    }

    @After
    fun tearDown() = server.shutdown()

    @Test
    fun postsACommentAndResolvesTheTodo() {
        val projectContents = ProjectScreens.open(server, R.id.action_tasks)
        val tasks = projectContents.findViewById<RecyclerView>(R.id.recyclerViewTasks)
        waitUntil { "Measure the north pier" in tasks.texts(R.id.textTaskName) }
        tasks.rowWithText(R.id.textTaskName, "Measure the north pier").performClick()
        ProjectScreens.idle()

        val activity = ProjectScreens.follow(projectContents, TodoDetailActivity::class.java)
        // The fragments list is read once. The single() calls below throw if either page is
        // missing or present twice.
        val pages = activity.supportFragmentManager.fragments
        val overview = pages.filterIsInstance<TodoDetailOverviewFragment>().single().requireView()
        val overviewList = overview.findViewById<RecyclerView>(R.id.recyclerOverview)
        // Expects the name row followed by the attachment row, and nothing else.
        waitUntil { overviewList.texts(R.id.textViewTodoName, R.id.textFileName) == listOf("Measure the north pier", "site-plan.png") }

        val comments = pages.filterIsInstance<TodoDetailCommentsFragment>().single().requireView()
        val commentList = comments.findViewById<RecyclerView>(R.id.recyclerComments)
        waitUntil { "The tape measure is in the site hut." in commentList.texts(R.id.textViewComment) }
        comments.findViewById<EditText>(R.id.editTextComment).setText("North pier measured: 42.3 m")
        ProjectScreens.idle()
        comments.findViewById<android.view.View>(R.id.buttonPost).performClick()
        // The posted comment appearing in the list shows the post reached the server and came
        // back.
        waitUntil { "North pier measured: 42.3 m" in commentList.texts(R.id.textViewComment) }

        overview.findViewById<android.view.View>(R.id.buttonResolve).performClick()
        waitUntil { activity.isFinishing }
        // The stored status is checked before the list, because the list only drops the to-do once
        // it reloads.
        assertEquals("RESOLVED", synchronized(server.store) { server.store.todos.first { it.id == 901 }.status })
        waitUntil { "Measure the north pier" !in tasks.texts(R.id.textTaskName) }
        assertFalse("Measure the north pier" in tasks.texts(R.id.textTaskName))
    }
}
