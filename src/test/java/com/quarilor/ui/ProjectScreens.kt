/*
 * Test helpers for the project contents screen: open signs in, selects the project through
 * DataManager, launches ProjectContentsActivity and switches its bottom navigation; follow
 * launches whatever an activity started; the idle functions pump the main looper until background
 * results appear; the RecyclerView extensions lay a list out in a large fixed window and read its
 * rows.
 */
package com.quarilor.ui

import android.app.Activity
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.quarilor.R
import com.quarilor.datamanager.DataManager
import com.quarilor.stubserver.StubServer
import com.quarilor.testing.signIn
import com.quarilor.ui.main.activity.ProjectContentsActivity
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/**
 * Opens a project the way the projects list does (signed in, project picked through
 * DataManager.selectProject) and helps the tests of the project's tabs follow the screens.
 */
object ProjectScreens {

    /** Signs in as the seeded user, picks [projectName] and opens its contents on [tabId]. */
    fun open(server: StubServer, tabId: Int, projectName: String = "Harbour Bridge"): ProjectContentsActivity {
        signIn(server)
        // The filter skips emissions that lack the project, so blockingFirst waits for the first
        // list that contains it.
        val project = DataManager.getProjects()
            .filter { result -> result.data.any { it.name == projectName } }
            .blockingFirst().data.first { it.name == projectName }
        DataManager.selectProject(project)
        val context = RuntimeEnvironment.getApplication()
        val activity = Robolectric.buildActivity(
            ProjectContentsActivity::class.java,
            ProjectContentsActivity.getIntent(context, project.id, project.name)
        ).setup().get()
        // Setting the selected item runs the navigation's listener as a tap would, and idle lets
        // the tab's fragment settle.
        activity.findViewById<BottomNavigationView>(R.id.bottomNavigation).selectedItemId = tabId
        idle()
        return activity
    }

    /** Starts the activity that [from] asked for, as Android would. */
    fun <A : Activity> follow(from: Activity, type: Class<A>): A {
        val intent = shadowOf(from).nextStartedActivity
        // Fails with both class names when nothing, or another activity, was started.
        check(intent?.component?.className == type.name) { "expected ${type.name}, started ${intent?.component}" }
        return Robolectric.buildActivity(type, intent).setup().get()
    }

    fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /** Runs the main looper (with short waits for the background work) until [value] is not null. */
    fun <T : Any> idleUntil(timeoutMs: Long = 10_000, value: () -> T?): T {
        val end = System.currentTimeMillis() + timeoutMs
        while (true) {
            idle()
            value()?.let { return it }
            check(System.currentTimeMillis() < end) { "Timed out waiting" }
            Thread.sleep(20)
        }
    }

    /**
     * Adapts a Boolean condition to idleUntil by treating false as not yet available.
     */
    fun waitUntil(timeoutMs: Long = 10_000, condition: () -> Boolean) =
        idleUntil(timeoutMs) { if (condition()) true else null }

    /** The rows the list shows, laid out in a large enough window. */
    fun RecyclerView.rows(): List<View> {
        // A 1080 by 20000 pixel window lets the RecyclerView lay out every row of these short
        // lists at once, because only laid-out children are returned.
        measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY))
        layout(0, 0, 1080, 20000)
        return (0 until childCount).map { getChildAt(it) }
    }

    /** The texts of the views with [id] in the rows, top to bottom. */
    fun RecyclerView.texts(vararg ids: Int): List<String> =
        rows().mapNotNull { row -> ids.asSequence().mapNotNull { row.findViewById<TextView>(it) }.firstOrNull()?.text?.toString() }

    /**
     * Matches the exact text of the view with id; throws NoSuchElementException when no row has
     * it.
     */
    fun RecyclerView.rowWithText(id: Int, text: String): View =
        rows().first { it.findViewById<TextView>(id)?.text?.toString() == text }
}
