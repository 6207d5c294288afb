/*
 * Checks the token gate of a project that needs a token card, against the test server, with a user
 * signed in before each test. Opening project 3 makes the documents screen start TokenActivity.
 * The tests build that screen from the recorded intent, enter codes and watch it finish.
 * Robolectric only records starts, so follow replays several recorded token starts under the
 * single-top rule that Android applies. This lets the second test check that one right code leaves
 * no token screen open.
 */
package com.quarilor.ui.token

import android.content.ComponentName
import android.content.Intent
import android.content.pm.ActivityInfo
import android.widget.TextView
import com.quarilor.R
import com.quarilor.stubserver.StubServer
import com.quarilor.testing.signIn
import com.quarilor.ui.documents.documentsTab
import com.quarilor.ui.documents.fragment.RecentDocumentsFragment
import com.quarilor.ui.documents.list
import com.quarilor.ui.documents.openProject
import com.quarilor.ui.documents.page
import com.quarilor.ui.documents.texts
import com.quarilor.ui.documents.waitUntil
import com.quarilor.ui.token.activity.TokenActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.Config
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

/** J10: a token-card project asks for a token; a wrong one is refused, the right one opens the list. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h2000dp")
class TokenActivityTest {

    private lateinit var server: StubServer

    @Before
    fun setUp() {
        server = StubServer.start()
        signIn(server)
    }

    @After
    fun tearDown() = server.shutdown()

    @Test
    fun wrongTokenRefusedRightTokenOpensTheList() {
        val project = openProject(3)
        // Polling with peek leaves the intent queued for the next line to take.
        waitUntil("the token screen") { shadowOf(project.get()).peekNextStartedActivity() != null }
        val started = shadowOf(project.get()).nextStartedActivity
        assertEquals(TokenActivity::class.java.name, started.component?.className)

        val token = Robolectric.buildActivity(TokenActivity::class.java, started).setup()
        val screen = token.get()
        assertEquals("Token card: CARD-2041", screen.findViewById<TextView>(R.id.textViewCardId).text.toString())
        val logIn = screen.findViewById<TextView>(R.id.buttonLogIn)
        // With the field empty, the button starts disabled.
        assertFalse(logIn.isEnabled)

        screen.findViewById<TextView>(R.id.editTextToken).text = "000000"
        logIn.performClick()
        waitUntil("the refusal") { ShadowToast.getTextOfLatestToast() != null }
        assertEquals(screen.getString(R.string.token_error), ShadowToast.getTextOfLatestToast())
        // A refused code leaves the screen open for another try.
        assertFalse(screen.isFinishing)

        // The first valid code of the signed-in user's card is read from the server rather than
        // written into the test.
        screen.findViewById<TextView>(R.id.editTextToken).text = server.tokenCard("ann")!!.codes.first()
        logIn.performClick()
        waitUntil("the token screen to close") { screen.isFinishing }

        val recent = project.get().documentsTab().page<RecentDocumentsFragment>()
        // Once the token screen has closed, the recent page of the documents tab loads project 3's
        // documents.
        waitUntil("the recent documents") { "loading-dock.png" in texts(recent.list()) }
        assertTrue("loading-dock.png" in texts(recent.list()))
        token.pause().stop().destroy()
        project.pause().stop().destroy()
    }

    /** Both pages of the Documents pager ask for the token; one token screen stands, and the right code closes it. */
    @Test
    fun rightTokenLeavesNoSecondTokenScreen() {
        val project = openProject(3)
        val starts = mutableListOf<Intent>()
        // Each poll takes at most one recorded start. The wait ends once two token starts, one
        // from each pager page, have been collected.
        waitUntil("both pages to ask for the token") { shadowOf(project.get()).nextStartedActivity?.let { starts += it }; starts.size == 2 }
        val screens = follow(starts)

        val screen = screens.first()
        screen.findViewById<TextView>(R.id.editTextToken).text = server.tokenCard("ann")!!.codes.first()
        screen.findViewById<TextView>(R.id.buttonLogIn).performClick()
        waitUntil("the token screen to close") { screen.isFinishing }
        // Any screen still open after the right code would be a second token screen. The project
        // is destroyed before the assertion, so it is cleaned up even when the assertion fails.
        val standing = screens.filterNot { it.isFinishing }
        project.pause().stop().destroy()
        assertEquals(emptyList<TokenActivity>(), standing)
    }

    /**
     * Follows the token screen [starts] as Android would (Robolectric only records them): a start
     * that finds a single-top TokenActivity on top goes to it instead of opening another screen.
     */
    private fun follow(starts: List<Intent>): List<TokenActivity> {
        val context = RuntimeEnvironment.getApplication()
        // Reads the launch mode that the manifest declares for TokenActivity.
        val launchMode = context.packageManager.getActivityInfo(ComponentName(context, TokenActivity::class.java), 0).launchMode
        val screens = mutableListOf<ActivityController<TokenActivity>>()
        for (intent in starts) {
            assertEquals(TokenActivity::class.java.name, intent.component?.className)
            // A start goes to the open top screen only when the manifest declares single top or
            // the intent carries FLAG_ACTIVITY_SINGLE_TOP. With single top, two starts give one
            // screen that received a new intent; without it, they give two screens.
            val singleTop = launchMode == ActivityInfo.LAUNCH_SINGLE_TOP || intent.flags and Intent.FLAG_ACTIVITY_SINGLE_TOP != 0
            // A finished top screen no longer counts, so a later start opens a new screen.
            val top = screens.lastOrNull()?.takeUnless { it.get().isFinishing }
            if (top != null && singleTop) top.newIntent(intent) else screens += Robolectric.buildActivity(TokenActivity::class.java, intent).setup()
        }
        return screens.map { it.get() }
    }
}
