/*
 * Drives the app as a person would, for the other tests: starting from the launcher entry,
 * reaching the demo, granting permissions, clicking list rows and reading the list back as text.
 * Waiting goes through pumpUntil, which advances Robolectric's main looper and also sleeps in real
 * time, so work on background threads can finish between checks.
 */
package com.calveren.ineboxdemo

import android.Manifest
import android.app.Activity
import android.content.pm.PackageManager
import android.os.Looper
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.calveren.ineboxdemo.demo.DemoActivity
import com.calveren.ineboxdemo.demo.scanning.ScanListItem
import com.calveren.ineboxdemo.demo.scanning.MyIneboxRecyclerViewAdapter
import org.junit.Assert.assertTrue
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/** Test helpers: the app driven from its launcher as a person would. */
object DemoScreens {
    val app get() = RuntimeEnvironment.getApplication()

    /** The activity the manifest's launcher entry names, started as a launcher would. */
    fun launchMain(): Activity {
        val launch = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        @Suppress("UNCHECKED_CAST")
        val activity = Class.forName(launch.component!!.className) as Class<Activity>
        return Robolectric.buildActivity(activity, launch).setup().get()
    }

    /** Launcher -> end screen -> launch demo -> the demo activity, resumed and shown. */
    fun launchDemo(): DemoActivity {
        val main = launchMain()
        main.findViewById<android.view.View>(R.id.launch_demo)!!.performClick()
        val demo = shadowOf(app).nextStartedActivity
        return Robolectric.buildActivity(DemoActivity::class.java, demo).setup().visible().get()
    }

    /** Lets the main looper and real time run until [done] holds, at most [timeoutMs]. */
    fun pumpUntil(timeoutMs: Long = 5000, done: () -> Boolean) {
        // The deadline is wall-clock time, not looper time, because idleFor only moves the
        // looper's own clock.
        val end = System.currentTimeMillis() + timeoutMs
        while (true) {
            // Each round first runs main-thread tasks due within the next 100 ms, then checks
            // done, and only after that fails on timeout, so done is always checked at least once;
            // the 50 ms sleep gives background threads real time.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            if (done()) return
            assertTrue("timed out", System.currentTimeMillis() < end)
            Thread.sleep(50)
        }
    }

    /** Answers the app's last permission request as a person granting it. */
    fun grantRequestedPermissions(activity: Activity) {
        val request = shadowOf(activity).lastRequestedPermission!!
        // The grant comes before the callback so that permission checks made inside
        // onRequestPermissionsResult already see it; Robolectric records the request but delivers
        // no result by itself.
        shadowOf(app).grantPermissions(*request.requestedPermissions)
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
            IntArray(request.requestedPermissions.size) { PackageManager.PERMISSION_GRANTED })
    }

    fun grantScanPermissions() = shadowOf(app).grantPermissions(
        Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_CONNECT, Manifest.permission.ACCESS_FINE_LOCATION)

    /**
     * The fragment in fragment_container holds the screens as children; the last child is the
     * newest one, which the tests treat as the screen on top, dialog sheets included.
     */
    fun currentFragment(activity: DemoActivity): Fragment =
        activity.supportFragmentManager.findFragmentById(R.id.fragment_container)!!.childFragmentManager.fragments.last()

    fun list(activity: DemoActivity): RecyclerView = activity.findViewById(R.id.list)!!

    fun clickRow(activity: DemoActivity, position: Int) {
        // A view holder exists only once its row is bound and laid out, which can lag behind the
        // adapter's data.
        pumpUntil { list(activity).findViewHolderForAdapterPosition(position) != null }
        list(activity).findViewHolderForAdapterPosition(position)!!.itemView.performClick()
    }

    /** The rows the list shows: a title's text, or a box's name and id with (off) when out of range. */
    fun rows(activity: DemoActivity): List<String> =
        (list(activity).adapter as MyIneboxRecyclerViewAdapter).currentList.map {
            // For example, a box with no properties at D0:00:00:00:00:01 reads In&box
            // D0:00:00:00:00:01, and the saved favorite reads Garage 16909060.
            when (it) {
                is ScanListItem.TitleItem -> "# " + app.getString(it.title)
                is ScanListItem.DetectedBox -> (it.properties?.name ?: "In&box") + " " + it.id + if (it.inebox == null) " (off)" else ""
            }
        }
}
