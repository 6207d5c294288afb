/*
 * Shared helpers for the documents tests: selectProject and openProject reach a project's screens
 * through DataManager as the app does, waitUntil pumps the main looper while server answers arrive
 * on other threads, texts reads what is visibly on screen, and the menu helpers tap an action in
 * the document bottom sheet. Tests call these after signing in and read screens only through
 * waitUntil, since views fill in asynchronously.
 */
package com.quarilor.ui.documents

import android.app.Dialog
import android.content.DialogInterface
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import org.robolectric.RuntimeEnvironment
import com.quarilor.R
import com.quarilor.datamanager.DataManager
import com.quarilor.model.Project
import com.quarilor.ui.documents.fragment.DocumentMenuBottomSheetFragment
import com.quarilor.ui.documents.fragment.DocumentsFragment
import com.quarilor.ui.main.activity.ProjectContentsActivity
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowDialog
import java.time.Duration

// What the documents tests share: open a project as the app does, wait for the screen, read what it shows.

/** Selects the project as the project list does. */
fun selectProject(projectId: Int): Project =
    DataManager.getProjects().blockingFirst().data.first { it.id == projectId }.also { DataManager.selectProject(it) }

/** Selects the project and opens its contents screen (Documents tab), as a tap in the project list does. */
fun openProject(projectId: Int): ActivityController<ProjectContentsActivity> {
    val project = selectProject(projectId)
    val intent = ProjectContentsActivity.getIntent(RuntimeEnvironment.getApplication(), project.id, project.name)
    return Robolectric.buildActivity(ProjectContentsActivity::class.java, intent).setup()
}

/** Runs the main looper (server answers arrive on other threads) until [condition] holds. */
fun waitUntil(what: String, condition: () -> Boolean) {
    // Allows asynchronous loading up to 15 seconds before the wait fails with the given
    // description.
    val end = System.currentTimeMillis() + 15_000
    while (true) {
        // idleFor also moves the looper clock ahead by 50 ms, so delayed posts come due, not only
        // work already queued.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
        if (condition()) return
        check(System.currentTimeMillis() < end) { "timed out waiting for $what" }
        Thread.sleep(20)
    }
}

/** The texts of the visible text views under [view]. */
fun texts(view: View): List<String> = when {
    // Hidden or gone views and everything under them add nothing, so only on-screen text is
    // matched.
    !view.isShown -> emptyList()
    // Children are read depth-first in child index order.
    view is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
    view is TextView -> listOf(view.text.toString())
    else -> emptyList()
}

fun ProjectContentsActivity.documentsTab(): DocumentsFragment =
    supportFragmentManager.fragments.filterIsInstance<DocumentsFragment>().first()

inline fun <reified T : Fragment> DocumentsFragment.page(): T = childFragmentManager.fragments.filterIsInstance<T>().first()

fun Fragment.list(): RecyclerView = requireView().findViewById(R.id.recyclerViewDocuments)

/** The row of [list] showing [name]. */
fun RecyclerView.row(name: String): View =
    (0 until childCount).map { getChildAt(it) }.first { name in texts(it) }

/** Taps a row's menu button, then [action] in the document menu that opens. */
fun Fragment.chooseFromMenu(row: View, action: Int) {
    row.findViewById<View>(R.id.buttonDocumentMenu).performClick()
    chooseInMenu(action)
}

/** Taps [action] in the document menu this fragment shows. */
fun Fragment.chooseInMenu(action: Int) {
    // The bottom sheet is added among this fragment's child fragments, so it is awaited there
    // before its dialog is read.
    waitUntil("the document menu") { childFragmentManager.fragments.any { it is DocumentMenuBottomSheetFragment } }
    val menu = childFragmentManager.fragments.filterIsInstance<DocumentMenuBottomSheetFragment>().first()
    menu.requireDialog().findViewById<View>(action).performClick()
}

/** Answers OK in the confirmation dialog on screen. */
fun confirm() {
    // The most recently shown dialog is cast to AlertDialog, and its positive button is tapped.
    val dialog: Dialog = ShadowDialog.getLatestDialog()
    (dialog as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
}
