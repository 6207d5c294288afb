/*
 * Launches the splash activity under Robolectric, follows at most one activity that it starts,
 * lets the main looper settle and writes the resulting window as a PNG. The fixed qualifiers and
 * native graphics mode give the screenshot a stable size and real rendering.
 */
package com.quarilor

import android.app.Activity
import android.graphics.Bitmap
import android.graphics.Canvas
import com.quarilor.ui.splash.SplashActivity
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowLooper
import java.io.File

/**
 * The app's start in its host (README: `mvn -B test -Dtest=AppStart`): Robolectric creates the
 * Application that the manifest names, launches the launcher activity, follows the screen it hands
 * over to and saves that screen as target/screenshots/start.png. Not a test: the name keeps it out
 * of the default test run.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h731dp-xhdpi")
class AppStart {

    @Test
    fun start() {
        var activity: Activity = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        // Only the first started activity is followed; if the splash starts nothing, the splash
        // itself is captured.
        shadowOf(activity).nextStartedActivity?.let { next ->
            @Suppress("UNCHECKED_CAST")
            val type = Class.forName(next.component!!.className) as Class<Activity>
            activity = Robolectric.buildActivity(type, next).setup().get()
        }
        // Runs posted work, such as results that arrive after setup, before the window is drawn.
        ShadowLooper.idleMainLooper()
        val decor = activity.window.decorView
        val bitmap = Bitmap.createBitmap(decor.width, decor.height, Bitmap.Config.ARGB_8888)
        decor.draw(Canvas(bitmap))
        // The path is relative to the working directory, and missing folders are created first.
        val out = File("target/screenshots/start.png").apply { parentFile!!.mkdirs() }
        out.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("started ${activity.javaClass.simpleName}; screenshot: ${out.absolutePath}")
    }
}
