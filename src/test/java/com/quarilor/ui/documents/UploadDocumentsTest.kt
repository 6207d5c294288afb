/*
 * Drives the upload form from a folder screen against a stub server. It covers picking a file
 * through a registered picker, filling metadata, uploading as a new document or a revision,
 * editing a stored document, choosing a revision target, and reading back a saved date and
 * checkbox. Each next screen is built from the intent the previous one started, after start checks
 * that the intent targets the expected class. Rows of the metadata list are read by binding them
 * straight from the adapter, and waitFor pumps the main looper until a condition holds.
 */
package com.quarilor.ui.documents

import android.app.Activity
import android.app.DatePickerDialog
import android.content.ComponentName
import android.content.DialogInterface
import android.content.Intent
import android.content.IntentFilter
import android.graphics.Bitmap
import android.net.Uri
import android.os.Looper
import android.text.InputType
import android.view.View
import android.view.ViewGroup
import android.widget.CompoundButton
import android.widget.EditText
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.textfield.TextInputLayout
import com.quarilor.R
import com.quarilor.api.ApiManager
import com.quarilor.datamanager.DataManager
import com.quarilor.stubserver.StubServer
import com.quarilor.testing.signIn
import com.quarilor.ui.documents.activity.DocumentDetailActivity
import com.quarilor.ui.documents.activity.FolderActivity
import com.quarilor.ui.documents.activity.SelectDocumentActivity
import com.quarilor.ui.documents.activity.UploadDocumentsActivity
import com.quarilor.ui.documents.fragment.DocumentMenuBottomSheetFragment
import com.quarilor.ui.general.FileSourceMenuBottomSheetFragment
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.io.File
import java.time.Duration
import java.util.Calendar

/** J16 (upload into a folder, also as a new revision) and J17 (edit a document's data). */
@RunWith(RobolectricTestRunner::class)
class UploadDocumentsTest {

    /**
     * Built along with the test instance, which JUnit creates once per test method, and shut down
     * after each test; signing in happens later, in openFolder.
     */
    private val server = StubServer.start()

    @After
    fun tearDown() = server.shutdown()

    @Test
    fun uploadWithMetadataThenAsRevision() {
        val folder = openPlansFolder()

        // A new document: the required Reference keeps the upload off until it is filled in.
        val upload = pickFile(folder, picture("deck-plan.png"))
        // No form of the folder makes the name, so it can be typed.
        val name = upload.findViewById<RecyclerView>(R.id.listMetaData).findFirstIn { it.findViewById<EditText>(R.id.inputName) }!!
        // The name input is checked through its input type and touch focus instead of by typing
        // into it.
        assertEquals(InputType.TYPE_CLASS_TEXT, name.inputType)
        assertTrue(name.isFocusableInTouchMode)
        val button = upload.findViewById<View>(R.id.buttonUploadDocument)
        assertFalse(button.isEnabled)
        // Filling only the Sheet field shows that an optional field does not turn the button on.
        field(upload, "Sheet").setText("12")
        assertFalse(button.isEnabled)
        field(upload, "Reference *").setText("HB-PL-014")
        // waitFor rather than an immediate check, since the button state may only update after the
        // text change has been handled.
        waitFor { button.isEnabled }
        button.performClick()
        waitFor { upload.isFinishing }
        // The folder's list must show the new document before the server store is read.
        waitFor { texts(folder.findViewById(R.id.recyclerViewDocuments)).contains("deck-plan.png") }
        // single fails if the upload produced no document of that name, or more than one.
        val created = server.store.documents.single { it.name == "deck-plan.png" }
        assertEquals(202, created.folderId)
        // Field ids are mapped to their values: the typed Reference is expected under 501 and the
        // Sheet under 507.
        val values = created.metadata.associate { it.fieldId to it.value }
        assertEquals("HB-PL-014", values[501])
        assertEquals("12", values[507])

        // The same name again: the picked file becomes a new revision of the existing document.
        val revision = pickFile(folder, picture("site-plan.png"))
        // Only Reference is filled; the name taken from the picked file matches a document already
        // in Plans.
        field(revision, "Reference *").setText("HB-PL-001")
        val again = revision.findViewById<View>(R.id.buttonUploadDocument)
        waitFor { again.isEnabled }
        again.performClick()
        waitFor { revision.isFinishing }
        // One document of that name and three revisions on document 301 show the upload added a
        // revision rather than a second document.
        assertEquals(1, server.store.documents.count { it.name == "site-plan.png" })
        assertEquals(3, server.store.document(301)!!.revisions.size)
    }

    @Test
    fun uploadFormListsTheFieldsInTheFormsOrder() {
        // Surveys (209) links form 409, whose field ids run Surveyor, Remarks, Location.
        val folder = openFolder(209, "Surveys")
        // The form is awaited on Location, a field of form 409, instead of the default Reference.
        val upload = pickFile(folder, picture("survey.png"), "Location")
        val fields = listOf("Location", "Surveyor", "Remarks")
        // Hints other than the three are filtered out, so only their relative order is compared,
        // and it must differ from the id order given above.
        assertEquals(fields, hints(upload.findViewById(R.id.listMetaData)).filter { it in fields })
    }

    @Test
    fun editNameAndMetadataThenDetailsShowThem() {
        val folder = openPlansFolder()
        val list = folder.findViewById<RecyclerView>(R.id.recyclerViewDocuments)

        // "Edit" from the menu of elevation-north.jpg (document 304).
        documentMenu(folder, list, "elevation-north.jpg").findViewById<View>(R.id.textViewEdit).performClick()
        // The Edit tap starts UploadDocumentsActivity; start checks that the intent names that
        // class, so editing reuses the upload form.
        val edit = start(UploadDocumentsActivity::class.java, next(folder))
        // The form is ready once the Reference row has been bound with the stored data.
        waitFor { fieldOrNull(edit, "Reference *") != null }
        // Only the base name is typed; the list later shows elevation-north-v2.jpg, so the
        // extension is kept on saving.
        edit.findViewById<RecyclerView>(R.id.listMetaData).let { rows ->
            rows.findFirstIn { it.findViewById<EditText>(R.id.inputName) }!!.setText("elevation-north-v2")
        }
        field(edit, "Reference *").setText("HB-EL-002")
        // Editing saves through its own button, not the upload button.
        val save = edit.findViewById<View>(R.id.buttonSaveDocument)
        waitFor { save.isEnabled }
        save.performClick()
        waitFor { edit.isFinishing }

        // The details now show the new name and value.
        waitFor { texts(list).contains("elevation-north-v2.jpg") }
        // The Details entry of the renamed document's menu starts DocumentDetailActivity.
        documentMenu(folder, list, "elevation-north-v2.jpg").findViewById<View>(R.id.textViewDetails).performClick()
        val details = start(DocumentDetailActivity::class.java, next(folder))
        // allTexts walks the whole window and reads any RecyclerView through its adapter, so the
        // name and the field value are found wherever they sit.
        waitFor { allTexts(details.window.decorView).containsAll(listOf("elevation-north-v2.jpg", "HB-EL-002")) }
    }

    @Test
    fun revisionPickerListsTheFolderDocumentsWithTheExtension() {
        val folder = openPlansFolder()
        val upload = pickFile(folder, picture("deck-plan.png"))

        // "New revision of an existing document" opens the picker for .png files in Plans.
        upload.findViewById<RecyclerView>(R.id.listMetaData).findFirstIn { it.findViewById<CompoundButton>(R.id.switchRevision) }!!.isChecked = true
        // Idling lets the switch's change start the picker before nextStartedActivityForResult is
        // read.
        shadowOf(Looper.getMainLooper()).idle()
        // The picker is built from the very intent the upload screen started for a result.
        val picker = start(SelectDocumentActivity::class.java, shadowOf(upload).nextStartedActivityForResult.intent)
        waitFor { texts(picker.findViewById(R.id.listDocuments)).contains("site-plan.png") }
        // elevation-north.jpg sits in the same folder but has another extension, so its absence
        // shows the extension filter.
        assertFalse(texts(picker.findViewById(R.id.listDocuments)).contains("elevation-north.jpg"))
    }

    @Test
    fun editShowsTheStoredDateAndCheckbox() {
        val folder = openPlansFolder()
        val upload = pickFile(folder, picture("deck-plan.png"))
        field(upload, "Reference *").setText("HB-PL-015")
        field(upload, "Issued").performClick()
        // The date dialog appears through the looper, so the looper is idled before ShadowDialog's
        // latest dialog is taken.
        shadowOf(Looper.getMainLooper()).idle()
        (ShadowDialog.getLatestDialog() as DatePickerDialog).apply { updateDate(2020, Calendar.DECEMBER, 3) }
            .getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        // The positive button's result is applied through the looper before the checkbox is
        // ticked.
        shadowOf(Looper.getMainLooper()).idle()
        checkbox(upload, "Approved").isChecked = true
        val button = upload.findViewById<View>(R.id.buttonUploadDocument)
        waitFor { button.isEnabled }
        button.performClick()
        waitFor { upload.isFinishing }

        // The edit form shows the date and the tick as they were saved.
        val list = folder.findViewById<RecyclerView>(R.id.recyclerViewDocuments)
        waitFor { texts(list).contains("deck-plan.png") }
        documentMenu(folder, list, "deck-plan.png").findViewById<View>(R.id.textViewEdit).performClick()
        val edit = start(UploadDocumentsActivity::class.java, next(folder))
        waitFor { fieldOrNull(edit, "Issued") != null }
        // The stored date comes back as day, short month and year: December 3 of 2020 reads 3 Dec
        // 2020.
        assertEquals("3 Dec 2020", field(edit, "Issued").text.toString())
        assertTrue(checkbox(edit, "Approved").isChecked)
    }

    /**
     * Waiting for site-plan.png makes sure the folder's documents have loaded before a test taps
     * anything.
     */
    private fun openPlansFolder(): FolderActivity {
        val folder = openFolder(202, "Plans")
        waitFor { texts(folder.findViewById(R.id.recyclerViewDocuments)).contains("site-plan.png") }
        return folder
    }

    /**
     * Signs in and selects project 1 from the server's project list first; first throws if project
     * 1 is not listed.
     */
    private fun openFolder(folderId: Int, name: String): FolderActivity {
        signIn(server)
        DataManager.selectProject(ApiManager.getProjects().blockingGet().first { it.id == 1 })
        return Robolectric.buildActivity(FolderActivity::class.java,
            FolderActivity.getIntent(RuntimeEnvironment.getApplication(), 1, folderId, name)).setup().get()
    }

    /** The add button, "device", and the host's file picker answering with the given file. */
    private fun pickFile(folder: FolderActivity, file: File, firstField: String = "Reference *"): UploadDocumentsActivity {
        // A picker activity with an ACTION_GET_CONTENT filter for any openable type is registered,
        // so the device choice resolves to an activity.
        val picker = ComponentName("com.example.files", "com.example.files.PickActivity")
        shadowOf(folder.packageManager).addActivityIfNotPresent(picker)
        shadowOf(folder.packageManager).addIntentFilterForActivity(picker, IntentFilter(Intent.ACTION_GET_CONTENT).apply {
            addCategory(Intent.CATEGORY_DEFAULT)
            addCategory(Intent.CATEGORY_OPENABLE)
            addDataType("*/*")
        })
        // Add opens the file-source sheet, whose Device row starts the picker.
        folder.findViewById<View>(R.id.buttonAdd).performClick()
        val menu = waitForFragment<FileSourceMenuBottomSheetFragment>(folder)
        menu.requireView().findViewById<View>(R.id.textViewDevice).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        // nextStartedActivityForResult pops the pick request. next must then return the same
        // intent, which also removes it from the started queue, so the next started activity is
        // the upload screen.
        val pick = shadowOf(folder).nextStartedActivityForResult
        assertEquals(Intent.ACTION_GET_CONTENT, pick.intent.action)
        assertEquals(pick.intent, next(folder))
        // receiveResult hands back the file Uri as the picker's result. The folder then starts the
        // upload screen, which is peeked before next consumes it.
        shadowOf(folder).receiveResult(pick.intent, Activity.RESULT_OK, Intent().setData(Uri.fromFile(file)))
        waitFor { shadowOf(folder).peekNextStartedActivity() != null }
        val upload = start(UploadDocumentsActivity::class.java, next(folder))
        // The form counts as ready once the field named by firstField has been bound.
        waitFor { fieldOrNull(upload, firstField) != null }
        return upload
    }

    /**
     * Writes a 16 by 16 PNG under cache/picked, creating the folder if needed, so the picked Uri
     * points at a real image; an existing file of that name is overwritten.
     */
    private fun picture(name: String): File = File(RuntimeEnvironment.getApplication().cacheDir, "picked/$name").apply {
        parentFile!!.mkdirs()
        outputStream().use { Bitmap.createBitmap(16, 16, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it) }
    }

    private fun documentMenu(folder: FolderActivity, list: RecyclerView, name: String): View {
        // Taps the menu button of the first bound row whose texts include the name; !! fails the
        // test when no row matches.
        list.findFirstIn { row -> row.takeIf { textsOf(it).contains(name) }?.findViewById<View>(R.id.buttonDocumentMenu) }!!.performClick()
        // The menu's view is returned once the bottom sheet is found with a view.
        return waitForFragment<DocumentMenuBottomSheetFragment>(folder).requireView()
    }

    /**
     * Pops the next started intent, so every call consumes one.
     */
    private fun next(activity: Activity): Intent = shadowOf(activity).nextStartedActivity

    private fun <T : Activity> start(type: Class<T>, intent: Intent): T {
        // Fails fast if the intent targets another screen, then builds the activity from that
        // intent through create, start and resume.
        assertEquals(type.name, intent.component?.className)
        return Robolectric.buildActivity(type, intent).setup().get()
    }

    private inline fun <reified T : Fragment> waitForFragment(activity: FolderActivity): T {
        var found: T? = null
        // Searches nested child fragment managers too, and returns only a fragment whose view
        // exists, so a sheet still being created is passed over.
        waitFor { found = allFragments(activity.supportFragmentManager.fragments).filterIsInstance<T>().firstOrNull { it.view != null }; found != null }
        return found!!
    }

    /**
     * Each list is followed by the fragments of all its children, recursively.
     */
    private fun allFragments(fragments: List<Fragment>): List<Fragment> =
        fragments + fragments.flatMap { allFragments(it.childFragmentManager.fragments) }

    /** The input of the metadata field with this label, as the upload form shows it. */
    private fun field(upload: UploadDocumentsActivity, label: String): EditText = fieldOrNull(upload, label)!!

    /**
     * The hint must match exactly, so a required field's label includes its trailing asterisk. The
     * result is null when the list is absent or no row carries the label.
     */
    private fun fieldOrNull(upload: UploadDocumentsActivity, label: String): EditText? =
        upload.findViewById<RecyclerView>(R.id.listMetaData)?.findFirstIn { row ->
            inputLayouts(row).firstOrNull { it.hint?.toString() == label }?.editText
        }

    /**
     * The checkbox is matched by its own text, and !! fails the test when no row has it.
     */
    private fun checkbox(upload: UploadDocumentsActivity, label: String): CompoundButton =
        upload.findViewById<RecyclerView>(R.id.listMetaData).findFirstIn { row ->
            row.findViewById<CompoundButton>(R.id.checkbox)?.takeIf { it.text == label }
        }!!

    /** Binds every row of the list in a view holder of its own, as scrolling would, and returns the first match. */
    private fun <T> RecyclerView.findFirstIn(match: (View) -> T?): T? {
        // Without an adapter there are no rows, so the result is null.
        val adapter = adapter ?: return null
        // Positions are walked in adapter order, stopping at the first non-null result. A match
        // that always returns null, as texts and hints use, visits every row.
        for (position in 0 until adapter.itemCount) {
            val holder = adapter.createViewHolder(this, adapter.getItemViewType(position))
            adapter.bindViewHolder(holder, position)
            match(holder.itemView)?.let { return it }
        }
        return null
    }

    private fun texts(list: RecyclerView): List<String> {
        val found = mutableListOf<String>()
        // The lambda collects and then returns null, so no row stops the walk and every row's
        // texts are gathered in order.
        list.findFirstIn<Unit> { found += textsOf(it); null }
        return found
    }

    /**
     * Unlike textsOf, a RecyclerView is read through its adapter, so rows that are not laid out
     * are read too.
     */
    private fun allTexts(view: View): List<String> = when (view) {
        is RecyclerView -> texts(view)
        is TextView -> listOf(view.text.toString())
        is ViewGroup -> (0 until view.childCount).flatMap { allTexts(view.getChildAt(it)) }
        else -> emptyList()
    }

    /**
     * Depth-first texts of every TextView under the view, including inputs and buttons, which
     * extend TextView.
     */
    private fun textsOf(view: View): List<String> = when (view) {
        is TextView -> listOf(view.text.toString())
        is ViewGroup -> (0 until view.childCount).flatMap { textsOf(view.getChildAt(it)) }
        else -> emptyList()
    }

    /** The labels of the list's fields, in the order the list shows them. */
    private fun hints(list: RecyclerView): List<String> {
        val found = mutableListOf<String>()
        // Layouts without a hint are skipped.
        list.findFirstIn<Unit> { row -> found += inputLayouts(row).mapNotNull { it.hint?.toString() }; null }
        return found
    }

    /**
     * Stops at a TextInputLayout and does not search inside it for further layouts.
     */
    private fun inputLayouts(view: View): List<TextInputLayout> = when (view) {
        is TextInputLayout -> listOf(view)
        is ViewGroup -> (0 until view.childCount).flatMap { inputLayouts(view.getChildAt(it)) }
        else -> emptyList()
    }

    private fun waitFor(condition: () -> Boolean) {
        // Gives up after 15 seconds of wall time, throwing IllegalStateException from check. Each
        // round idles the main looper by 50 ms of simulated time, and the short real sleep lets
        // background threads such as the stub server's make progress.
        val end = System.currentTimeMillis() + 15_000
        while (!condition()) {
            check(System.currentTimeMillis() < end) { "Timed out waiting" }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
            Thread.sleep(10)
        }
    }
}
