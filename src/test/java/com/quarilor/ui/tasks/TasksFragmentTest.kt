/*
 * Checks the tasks tab against a seeded StubServer. setUp moves one to-do's due date into the past
 * before any screen opens. That makes the sort order and the overdue marking the same on every
 * run, whatever day the test runs. The test then reads the row order and the overdue colour, and
 * deletes that to-do through its row menu and a confirm dialog. The deletion is checked both in
 * the list and in the server store.
 */
package com.quarilor.ui.tasks

import android.content.DialogInterface
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.quarilor.R
import com.quarilor.stubserver.StubServer
import com.quarilor.ui.ProjectScreens
import com.quarilor.ui.ProjectScreens.rowWithText
import com.quarilor.ui.ProjectScreens.texts
import com.quarilor.ui.ProjectScreens.waitUntil
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog
import java.time.Instant
import java.time.temporal.ChronoUnit

/** J18: the tasks tab lists the user's open tasks and to-dos by due date; a to-do can be deleted. */
@RunWith(RobolectricTestRunner::class)
class TasksFragmentTest {

    private lateinit var server: StubServer

    @Before
    fun setUp() {
        server = StubServer.start()
        // The seeded to-do without a due date becomes overdue (two days before today and before the
        // seeded due dates), so it leads the list.
        val due = minOf(System.currentTimeMillis(), Instant.parse("2026-12-15T00:00:00Z").toEpochMilli()) - 2 * 86_400_000L
        synchronized(server.store) {
            // Truncating to seconds drops the milliseconds, so the stored string reads like
            // …T10:15:30Z rather than …T10:15:30.123Z.
            server.store.todos.first { it.id == 902 }.dueDate = Instant.ofEpochMilli(due).truncatedTo(ChronoUnit.SECONDS).toString()
        }
    }

    @After
    fun tearDown() = server.shutdown()

    @Test
    fun listsTasksByDueDateMarksTheOverdueOneAndDeletesATodo() {
        val activity = ProjectScreens.open(server, R.id.action_tasks)
        val list = activity.findViewById<RecyclerView>(R.id.recyclerViewTasks)
        // Waits for all five rows before checking the order.
        waitUntil { list.texts(R.id.textTaskName).size == 5 }

        assertEquals(
            listOf(
                "Update the facade drawing",
                "Plan approval - Approve the site plan",
                "Report review - Assign a checker",
                "Measure the north pier",
                "Report review - Approve the report",
            ),
            list.texts(R.id.textTaskName)
        )
        val overdue = list.rowWithText(R.id.textTaskName, "Update the facade drawing").findViewById<TextView>(R.id.textDueDate)
        // The overdue row shows its due date in the red text colour.
        assertEquals(ContextCompat.getColor(activity, R.color.textRed), overdue.currentTextColor)

        // The row's more icon opens a dialog. Its delete entry then opens an AlertDialog whose
        // positive button confirms.
        list.rowWithText(R.id.textTaskName, "Update the facade drawing").findViewById<android.view.View>(R.id.imageMore).performClick()
        ProjectScreens.idle()
        (ShadowDialog.getLatestDialog().findViewById<TextView>(R.id.textDelete)).performClick()
        ProjectScreens.idle()
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()

        waitUntil { list.texts(R.id.textTaskName).size == 4 }
        assertFalse("Update the facade drawing" in list.texts(R.id.textTaskName))
        // The to-do must also be gone from the server store, not just from the list.
        assertFalse(synchronized(server.store) { server.store.todos.any { it.id == 902 } })
    }
}
