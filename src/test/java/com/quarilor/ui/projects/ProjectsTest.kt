/*
 * Covers the projects tabs, project search, opening a project, the profile, session loss and token
 * refresh, against a stub server signed in before each test. Screens built through start, or by
 * hand for recreate, are kept in controllers and torn down newest first after each test.
 * Everything asynchronous is awaited with idleUntil, whose lambda returns null until the awaited
 * thing exists. Lists are read from a RecyclerView's laid-out children, so the fixed screen size
 * in Config decides which rows are there to read.
 */
package com.quarilor.ui.projects

import android.app.Activity
import android.content.DialogInterface
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.quarilor.R
import com.quarilor.stubserver.StubServer
import com.quarilor.testing.BrowserApp.idleUntil
import com.quarilor.testing.signIn
import com.quarilor.ui.general.fragment.MfaDialogFragment
import com.quarilor.ui.main.activity.ProjectContentsActivity
import com.quarilor.ui.main.fragment.ProfileFragment
import com.quarilor.ui.onboarding.activity.LoginActivity
import com.quarilor.ui.projects.activity.ProjectSearchActivity
import com.quarilor.ui.projects.activity.ProjectsActivity
import com.quarilor.ui.projects.fragment.ProjectsByOrderFragment
import com.quarilor.ui.projects.fragment.ProjectsByOrganisationFragment
import com.quarilor.util.PreferencesHelper
import okhttp3.OkHttpClient
import okhttp3.Request
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h731dp-xhdpi")
class ProjectsTest {

    private lateinit var server: StubServer
    /**
     * Every activity the test builds, in build order, so tearDown can close them newest first.
     */
    private val controllers = mutableListOf<ActivityController<*>>()

    @Before
    fun setUp() {
        server = StubServer.start()
        signIn(server)
    }

    @After
    fun tearDown() {
        // Closing the screens ends their subscriptions to DataManager's shared project list.
        controllers.reversed().forEach { it.pause().stop().destroy() }
        server.shutdown()
    }

    /** J3: both tabs show the user's projects, grouped by customer and sorted by name. */
    @Test
    fun projectsByCustomerAndByName() {
        val projects = start(ProjectsActivity::class.java, ProjectsActivity.getIntent(RuntimeEnvironment.getApplication()))
        // The wait ends at exactly 5 names: the by-customer tab lists customer rows as well as
        // their projects, while the A–Z tab below lists only the 3 projects.
        assertEquals(
            listOf("City of Lier", "City Library", "Port Authority", "Dock Warehouse", "Harbour Bridge"),
            idleUntil { names(list(projects, ProjectsByOrganisationFragment::class.java)).takeIf { it.size == 5 } }
        )
        assertEquals(
            listOf("City Library", "Dock Warehouse", "Harbour Bridge"),
            idleUntil { names(list(projects, ProjectsByOrderFragment::class.java)).takeIf { it.size == 3 } }
        )
    }

    /** J4: a term filters the projects; a term matching nothing shows the empty text. */
    @Test
    fun searchProjects() {
        val search = start(ProjectSearchActivity::class.java, ProjectSearchActivity.getIntent(RuntimeEnvironment.getApplication()))
        val recycler = search.findViewById<RecyclerView>(R.id.recyclerViewProjects)

        search.findViewById<EditText>(R.id.editTextSearch).setText("dock")
        // Two names must show, Port Authority before Dock Warehouse, so the term is not matched
        // against project names alone.
        assertEquals(listOf("Port Authority", "Dock Warehouse"), idleUntil { names(recycler).takeIf { it.size == 2 } })

        search.findViewById<EditText>(R.id.editTextSearch).setText("zzz")
        val empty = search.findViewById<TextView>(R.id.textViewEmpty)
        // The empty text only counts once it is visible.
        idleUntil { empty.takeIf { it.visibility == View.VISIBLE } }
        assertEquals(search.getString(R.string.projects_searchEmpty), empty.text.toString())
    }

    /** J5: tapping a project opens its contents with the task badge. */
    @Test
    fun openProject() {
        val contents = openFromProjects("Harbour Bridge")

        assertEquals("Harbour Bridge", contents.title)
        val navigation = contents.findViewById<BottomNavigationView>(R.id.bottomNavigation)
        // getBadge gives null until a badge exists; the wait ends when that badge is visible.
        idleUntil { navigation.getBadge(R.id.action_tasks)?.takeIf { it.isVisible } }
    }

    /** J6: a project that needs MFA shows the MFA dialog; logging out from it opens the login. */
    @Test
    fun mfaProjectLogOut() {
        val projects = start(ProjectsActivity::class.java, ProjectsActivity.getIntent(RuntimeEnvironment.getApplication()))
        click(projects, "City Library")

        // The MFA dialog is a child of the A–Z fragment, so it is looked up in that fragment's
        // child fragment manager.
        val dialog = idleUntil {
            fragment(projects, ProjectsByOrderFragment::class.java).childFragmentManager.fragments
                .filterIsInstance<MfaDialogFragment>().firstOrNull()
        }
        // the loading button's own button takes the tap
        dialog.requireView().findViewById<ViewGroup>(R.id.buttonLogout).getChildAt(0).performClick()

        assertEquals(LoginActivity::class.java.name, idleUntil { shadowOf(projects).nextStartedActivity }.component!!.className)
        // Logging out from the dialog also drops the stored refresh token.
        assertNull(PreferencesHelper.getRefreshToken())
    }

    /** J24: the profile shows the signed-in user; logging out clears the session and opens the login. */
    @Test
    fun profileAndLogOut() {
        val contents = openFromProjects("Harbour Bridge")
        // Selecting the profile item switches the fragment shown by the contents screen.
        contents.findViewById<BottomNavigationView>(R.id.bottomNavigation).selectedItemId = R.id.action_profile

        val profile = idleUntil {
            (contents as ProjectContentsActivity).supportFragmentManager.fragments.filterIsInstance<ProfileFragment>().firstOrNull()?.view
        }
        val name = profile.findViewById<TextView>(R.id.textViewName)
        // The name is filled in after the profile loads, so the wait passes over the empty text.
        assertEquals("Ann Peeters", idleUntil { name.text.toString().takeIf { it.isNotEmpty() } })

        // The token is kept before logging out clears it, so the server can be called with it
        // afterwards.
        val accessToken = PreferencesHelper.getAccessToken()
        profile.findViewById<View>(R.id.buttonLogOut).performClick()
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()

        assertEquals(LoginActivity::class.java.name, idleUntil { shadowOf(contents).nextStartedActivity }.component!!.className)
        assertNull(PreferencesHelper.getAccessToken())
        assertNull(PreferencesHelper.getRefreshToken())
        // the session is ended at the server too
        val request = Request.Builder().url("https://${server.host}/api/rest/User").header("Authorization", "Bearer $accessToken").build()
        // A direct OkHttp call with the old token that gets 401 shows the server ended the session
        // too, not only the app.
        assertEquals(401, OkHttpClient().newCall(request).execute().use { it.code })
    }

    /** J25: a session revoked at the server ends in the logged-out dialog and the login. */
    @Test
    fun sessionLost() {
        val projects = start(ProjectsActivity::class.java, ProjectsActivity.getIntent(RuntimeEnvironment.getApplication()))
        idleUntil { names(list(projects, ProjectsByOrderFragment::class.java)).takeIf { it.isNotEmpty() } }
        // Revoked after the list has loaded, so the failure comes on the project tap and not on
        // the first load.
        server.revokeSessions()

        click(projects, "Harbour Bridge")

        // The cast lets null through while no dialog has shown yet, and idleUntil waits past it.
        val dialog = idleUntil { ShadowDialog.getLatestDialog() as AlertDialog? }
        assertEquals(projects.getString(R.string.general_error_logged_out), dialog.findViewById<TextView>(android.R.id.message)!!.text.toString())
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        assertEquals(LoginActivity::class.java.name, idleUntil { shadowOf(projects).nextStartedActivity }.component!!.className)
        assertNull(PreferencesHelper.getRefreshToken())
    }

    /** J25 after the screen is rebuilt (a rotation) while the logged-out dialog shows: the rebuilt screen's lost call shows it again. */
    @Test
    fun sessionLostAfterRotation() {
        // Built by hand instead of through start, so the controller stays at hand for recreate; it
        // is still added to controllers for teardown.
        val controller = Robolectric.buildActivity(ProjectsActivity::class.java, ProjectsActivity.getIntent(RuntimeEnvironment.getApplication())).setup().also { controllers += it }
        idleUntil { names(list(controller.get(), ProjectsByOrderFragment::class.java)).takeIf { it.isNotEmpty() } }
        server.revokeSessions()
        click(controller.get(), "Harbour Bridge")
        val first = idleUntil { ShadowDialog.getLatestDialog() as AlertDialog? }

        controller.recreate()
        // !== first makes the wait ignore the dialog from before the rebuild and end on the one
        // the rebuilt activity shows.
        val dialog = idleUntil { (ShadowDialog.getLatestDialog() as AlertDialog?)?.takeIf { it !== first } }
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        // controller.get() now returns the rebuilt activity, which is the one that starts the
        // login.
        assertEquals(LoginActivity::class.java.name, idleUntil { shadowOf(controller.get()).nextStartedActivity }.component!!.className)
    }

    /** J25's other branch: an expired access token is refreshed and the project call goes through. */
    @Test
    fun expiredTokenRefreshed() {
        val expired = PreferencesHelper.getAccessToken()
        // Tokens are expired before the screen opens, so its first project call meets the expired
        // token.
        server.expireAccessTokens()

        val projects = start(ProjectsActivity::class.java, ProjectsActivity.getIntent(RuntimeEnvironment.getApplication()))

        idleUntil { names(list(projects, ProjectsByOrderFragment::class.java)).takeIf { it.size == 3 } }
        // A changed stored token shows the refresh took place, while the 3 names show the call
        // went through.
        assertNotEquals(expired, PreferencesHelper.getAccessToken())
    }

    /**
     * Returns the contents screen built from the intent that the project tap started.
     */
    private fun openFromProjects(name: String): Activity {
        val projects = start(ProjectsActivity::class.java, ProjectsActivity.getIntent(RuntimeEnvironment.getApplication()))
        click(projects, name)
        val intent = idleUntil { shadowOf(projects).nextStartedActivity }
        return start(ProjectContentsActivity::class.java, intent)
    }

    /** Taps the project of that name in the A–Z tab. */
    private fun click(projects: Activity, name: String) {
        val recycler = list(projects, ProjectsByOrderFragment::class.java)
        // Waits until a laid-out row has exactly that name, then taps it.
        idleUntil { rows(recycler).firstOrNull { it.findViewById<TextView>(R.id.textViewName).text.toString() == name } }
            .performClick()
    }

    private fun <T : Activity> start(type: Class<T>, intent: android.content.Intent): T =
        Robolectric.buildActivity(type, intent).setup().also { controllers += it }.get()

    /**
     * first throws if no attached fragment has that type.
     */
    private fun fragment(projects: Activity, type: Class<*>) =
        (projects as ProjectsActivity).supportFragmentManager.fragments.first { type.isInstance(it) }

    /**
     * Waits until the fragment has a view holding the projects list.
     */
    private fun list(projects: Activity, type: Class<*>): RecyclerView =
        idleUntil { fragment(projects, type).view?.findViewById<RecyclerView>(R.id.recyclerViewProjects) }

    /**
     * Only laid-out children are read, so a row outside the screen is not found.
     */
    private fun rows(recycler: RecyclerView) = (0 until recycler.childCount).map { recycler.getChildAt(it) }

    private fun names(recycler: RecyclerView) =
        rows(recycler).map { it.findViewById<TextView>(R.id.textViewName).text.toString() }
}
