/*
 * Checks startup from the manifest's launcher entry through to the end screen and its two buttons.
 * Each test gets the activity from DemoScreens.launchMain, clicks a view, and reads the intent
 * Robolectric recorded on the shadow application. nextStartedActivity takes that intent off the
 * queue, so each click is followed by exactly one read. The e-learning test depends on call order,
 * because each handler it installs stays installed for the later clicks.
 */
package com.calveren.ineboxdemo

import android.content.ComponentName
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.pm.ResolveInfo
import android.net.Uri
import androidx.appcompat.app.AppCompatActivity
import androidx.navigation.findNavController
import com.calveren.ineboxdemo.demo.DemoActivity
import com.calveren.ineboxdemo.utils.CrashlyticsReportingTree
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import timber.log.Timber

@RunWith(RobolectricTestRunner::class)
class AppStartTest {
    private val app = RuntimeEnvironment.getApplication()

    @Test
    fun `the launcher starts the app on the end screen with its action bar`() {
        assertTrue(app is DemoApplication)
        assertTrue(Timber.forest().any { it is CrashlyticsReportingTree })
        assertTrue(Timber.forest().any { it is Timber.DebugTree })
        val activity = DemoScreens.launchMain() as AppCompatActivity
        assertTrue(activity is MainActivity)
        assertTrue(activity.supportActionBar!!.isShowing)
        assertEquals(app.getString(R.string.app_name), activity.supportActionBar!!.title.toString())
        assertEquals(R.id.endFragment, activity.findNavController(R.id.host_fragment).currentDestination!!.id)
        assertNotNull(activity.findViewById(R.id.launch_demo))
    }

    @Test
    fun `the e-learning button opens the app, else the store page, else the web page`() {
        val activity = DemoScreens.launchMain()
        val shadowApp = shadowOf(app)
        val button = activity.findViewById<android.view.View>(R.id.button)

        // Robolectric does not check resolution yet, so the explicit e-learning intent is recorded
        // even though no such activity is installed, which shows the app tries that intent first.
        button.performClick()
        assertEquals("com.calveren.elearning.ui.MainActivity", shadowApp.nextStartedActivity.component!!.className)

        // From here an intent that resolves to nothing makes startActivity throw
        // ActivityNotFoundException, so the app has to fall back; the e-learning activity stays
        // unresolvable for the rest of the test.
        shadowApp.checkActivities(true)
        installHandler(Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=com.calveren.elearning")), "browser")
        // Only the https page resolves now, so this click ends on the browser.
        button.performClick()
        assertEquals("https", shadowApp.nextStartedActivity.data!!.scheme)

        // The browser handler stays installed, so a market result on the next click shows the
        // store page is preferred over the web page.
        installHandler(Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.calveren.elearning")), "store")
        button.performClick()
        assertEquals("market://details?id=com.calveren.elearning", shadowApp.nextStartedActivity.dataString)
    }

    /**
     * Registers a ResolveInfo for an intent equal to the given one in the shadow package manager,
     * so only that exact URI resolves; the package name only labels the handler.
     */
    private fun installHandler(intent: Intent, pkg: String) {
        val info = ResolveInfo().apply { activityInfo = ActivityInfo().apply { packageName = pkg; name = "$pkg.Main" } }
        shadowOf(app.packageManager).addResolveInfoForIntent(intent, info)
    }

    @Test
    fun `launch demo starts the demo on the scanning screen and closes the end screen`() {
        val activity = DemoScreens.launchMain()
        activity.findViewById<android.view.View>(R.id.launch_demo).performClick()

        val started = shadowOf(app).nextStartedActivity
        assertEquals(ComponentName(app, DemoActivity::class.java), started.component)
        // The end screen finishes itself right after starting the demo.
        assertTrue(activity.isFinishing)
        val demo = Robolectric.buildActivity(DemoActivity::class.java, started).setup().get()
        assertEquals(R.id.scanningFragment, demo.findNavController(R.id.fragment_container).currentDestination!!.id)
    }
}
