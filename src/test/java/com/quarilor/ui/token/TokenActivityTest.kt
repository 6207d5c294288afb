package com.quarilor.ui.token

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
        waitUntil("the token screen") { shadowOf(project.get()).peekNextStartedActivity() != null }
        val started = shadowOf(project.get()).nextStartedActivity
        assertEquals(TokenActivity::class.java.name, started.component?.className)

        val token = Robolectric.buildActivity(TokenActivity::class.java, started).setup()
        val screen = token.get()
        assertEquals("Token card: CARD-2041", screen.findViewById<TextView>(R.id.textViewCardId).text.toString())
        val logIn = screen.findViewById<TextView>(R.id.buttonLogIn)
        assertFalse(logIn.isEnabled)

        screen.findViewById<TextView>(R.id.editTextToken).text = "000000"
        logIn.performClick()
        waitUntil("the refusal") { ShadowToast.getTextOfLatestToast() != null }
        assertEquals(screen.getString(R.string.token_error), ShadowToast.getTextOfLatestToast())
        assertFalse(screen.isFinishing)

        screen.findViewById<TextView>(R.id.editTextToken).text = server.tokenCard("ann")!!.codes.first()
        logIn.performClick()
        waitUntil("the token screen to close") { screen.isFinishing }

        val recent = project.get().documentsTab().page<RecentDocumentsFragment>()
        waitUntil("the recent documents") { "loading-dock.png" in texts(recent.list()) }
        assertTrue("loading-dock.png" in texts(recent.list()))
        token.pause().stop().destroy()
        project.pause().stop().destroy()
    }
}
