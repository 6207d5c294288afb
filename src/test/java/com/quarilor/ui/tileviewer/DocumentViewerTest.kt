/*
 * Exercises the document viewer in a landscape tablet configuration against the test server. The
 * tests cover paging through a two-page PDF, the info side panel, the saved choice of showing
 * annotations, showing a page again from the tile disk cache, and a new launch that reaches an
 * open viewer. Under Robolectric nothing draws by itself, so drawTiles draws the TileView onto an
 * offscreen bitmap to make it request tiles. tilesOf then looks for the files those requests leave
 * in the cache directory. pageRow and texts bind rows through their adapters, and waitFor idles
 * the main looper between polls.
 */
package com.quarilor.ui.tileviewer

import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Rect
import android.graphics.RectF
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.moagrius.tileview.TileView
import com.quarilor.R
import com.quarilor.stubserver.StubServer
import com.quarilor.ui.documents.fragment.DocumentDetailInfoFragment
import com.quarilor.ui.tileviewer.activity.DocumentViewerActivity
import com.quarilor.views.SidebarButton
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import java.io.File

/** J11: the tile viewer on a tablet, with its page list and side panels. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w1280dp-h800dp-land-mdpi")
class DocumentViewerTest {

    /**
     * Each test instance starts its own server, and tearDown shuts it down.
     */
    private val server = StubServer.start()

    @After
    fun tearDown() = server.shutdown()

    @Test
    fun twoPageDocumentShowsTilesPerPageAndItsInfo() {
        val activity = Robolectric.buildActivity(DocumentViewerActivity::class.java, reportViewerIntent()).setup().get()
        // The viewer's tiles are kept here, in one folder per disk cache key. tilesOf reads this
        // folder.
        val tileCache = File(activity.cacheDir, "tileview")

        val pages = activity.findViewById<RecyclerView>(R.id.recyclerViewPages)
        waitFor { pages.adapter!!.itemCount == 2 }
        // Drawing is repeated on every poll because tiles are requested only while drawing, and at
        // first the view may not yet be laid out or built.
        waitFor { drawTiles(activity); tilesOf(tileCache, page = 0).isNotEmpty() }

        // The second page from the page list.
        val secondPage = pageRow(pages, 1)
        assertEquals("2", secondPage.findViewById<TextView>(R.id.textViewPageName).text.toString())
        // The bound row's click runs the page list's own listener, which switches the viewer to
        // page two.
        secondPage.performClick()
        waitFor { drawTiles(activity); tilesOf(tileCache, page = 1).isNotEmpty() }

        // The info panel from the sidebar.
        val info = activity.findViewById<SidebarButton>(R.id.buttonInfo)
        // The button is used only once it has become visible.
        waitFor { info.visibility == View.VISIBLE }
        info.performClick()
        // The panel is a fragment whose view is created later, so this wait needs the view, and
        // the next wait needs its loaded text.
        waitFor { activity.supportFragmentManager.fragments.any { it is DocumentDetailInfoFragment && it.view != null } }
        val infoView = activity.supportFragmentManager.fragments.first { it is DocumentDetailInfoFragment }.requireView()
        waitFor { texts(infoView).any { it.contains("Load calculations") } }
        // The sidebar button stays selected while its panel is open.
        assertTrue(info.isSelected)
    }

    /** J11: the eye button's choice is saved, so the next viewer starts with it. */
    @Test
    fun eyeButtonChoiceHoldsWhenTheViewerOpensAgain() {
        val intent = reportViewerIntent()
        fun eye(activity: DocumentViewerActivity) = activity.findViewById<ImageButton>(R.id.buttonShowAnnotations)
        // Robolectric records which drawable resource the button's icon was created from, so this
        // gives the icon shown.
        fun icon(activity: DocumentViewerActivity) = shadowOf(eye(activity).drawable).createdFromResId

        val first = Robolectric.buildActivity(DocumentViewerActivity::class.java, intent).setup()
        // Robolectric clears shared preferences between tests, so the first viewer starts from the
        // default, with the off icon.
        waitFor { icon(first.get()) == R.drawable.ic_visible_off }
        eye(first.get()).performClick()
        assertEquals(R.drawable.ic_visible_on, icon(first.get()))
        // The first viewer is torn down completely before the second is built, so the second can
        // only learn the choice from what was saved.
        first.pause().stop().destroy()

        val again = Robolectric.buildActivity(DocumentViewerActivity::class.java, intent).setup().get()
        // Runs the posted work, so the icon reflects the saved choice before it is read.
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(R.drawable.ic_visible_on, icon(again))
    }

    /** With the host's native graphics (as AppStart), where a cached tile is decoded from its file. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    fun pageShownAgainDrawsItsCachedTiles() {
        val intent = reportViewerIntent()
        val activity = Robolectric.buildActivity(DocumentViewerActivity::class.java, intent).setup().get()
        val tileCache = File(activity.cacheDir, "tileview")
        val pages = activity.findViewById<RecyclerView>(R.id.recyclerViewPages)
        waitFor { pages.adapter!!.itemCount == 2 }
        waitFor { drawTiles(activity); tilesOf(tileCache, page = 0).isNotEmpty() }
        pageRow(pages, 1).performClick()
        // After these waits, both pages' tiles are on disk.
        waitFor { drawTiles(activity); tilesOf(tileCache, page = 1).isNotEmpty() }

        // Page 1 again, in a new viewer: its tiles now come from the disk cache.
        val pageTwo = activity.findViewById<TileView>(R.id.id_tileView)
        // Going back to page 1 builds a new TileView, while its tiles are still on disk from the
        // first visit.
        pageRow(pages, 0).performClick()
        // Comparing the instance with pageTwo rules out the old view. A count above zero means
        // tiles were decoded from the cached files and drawn, which needs the native graphics mode
        // set on this test.
        waitFor { activity.findViewById<TileView>(R.id.id_tileView) !== pageTwo && drawnTiles(activity) > 0 }
    }

    /** J11: a launch for another document that reaches the open viewer (single top) opens that document anew. */
    @Test
    fun launchForAnotherDocumentOpensIt() {
        val controller = Robolectric.buildActivity(DocumentViewerActivity::class.java, reportViewerIntent()).setup()
        // The arguments follow viewerIntent's getIntent call: project 1, folder 202, document 301,
        // revision id 10002 and revision number 2.
        controller.newIntent(DocumentViewerActivity.getIntent(controller.get(), 1, 202, 301, "site-plan.png", 10002, 2, null))
        // The open viewer does not swap its content in place. It finishes and starts a viewer for
        // document 301.
        assertTrue(controller.get().isFinishing)
        assertEquals(301, shadowOf(controller.get()).nextStartedActivity.getIntExtra("documentId", 0))
    }

    /** Signs ann in on Harbour Bridge; structural-report.pdf (document 302, revision 10003) has one view of two pages. */
    private fun reportViewerIntent(): Intent = viewerIntent(server, 203, 302, "structural-report.pdf", 10003, 1)

    /** The page list's row at [position], bound as the list binds it. */
    private fun pageRow(pages: RecyclerView, position: Int): View {
        val adapter = pages.adapter!!
        val holder = adapter.createViewHolder(pages, adapter.getItemViewType(position))
        // The row is bound off screen, so its click runs the adapter's listener whether or not the
        // list has laid it out.
        adapter.bindViewHolder(holder, position)
        return holder.itemView
    }

    /** Draws the viewer and counts the bitmaps it draws besides its low-fidelity background: the tiles. */
    private fun drawnTiles(activity: DocumentViewerActivity): Int {
        val tileView = activity.findViewById<TileView>(R.id.id_tileView) ?: return 0
        // Bitmap.createBitmap rejects a zero size, so a view that is not laid out counts as having
        // no tiles.
        if (tileView.width == 0 || tileView.height == 0) return 0
        var bitmaps = 0
        // The Canvas subclass counts only calls to the drawBitmap overload with a RectF
        // destination.
        tileView.draw(object : Canvas(Bitmap.createBitmap(tileView.width, tileView.height, Bitmap.Config.ARGB_8888)) {
            override fun drawBitmap(bitmap: Bitmap, src: Rect?, dst: RectF, paint: Paint?) {
                bitmaps++
            }
        })
        // One call is taken to be the background. A background plus three tiles gives 3, and a
        // draw with only the background gives 0.
        return bitmaps - 1
    }

    /** Draws the viewer as the screen would; drawing is what makes the TileView ask for its tiles. */
    private fun drawTiles(activity: DocumentViewerActivity) {
        val tileView = activity.findViewById<TileView>(R.id.id_tileView) ?: return
        if (tileView.width == 0 || tileView.height == 0) return
        // The bitmap is thrown away. Only the tile requests this draw triggers matter.
        tileView.draw(Canvas(Bitmap.createBitmap(tileView.width, tileView.height, Bitmap.Config.ARGB_8888)))
    }

    /** The tiles the viewer fetched and cached for a page of document 302, revision 1, view 0. */
    private fun tilesOf(cache: File, page: Int): List<File> =
        cache.listFiles().orEmpty().filter { it.name.startsWith("302-1-0-$page-") }.flatMap { it.listFiles().orEmpty().toList() }

    private fun texts(view: View): List<String> = when (view) {
        is TextView -> listOf(view.text.toString())
        is RecyclerView -> {
            val adapter = view.adapter
            // Unlike the plain walk through the view tree, rows are bound through the adapter, so
            // rows that are not laid out are included.
            if (adapter == null) emptyList() else (0 until adapter.itemCount).flatMap { position ->
                val holder = adapter.createViewHolder(view, adapter.getItemViewType(position))
                adapter.bindViewHolder(holder, position)
                texts(holder.itemView)
            }
        }
        is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }

    private fun waitFor(condition: () -> Boolean) {
        val end = System.currentTimeMillis() + 15_000
        while (!condition()) {
            check(System.currentTimeMillis() < end) { "Timed out waiting" }
            // idle runs only the tasks already due on the main looper. Unlike idleFor, it does not
            // move the looper's clock on.
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
    }
}
