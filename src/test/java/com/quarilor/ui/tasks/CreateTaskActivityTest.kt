/*
 * Drives the to-do create and edit form end to end against a StubServer that each test starts
 * fresh. Screens are opened through ProjectScreens or built directly from
 * CreateTaskActivity.getIntent, then driven by clicks and text edits. Each result is checked both
 * on screen and in the server's store. Robolectric never runs a launched child screen, so the test
 * hands the results of the contacts screen and the attachment picker back with receiveResult.
 * Every read of server.store holds the store's monitor, so nothing that locks the same object
 * changes it mid-read.
 */
package com.quarilor.ui.tasks

import android.app.DatePickerDialog
import android.content.DialogInterface
import android.widget.EditText
import androidx.recyclerview.widget.RecyclerView
import com.quarilor.R
import com.quarilor.stubserver.StubServer
import com.quarilor.ui.ProjectScreens
import com.quarilor.ui.ProjectScreens.rowWithText
import com.quarilor.ui.ProjectScreens.rows
import com.quarilor.ui.ProjectScreens.texts
import com.quarilor.ui.ProjectScreens.waitUntil
import com.quarilor.ui.tasks.activity.AttachmentPickerActivity
import com.quarilor.ui.tasks.activity.CreateTaskActivity
import com.quarilor.ui.tasks.activity.ProjectContactsActivity
import com.quarilor.util.PreferencesHelper
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.util.Calendar

/** J20: create a to-do with an assignee and a due date, then edit its name. */
@RunWith(RobolectricTestRunner::class)
class CreateTaskActivityTest {

    /**
     * Replaced in setUp before every test and shut down in tearDown, so no test sees another
     * test's to-dos.
     */
    private lateinit var server: StubServer

    @Before
    fun setUp() {
        server = StubServer.start()
    }

    @After
    fun tearDown() = server.shutdown()

    /**
     * Searches the rows currently laid out and returns the first EditText with this id.
     * firstNotNullOf throws NoSuchElementException when no attached row holds that field.
     */
    private fun RecyclerView.field(id: Int): EditText = rows().firstNotNullOf { it.findViewById<EditText>(id) }

    /** Picks Carl Janssens on the project contacts screen that the form's assignee field opens. */
    private fun pickCarlAsAssignee(create: CreateTaskActivity, form: RecyclerView) {
        form.field(R.id.inputAssignee).performClick()
        ProjectScreens.idle()
        val contacts = ProjectScreens.follow(create, ProjectContactsActivity::class.java)
        val contactList = contacts.findViewById<RecyclerView>(R.id.listContacts)
        waitUntil { "Carl Janssens" in contactList.texts(R.id.textName) }
        contactList.rowWithText(R.id.textName, "Carl Janssens").performClick()
        ProjectScreens.idle()
        // The contacts screen finishes with a result code and intent. Feeding them to the create
        // screen as the answer to its pending request is the only way the pick arrives here.
        val picked = shadowOf(contacts)
        shadowOf(create).receiveResult(shadowOf(create).nextStartedActivityForResult.intent, picked.resultCode, picked.resultIntent)
        // The picked name appearing in the field proves the result was applied to the form.
        waitUntil { form.field(R.id.inputAssignee).text.toString() == "Carl Janssens" }
    }

    @Test
    fun createsATodoWithAssigneeAndDueDateThenRenamesIt() {
        val projectContents = ProjectScreens.open(server, R.id.action_tasks)
        val tasks = projectContents.findViewById<RecyclerView>(R.id.recyclerViewTasks)
        // Waits for the task list to load before tapping Add, so the tap lands on a built screen.
        waitUntil { tasks.texts(R.id.textTaskName).isNotEmpty() }
        projectContents.findViewById<android.view.View>(R.id.buttonAdd).performClick()
        ProjectScreens.idle()

        val create = ProjectScreens.follow(projectContents, CreateTaskActivity::class.java)
        val form = create.findViewById<RecyclerView>(R.id.listCreateTask)
        val createButton = create.findViewById<android.view.View>(R.id.buttonCreate)
        waitUntil { form.rows().any { it.findViewById<EditText>(R.id.inputName) != null } }
        // The form has loaded but has no name yet, so Create starts disabled.
        assertFalse(createButton.isEnabled)

        // Assignee: picked on the project contacts screen
        pickCarlAsAssignee(create, form)

        // Due date: two days from now through the date picker
        val due = Calendar.getInstance().apply { add(Calendar.DAY_OF_YEAR, 2) }
        form.field(R.id.inputDueDate).performClick()
        ProjectScreens.idle()
        (ShadowDialog.getLatestDialog() as DatePickerDialog).apply {
            // Calendar.MONTH and DatePickerDialog both count months from zero, so the values pass
            // straight through. For example, a March date gives 2 in both.
            updateDate(due.get(Calendar.YEAR), due.get(Calendar.MONTH), due.get(Calendar.DAY_OF_MONTH))
            getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        }
        ProjectScreens.idle()
        assertFalse("an empty name keeps create off", createButton.isEnabled)

        form.field(R.id.inputName).setText("Check the railing")
        ProjectScreens.idle()
        // The name was the last missing input, so filling it enables Create.
        assertTrue(createButton.isEnabled)
        createButton.performClick()
        // The screen finishes after the create call, so waiting on isFinishing waits for the
        // request to reach the server.
        waitUntil { create.isFinishing }

        // first() throws NoSuchElementException if no to-do with this name was stored.
        val created = synchronized(server.store) { server.store.todos.first { it.name == "Check the railing" } }
        // The stored assignee id must be the one returned for the contact row that was tapped.
        assertEquals(103, created.assigneeId)
        assertNotNull(created.dueDate)

        // Edit: the same screen in edit mode, loaded from the server
        val edit = Robolectric.buildActivity(
            CreateTaskActivity::class.java,
            CreateTaskActivity.getIntent(projectContents, 1, created.id)
        ).setup().get()
        val editForm = edit.findViewById<RecyclerView>(R.id.listCreateTask)
        // The name field showing the stored name means the edit screen finished loading the to-do.
        waitUntil { editForm.rows().any { it.findViewById<EditText>(R.id.inputName)?.text?.toString() == "Check the railing" } }
        editForm.field(R.id.inputName).setText("Check the east railing")
        ProjectScreens.idle()
        edit.findViewById<android.view.View>(R.id.buttonEdit).performClick()
        waitUntil { edit.isFinishing }
        assertEquals("Check the east railing", synchronized(server.store) { server.store.todos.first { it.id == created.id }.name })
    }

    /** Without a default assignee (the user isn't among the project's contacts), name first then assignee enables Create. */
    @Test
    fun nameThenAssigneeEnablesCreate() {
        val projectContents = ProjectScreens.open(server, R.id.action_tasks)
        // Saved before the create screen is built, so the screen reads this user id. No contact
        // matches it, so the assignee field starts empty.
        PreferencesHelper.saveUserId(0) // a user the project contacts (every member in the stand-in) do not list
        val create = Robolectric.buildActivity(CreateTaskActivity::class.java, CreateTaskActivity.getIntent(projectContents, 1, null)).setup().get()
        val form = create.findViewById<RecyclerView>(R.id.listCreateTask)
        val createButton = create.findViewById<android.view.View>(R.id.buttonCreate)
        // Waits for the loading view to hide, so the form rows exist before any typing.
        waitUntil { create.findViewById<android.view.View>(R.id.viewLoading).visibility == android.view.View.GONE }

        form.field(R.id.inputName).setText("Check the railing")
        ProjectScreens.idle()
        // A name alone does not enable Create while the assignee is still empty.
        assertFalse(createButton.isEnabled)
        pickCarlAsAssignee(create, form)
        assertTrue(createButton.isEnabled)
    }

    /** A binder revision ticked and unticked in the picker leaves nothing to attach. */
    @Test
    fun binderRevisionTickedAndUntickedLeavesNoAttachment() {
        val projectContents = ProjectScreens.open(server, R.id.action_tasks)
        val picker = Robolectric.buildActivity(AttachmentPickerActivity::class.java, AttachmentPickerActivity.getIntent(projectContents, 1)).setup().get()
        // The picker adds a fragment for each opened folder. The last visible one holds the
        // current folder, so list() looks it up again after every navigation instead of caching a
        // view.
        fun list() = picker.supportFragmentManager.fragments.last { it.isVisible }.requireView().findViewById<RecyclerView>(R.id.listFolderContent)
        waitUntil { "Issue set" in list().texts(R.id.textFolderName) }
        list().rowWithText(R.id.textFolderName, "Issue set").performClick()
        waitUntil { "structural-report.pdf" in list().texts(R.id.textDocumentName) }
        // The first tap ticks the document and the second unticks it, leaving an empty selection.
        repeat(2) {
            list().rowWithText(R.id.textDocumentName, "structural-report.pdf").performClick()
            ProjectScreens.idle()
        }
        assertFalse(picker.findViewById<android.view.View>(R.id.buttonAttach).isEnabled)
    }

    /** The picker opens on the project root (no folder id) and hands the picked documents back. */
    @Test
    fun linksADocumentPickedFromTheProject() {
        val projectContents = ProjectScreens.open(server, R.id.action_tasks)
        val create = Robolectric.buildActivity(CreateTaskActivity::class.java, CreateTaskActivity.getIntent(projectContents, 1, null)).setup().get()
        val form = create.findViewById<RecyclerView>(R.id.listCreateTask)
        waitUntil { form.rows().any { it.findViewById<android.view.View>(R.id.buttonAddAttachment) != null } }
        form.rows().firstNotNullOf { it.findViewById<android.view.View>(R.id.buttonAddAttachment) }.performClick()
        ProjectScreens.idle()
        // The last fragment is the one the add-attachment button just added. Tapping its project
        // entry launches the picker with no folder id.
        create.supportFragmentManager.fragments.last().requireView().findViewById<android.view.View>(R.id.textViewProject).performClick()
        ProjectScreens.idle()
        // peek reads the picker request without removing it from the queue. That leaves it for the
        // follow call below, and its intent is kept to answer it.
        val request = shadowOf(create).peekNextStartedActivityForResult()

        val picker = ProjectScreens.follow(create, AttachmentPickerActivity::class.java)
        fun list() = picker.supportFragmentManager.fragments.last { it.isVisible }.requireView().findViewById<RecyclerView>(R.id.listFolderContent)
        waitUntil { "Reports" in list().texts(R.id.textFolderName) }
        list().rowWithText(R.id.textFolderName, "Reports").performClick()
        waitUntil { "structural-report.pdf" in list().texts(R.id.textDocumentName) }
        list().rowWithText(R.id.textDocumentName, "structural-report.pdf").performClick()
        ProjectScreens.idle()
        picker.findViewById<android.view.View>(R.id.buttonAttach).performClick()
        ProjectScreens.idle()
        // Hands the picker's result code and intent back to the create screen as the answer to the
        // kept request.
        shadowOf(create).receiveResult(request.intent, shadowOf(picker).resultCode, shadowOf(picker).resultIntent)
        // Comparing with a one-item list also checks that nothing else was attached.
        waitUntil { form.texts(R.id.textFileName) == listOf("structural-report.pdf") }

        form.field(R.id.inputName).setText("Review the report")
        ProjectScreens.idle()
        create.findViewById<android.view.View>(R.id.buttonCreate).performClick()
        waitUntil { create.isFinishing }
        // linkedDocumentIds must hold exactly the id of the picked document.
        assertEquals(listOf(302), synchronized(server.store) { server.store.todos.first { it.name == "Review the report" }.linkedDocumentIds })
    }
}
