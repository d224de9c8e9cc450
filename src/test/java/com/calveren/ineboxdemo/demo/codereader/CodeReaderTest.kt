/*
 * Checks the code reader screen opened from the demo's search field: a QR code read from the
 * camera comes back as the search text, and a refused camera shows an error path. Camera and
 * decoder are the shadows CameraStandIn and BarcodeDecoderStandIn, whose static state is reset
 * after each test. Each test opens the reader through the search field's end icon and builds it
 * from the started intent.
 */
package com.calveren.ineboxdemo.demo.codereader

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.provider.Settings
import android.view.SurfaceView
import android.view.View
import android.widget.EditText
import android.widget.TextView
import com.calveren.ineboxdemo.DemoScreens
import com.calveren.ineboxdemo.DemoScreens.app
import com.calveren.ineboxdemo.DemoScreens.pumpUntil
import com.calveren.ineboxdemo.R
import com.calveren.ineboxdemo.host.BarcodeDecoderStandIn
import com.calveren.ineboxdemo.host.CameraStandIn
import com.google.android.material.textfield.TextInputLayout
import com.google.zxing.BarcodeFormat
import com.google.zxing.qrcode.QRCodeWriter
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(shadows = [CameraStandIn::class, BarcodeDecoderStandIn::class], instrumentedPackages = ["com.google.android.gms.vision"])
class CodeReaderTest {

    @After
    fun camerasOff() {
        // Both shadows keep static state, which would otherwise carry over into the next test.
        CameraStandIn.reset()
        BarcodeDecoderStandIn.decoding.clear()
    }

    /** A QR code of [text], drawn as a grey picture of [width] x [height]. */
    private fun qrPicture(text: String, width: Int, height: Int): ByteArray {
        val matrix = QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, width, height)
        // Row-major, one byte per pixel: index i is x = i % width, y = i / width, so with width 4
        // index 5 is the pixel at x 1, y 1; dark modules become 0, light ones 255.
        return ByteArray(width * height) { if (matrix[it % width, it / width]) 0 else 255.toByte() }
    }

    /**
     * Kept in fields so the test can later destroy the reader and pass its result back to the
     * demo.
     */
    private lateinit var readerIntent: Intent
    private lateinit var readerController: ActivityController<CodeReaderActivity>

    private fun openReader(demo: Activity): CodeReaderActivity {
        demo.findViewById<TextInputLayout>(R.id.search)!!.findViewById<View>(com.google.android.material.R.id.text_input_end_icon).performClick()
        readerIntent = shadowOf(demo).nextStartedActivityForResult.intent
        assertEquals(256, readerIntent.getIntExtra("barcode_detection_type", 0))
        readerController = Robolectric.buildActivity(CodeReaderActivity::class.java, readerIntent).setup()
        return readerController.get()
    }

    @Test
    fun `a QR code read by the camera becomes the search text`() {
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA)
        CameraStandIn.install()
        val demo = DemoScreens.launchDemo()
        // An old search text lets the final check prove that the text was replaced.
        demo.findViewById<EditText>(R.id.search_edit_text)!!.setText("old")
        val reader = openReader(demo)
        val holder = shadowOf(reader.findViewById<SurfaceView>(R.id.code_reader_surface_view)).fakeSurfaceHolder
        // The shadow's surface holder does not call its callbacks itself, so surfaceCreated is
        // called by hand; iterating over a copy keeps a callback that changes the set from
        // disturbing the loop.
        holder.callbacks.toList().forEach { it.surfaceCreated(holder) }

        pumpUntil { CameraStandIn.previewing() != null }
        val size = CameraStandIn.previewing()!!
        val picture = qrPicture("IB01020304-16909060", size.width, size.height)
        // Frames keep coming until the reader finishes by itself, and none is fed once it is
        // finishing.
        pumpUntil {
            if (!reader.isFinishing) CameraStandIn.feed(picture, size.width, size.height)
            reader.isFinishing
        }
        val result = shadowOf(reader)
        assertEquals(Activity.RESULT_OK, result.resultCode)
        assertEquals(1, BarcodeDecoderStandIn.decoding.size)
        readerController.pause().stop().destroy()
        // One decoding while the reader is alive and none after destroy shows that the reader
        // releases its decoder when destroyed.
        assertEquals(0, BarcodeDecoderStandIn.decoding.size)

        // Robolectric does not route the result back by itself, so it is handed to the demo here.
        shadowOf(demo).receiveResult(readerIntent, result.resultCode, result.resultIntent)
        pumpUntil { demo.findViewById<EditText>(R.id.search_edit_text)!!.text.toString() == "IB01020304-16909060" }
    }

    @Test
    fun `a refused camera shows why and opens the settings, cancel returns nothing`() {
        val demo = DemoScreens.launchDemo()
        val reader = openReader(demo)
        val request = shadowOf(reader).lastRequestedPermission!!
        // -1 is PackageManager.PERMISSION_DENIED, so the reader sees the camera refused.
        reader.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, intArrayOf(-1))

        assertEquals(View.VISIBLE, reader.findViewById<View>(R.id.code_reader_error_layout)!!.visibility)
        assertEquals(View.GONE, reader.findViewById<View>(R.id.code_reader_scan_layout)!!.visibility)
        assertEquals(app.getString(R.string.SALES_SCAN_PERMISSION_DENIED), reader.findViewById<TextView>(R.id.code_reader_error_text_view)!!.text.toString())
        reader.findViewById<View>(R.id.code_reader_open_settings_button)!!.performClick()
        val settings = shadowOf(reader).nextStartedActivity
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.action)
        // The settings screen opens on this app's details page.
        assertEquals("package:" + app.packageName, settings.dataString)

        reader.findViewById<View>(R.id.cancel_button)!!.performClick()
        assertEquals(Activity.RESULT_CANCELED, shadowOf(reader).resultCode)
        assertEquals(true, reader.isFinishing)
    }
}
