/*
 * Drives the annotation screens of the document viewer under Robolectric against a local test
 * server. Each test opens the viewer through viewerIntent, then polls with waitFor until
 * background loading settles before it acts on real views. Robolectric only records a screen
 * change, so start checks the recorded intent and builds the next activity from it, taking the
 * flow from the viewer to the list, to the detail screen and back to a new viewer. The number
 * badges inside the TileView show which annotation has focus through their alpha. click and texts
 * bind list rows through the adapter instead of relying on rows the RecyclerView has laid out.
 */
package com.quarilor.ui.tileviewer

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.constraintlayout.motion.widget.MotionLayout
import androidx.recyclerview.widget.RecyclerView
import com.moagrius.tileview.TileView
import com.quarilor.R
import com.quarilor.stubserver.StubServer
import com.quarilor.ui.tileviewer.activity.AnnotationDetailActivity
import com.quarilor.ui.tileviewer.activity.AnnotationListActivity
import com.quarilor.ui.tileviewer.activity.DocumentViewerActivity
import com.quarilor.views.BadgeView
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/** J14: a document's annotations listed, one read in detail, then shown in the viewer. */
@RunWith(RobolectricTestRunner::class)
class AnnotationListTest {

    /**
     * JUnit builds a new test instance for each test method, so every test gets its own server,
     * and tearDown shuts it down afterwards.
     */
    private val server = StubServer.start()

    @After
    fun tearDown() = server.shutdown()

    @Test
    fun annotationListToDetailAndBackToTheViewer() {
        val viewer = openSitePlan()

        // The annotation cards start with "all annotations", which opens the list on a phone.
        val cards = viewer.findViewById<RecyclerView>(R.id.recyclerViewAnnotations)
        // Waiting for badge 1 as well as the two cards means the page has placed its markers
        // before the badge's alpha is read.
        waitFor { cards.adapter!!.itemCount == 2 && numbers(viewer).any { it.text == "1" } }
        // While nothing has focus, badge 1 is half transparent. The last wait of this test expects
        // it to become fully opaque.
        assertEquals(0.5f, numbers(viewer).single { it.text == "1" }.alpha)
        click(cards, 0)
        // The click only records an intent. start fails unless that intent targets the list
        // screen, and otherwise builds the list screen from it.
        val list = start(AnnotationListActivity::class.java, shadowOf(viewer).nextStartedActivity)

        val listView = list.findViewById<RecyclerView>(R.id.recyclerViewAnnotations)
        waitFor { listView.adapter?.itemCount == 2 }
        assertTrue(texts(listView).contains("Check the bridge clearance"))
        // The second row is opened. The detail assertions below show which annotation that row
        // holds.
        click(listView, 1)
        val detail = start(AnnotationDetailActivity::class.java, shadowOf(list).nextStartedActivity)

        assertEquals("Check the bridge clearance", detail.findViewById<TextView>(R.id.textViewSubject).text.toString())
        // Only the body is trimmed, so blank lines around its converted text do not fail the
        // comparison.
        assertEquals("Clearance must be 7.5 m.", detail.findViewById<TextView>(R.id.textViewBody).text.toString().trim())
        assertEquals("Bob Maes", detail.findViewById<TextView>(R.id.textViewUserName).text.toString())
        // The button's recorded intent is built into a new DocumentViewerActivity, not delivered
        // to the viewer opened at the start.
        detail.findViewById<View>(R.id.buttonView).performClick()
        val back = start(DocumentViewerActivity::class.java, shadowOf(detail).nextStartedActivity)

        // Back in the viewer the annotation is brought to the front: its number badge is the opaque one.
        waitFor { numbers(back).any { it.text == "1" && it.alpha == 1f } }
    }

    @Test
    fun bottomHandleOpensOnlyTheAnnotationSheet() {
        val viewer = openSitePlan()
        val root = viewer.findViewById<MotionLayout>(R.id.layoutRoot)
        val handle = viewer.findViewById<View>(R.id.viewBottomSheetHandle)
        // The wait needs the MotionLayout resting in its start state, with both sheets collapsed,
        // and the handle laid out so that its centre can be computed.
        waitFor { root.currentState == R.id.collapsed_collapsed && handle.height > 0 }
        // The root's window position is subtracted from the handle's because tap sends the event
        // to the root in the root's own coordinates. For example, with the root at (0, 100) and a
        // 400 x 24 handle at (0, 700), the tap lands at (200, 612).
        val rootAt = IntArray(2).also { root.getLocationInWindow(it) }
        val handleAt = IntArray(2).also { handle.getLocationInWindow(it) }
        tap(root, handleAt[0] - rootAt[0] + handle.width / 2f, handleAt[1] - rootAt[1] + handle.height / 2f)
        // -1 is not a state id, so the wait continues until a real state other than the start
        // state is reached.
        waitFor { root.currentState != R.id.collapsed_collapsed && root.currentState != -1 }
        // Only the second part of the state name changes, so only the bottom sheet expands.
        assertEquals("collapsed_expanded", viewer.resources.getResourceEntryName(root.currentState))
    }

    /** Each page gets a new TileView; a tap on page 2 maps with that view's scroll, not page 1's. */
    @Test
    fun tapInsideAnAnnotationsShapeFocusesIt() {
        // structural-report.pdf (document 302, revision 10003) carries annotation 802 on page 2.
        val intent = viewerIntent(server, 203, 302, "structural-report.pdf", 10003, 1)
        val viewer = Robolectric.buildActivity(DocumentViewerActivity::class.java, intent).setup().get()
        val pages = viewer.findViewById<RecyclerView>(R.id.recyclerViewPages)
        fun shown(): TileView? = viewer.findViewById(R.id.id_tileView)
        // Page one is ready once the list holds two pages and its TileView has been fitted below
        // scale 1.
        waitFor { pages.adapter?.itemCount == 2 && shown()?.let { it.scale < 1f } == true }
        val pageOne = shown()!!
        // Page one is zoomed to 1 and scrolled by 245 px. If page two's tap were mapped with page
        // one's scroll, it would land 245 px off.
        pageOne.scale = 1f
        pageOne.scrollTo(245, 0)
        // This confirms the scroll was not clamped, so page one really carries a different scroll
        // from page two.
        assertEquals(245, pageOne.scrollX)
        click(pages, 1)
        // Page two needs a different TileView instance, again fitted below scale 1, before the
        // test goes on.
        waitFor { shown()?.let { it !== pageOne && it.scale < 1f } == true }
        viewer.findViewById<View>(R.id.buttonShowAnnotations).performClick() // shown, so their shapes take taps
        waitFor { numbers(viewer).any { it.text == "1" } }
        // This is read after the badges appear, so it is page two's view with its current scroll
        // and scale. The page point (375, 240) maps to the container offset minus the scroll plus
        // the point times the scale. With the container at (40, 0), no scroll and scale 0.5, the
        // tap lands at (227.5, 120).
        val tileView = shown()!!
        // Annotation 802 is an oval at (300, 200), 150 x 80 on the page: a tap at its centre.
        tap(tileView, tileView.container.x - tileView.scrollX + 375 * tileView.scale, tileView.container.y - tileView.scrollY + 240 * tileView.scale)
        // The oval's number badge turning opaque shows that the tap gave its annotation focus.
        waitFor { numbers(viewer).any { it.text == "1" && it.alpha == 1f } }
    }

    /** site-plan.png (document 301), revision B (id 10002, number 2) carries annotation 801 on its page. */
    private fun openSitePlan(): DocumentViewerActivity {
        val intent = viewerIntent(server, 202, 301, "site-plan.png", 10002, 2)
        return Robolectric.buildActivity(DocumentViewerActivity::class.java, intent).setup().get()
    }

    /** A finger down and up at (x, y) of the view. */
    private fun tap(view: View, x: Float, y: Float) {
        // Both events share one down time, and the up follows 50 ms later in event time, well
        // under the long-press timeout. Idling the main looper afterwards runs whatever the tap
        // posted.
        val time = SystemClock.uptimeMillis()
        view.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, x, y, 0))
        view.dispatchTouchEvent(MotionEvent.obtain(time, time + 50, MotionEvent.ACTION_UP, x, y, 0))
        shadowOf(Looper.getMainLooper()).idle()
    }

    private fun <T : Activity> start(type: Class<T>, intent: Intent?): T {
        // Fails with both class names when the recorded intent is missing or targets another
        // screen.
        assertEquals(type.name, intent?.component?.className)
        return Robolectric.buildActivity(type, intent).setup().get()
    }

    /** Taps a row of a list as the user would, through the adapter's own view holder. */
    private fun click(list: RecyclerView, position: Int) {
        val adapter = list.adapter!!
        // The holder is created and bound off screen, so the click runs the adapter's own listener
        // even for a row the list has not laid out.
        val holder = adapter.createViewHolder(list, adapter.getItemViewType(position))
        adapter.bindViewHolder(holder, position)
        holder.itemView.performClick()
    }

    private fun texts(list: RecyclerView): List<String> {
        val adapter = list.adapter!!
        // Each row is bound in turn, and the text of every TextView under it is collected depth
        // first.
        return (0 until adapter.itemCount).flatMap { position ->
            val holder = adapter.createViewHolder(list, adapter.getItemViewType(position))
            adapter.bindViewHolder(holder, position)
            textsOf(holder.itemView)
        }
    }

    private fun textsOf(view: View): List<String> = when (view) {
        is TextView -> listOf(view.text.toString())
        is ViewGroup -> (0 until view.childCount).flatMap { textsOf(view.getChildAt(it)) }
        else -> emptyList()
    }

    /** The annotation number badges drawn on the page. */
    private fun numbers(activity: Activity): List<BadgeView> = activity.findViewById<View>(R.id.id_tileView)?.let { badges(it) }.orEmpty()

    private fun badges(view: View): List<BadgeView> = when (view) {
        is BadgeView -> listOf(view)
        is ViewGroup -> (0 until view.childCount).flatMap { badges(view.getChildAt(it)) }
        else -> emptyList()
    }

    private fun waitFor(condition: () -> Boolean) {
        // Polls for up to 15 s of wall time and then throws IllegalStateException. Each round
        // moves the paused main looper's clock on by 50 ms so that delayed posts run, then sleeps
        // briefly so that background threads can progress.
        val end = System.currentTimeMillis() + 15_000
        while (!condition()) {
            check(System.currentTimeMillis() < end) { "Timed out waiting" }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
            Thread.sleep(10)
        }
    }
}
