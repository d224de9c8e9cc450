// Host stand-in: plays Android's part for a manual start of the app. Robolectric is the device:
// this starts the launcher activity that the manifest names, as a launcher would, lets the main
// looper run, and saves what the screen shows as target/app-start.png. One In&box advertises
// meanwhile (IneboxStandIn), with the values given as system properties box.address,
// box.shortId and box.longId. It is no test.
package com.calveren.ineboxdemo.host

import android.app.Activity
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import org.junit.Test
import org.junit.runner.JUnitCore
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import java.io.File
import kotlin.system.exitProcess

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h731dp-xhdpi")
class AppHost {

    @Test
    fun start() {
        val app = RuntimeEnvironment.getApplication()
        val boxes = IneboxStandIn(app)
        val shortId = Integer.getInteger("box.shortId", 0x01020304)
        boxes.add(IneboxStandIn.Box(System.getProperty("box.address", "D0:00:00:00:00:01"), shortId,
            System.getProperty("box.longId", "IB%08X".format(shortId))))
        val launch = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        @Suppress("UNCHECKED_CAST")
        val activityClass = Class.forName(launch.component!!.className) as Class<Activity>
        val activity = Robolectric.buildActivity(activityClass, launch).setup().visible().get()
        shadowOf(Looper.getMainLooper()).idle()
        val screen = activity.window.decorView
        val picture = Bitmap.createBitmap(screen.width, screen.height, Bitmap.Config.ARGB_8888)
        screen.draw(Canvas(picture))
        val file = File(System.getProperty("app.screenshot", "target/app-start.png"))
        file.outputStream().use { picture.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("${activity.javaClass.simpleName} shown; screen saved to ${file.absolutePath}")
        boxes.close()
    }

    companion object {
        @JvmStatic
        fun main(args: Array<String>) {
            val result = JUnitCore.runClasses(AppHost::class.java)
            result.failures.forEach { println(it.trace) }
            exitProcess(if (result.wasSuccessful()) 0 else 1)
        }
    }
}
