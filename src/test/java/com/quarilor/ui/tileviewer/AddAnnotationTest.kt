/*
 * Adds an annotation end to end. A document viewer is built on a page with no annotations, its add
 * button opens AddAnnotationActivity, and that activity is built from the captured intent. Subject
 * and description are typed into the input sheet. A picture comes back from a registered picker
 * activity through receiveResult. After sending, the server store and the viewer's card list are
 * both checked. Robolectric runs the main looper on a paused clock, so every wait goes through
 * waitFor, which advances that looper while polling.
 */
package com.quarilor.ui.tileviewer

import android.app.Activity
import android.content.ComponentName
import android.content.DialogInterface
import android.content.Intent
import android.content.IntentFilter
import android.graphics.Bitmap
import android.net.Uri
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.RecyclerView
import com.quarilor.R
import com.quarilor.stubserver.StubServer
import com.quarilor.ui.tileviewer.activity.AddAnnotationActivity
import com.quarilor.ui.tileviewer.activity.DocumentViewerActivity
import com.quarilor.ui.tileviewer.fragment.AddAnnotationInputBottomSheetFragment
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.io.File
import java.time.Duration

/** J15: an annotation with a subject, a description and a picked picture, added on the viewer's page. */
@RunWith(RobolectricTestRunner::class)
class AddAnnotationTest {

    /**
     * JUnit creates a new instance for each test method, so each test gets its own server.
     * tearDown shuts it down.
     */
    private val server = StubServer.start()

    @After
    fun tearDown() = server.shutdown()

    @Test
    fun addAnnotationWithSubjectBodyAndAttachment() {
        // elevation-north.jpg (document 304, revision 10005) has no annotations yet.
        val viewerIntent = viewerIntent(server, 202, 304, "elevation-north.jpg", 10005, 1)
        val viewer = Robolectric.buildActivity(DocumentViewerActivity::class.java, viewerIntent).setup().get()
        waitFor { viewer.findViewById<View>(R.id.id_tileView) != null }
        viewer.findViewById<View>(R.id.buttonAddAnnotation).performClick()
        // Robolectric records the launched intent without starting it, so the add screen is built
        // from that recorded intent.
        val next = shadowOf(viewer).nextStartedActivity
        assertEquals(AddAnnotationActivity::class.java.name, next?.component?.className)
        val add = Robolectric.buildActivity(AddAnnotationActivity::class.java, next).setup().get()
        waitFor { add.findViewById<View>(R.id.viewShapeOverlay).visibility == View.VISIBLE }

        // The subject field opens the input sheet; send stays off while the subject is empty.
        add.findViewById<View>(R.id.editTextSubject).performClick()
        // The sheet's view exists only after its fragment transaction runs, which waitFor lets the
        // looper do.
        waitFor { sheet(add)?.view != null }
        val sheetView = sheet(add)!!.requireView()
        val send = sheetView.findViewById<View>(R.id.buttonSend)
        assertFalse(send.isEnabled)
        sheetView.findViewById<EditText>(R.id.editTextSubject).setText("Handrail height")
        waitFor { send.isEnabled }
        // Text typed in the sheet is mirrored into the subject field on the activity.
        assertEquals("Handrail height", add.findViewById<TextView>(R.id.editTextSubject).text.toString())
        val attachments = sheetView.findViewById<RecyclerView>(R.id.recyclerViewAttachments)
        // Row 0 of the attachments list is where the description is entered.
        holder(attachments, 0).itemView.findViewById<EditText>(R.id.editTextDescription).setText("Raise it to 1.10 m")

        // A picture from the device: the host's picker answers with a file the user picked.
        val picker = ComponentName("com.example.files", "com.example.files.PickActivity")
        shadowOf(add.packageManager).addActivityIfNotPresent(picker)
        shadowOf(add.packageManager).addIntentFilterForActivity(picker, IntentFilter(Intent.ACTION_GET_CONTENT).apply {
            addCategory(Intent.CATEGORY_DEFAULT)
            addCategory(Intent.CATEGORY_OPENABLE)
            addDataType("image/*")
        })
        val picture = File(add.cacheDir, "handrail.png").apply {
            // An 8 × 8 PNG gives the picker a real image file to return.
            outputStream().use { Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it) }
        }
        sheetView.findViewById<View>(R.id.buttonAddAttachment).performClick()
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_NEGATIVE).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        val pick = shadowOf(add).nextStartedActivityForResult
        assertEquals(Intent.ACTION_GET_CONTENT, pick.intent.action)
        shadowOf(add).receiveResult(pick.intent, Activity.RESULT_OK, Intent().setData(Uri.fromFile(picture)))
        // A second row appearing means the picked file was added next to the description row.
        waitFor { attachments.adapter!!.itemCount == 2 }
        assertEquals("handrail.png", holder(attachments, 1).itemView.findViewById<TextView>(R.id.chipAttachment).text.toString())

        send.performClick()
        waitFor { add.isFinishing }

        // The server lists the new annotation with its picture, and the viewer shows its card.
        val created = server.store.annotations.single { it.subject == "Handrail height" }
        assertEquals(10005, created.revisionId)
        assertTrue(created.body!!.contains("Raise it to 1.10 m"))
        assertEquals(1, created.attachmentIds.size)
        // A positive width and height show the annotation's shape was sized.
        assertTrue(created.w > 0 && created.h > 0)
        val cards = viewer.findViewById<RecyclerView>(R.id.recyclerViewAnnotations)
        waitFor { cards.adapter!!.itemCount == 2 }
        assertEquals("Handrail height", holder(cards, 1).itemView.findViewById<TextView>(R.id.textViewSubject).text.toString())
    }

    private fun sheet(activity: AddAnnotationActivity) =
        activity.supportFragmentManager.fragments.filterIsInstance<AddAnnotationInputBottomSheetFragment>().firstOrNull()

    /**
     * Creates and binds a view holder for the position, instead of reading a laid-out child. This
     * works whether or not that row is on screen, but the returned views are not the ones
     * displayed.
     */
    private fun holder(list: RecyclerView, position: Int): RecyclerView.ViewHolder {
        val adapter = list.adapter!!
        return adapter.createViewHolder(list, adapter.getItemViewType(position)).also { adapter.bindViewHolder(it, position) }
    }

    /**
     * Polls for up to 15,000 ms of real time. Each turn runs main-looper tasks due within the next
     * 50 ms of the paused clock, then sleeps 10 ms. That makes at most about 1,500 turns, or 75 s
     * of looper time. check throws IllegalStateException once the deadline passes.
     */
    private fun waitFor(condition: () -> Boolean) {
        val end = System.currentTimeMillis() + 15_000
        while (!condition()) {
            check(System.currentTimeMillis() < end) { "Timed out waiting" }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
            Thread.sleep(10)
        }
    }
}
