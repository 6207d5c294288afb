/*
 * Answers a workflow task from the tasks tab: open its detail screen, pick an option, add a
 * comment, then respond. The check has two sides. The tasks list must drop the answered task once
 * the detail screen finishes, and the server's workflow instance must store the chosen state and
 * the comment.
 */
package com.quarilor.ui.tasks

import android.widget.EditText
import androidx.recyclerview.widget.RecyclerView
import com.quarilor.R
import com.quarilor.stubserver.StubServer
import com.quarilor.ui.ProjectScreens
import com.quarilor.ui.ProjectScreens.rowWithText
import com.quarilor.ui.ProjectScreens.rows
import com.quarilor.ui.ProjectScreens.texts
import com.quarilor.ui.ProjectScreens.waitUntil
import com.quarilor.ui.tasks.activity.TaskDetailActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** J19: answering a workflow task (set a state, with a comment) takes it off the tasks list. */
@RunWith(RobolectricTestRunner::class)
class TaskDetailActivityTest {

    private lateinit var server: StubServer

    @Before
    fun setUp() {
        server = StubServer.start()
    }

    @After
    fun tearDown() = server.shutdown()

    @Test
    fun answersASetStateTaskWithAComment() {
        val projectContents = ProjectScreens.open(server, R.id.action_tasks)
        val tasks = projectContents.findViewById<RecyclerView>(R.id.recyclerViewTasks)
        waitUntil { "Plan approval - Approve the site plan" in tasks.texts(R.id.textTaskName) }
        tasks.rowWithText(R.id.textTaskName, "Plan approval - Approve the site plan").performClick()
        ProjectScreens.idle()

        val activity = ProjectScreens.follow(projectContents, TaskDetailActivity::class.java)
        val list = activity.findViewById<RecyclerView>(R.id.recyclerViewTask)
        // The two options must be present and in this order before one is picked.
        waitUntil { list.texts(R.id.textViewOptionName) == listOf("Approve", "Reject") }
        list.rowWithText(R.id.textViewOptionName, "Approve").performClick()
        ProjectScreens.idle()
        list.rows().firstNotNullOf { it.findViewById<EditText>(R.id.editTextComment) }.setText("Looks good")
        ProjectScreens.idle()
        activity.findViewById<android.view.View>(R.id.buttonRespond).performClick()

        waitUntil { activity.isFinishing }
        // The list starts with five rows. Waiting for four means the answered task left the
        // reloaded list.
        waitUntil { tasks.texts(R.id.textTaskName).size == 4 }
        assertFalse("Plan approval - Approve the site plan" in tasks.texts(R.id.textTaskName))
        // Instances are nested under workflows, so flatMap collects them all before looking up the
        // answered one. first() throws if it is missing.
        val answered = synchronized(server.store) { server.store.workflows.flatMap { it.instances }.first { it.id == 723 } }
        assertEquals(743, answered.chosenStateId)
        assertEquals("Looks good", answered.comment)
    }
}
