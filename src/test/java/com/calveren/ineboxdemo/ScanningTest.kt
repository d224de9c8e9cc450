/*
 * Checks the scan list: permission and Bluetooth start-up, the location requirement, the removal
 * of boxes no longer heard, and search filtering. The list always holds two title rows, so two
 * rows mean no box is shown and three mean one is.
 */
package com.calveren.ineboxdemo

import android.bluetooth.BluetoothManager
import android.content.Context
import android.location.LocationManager
import android.widget.EditText
import com.calveren.ineboxdemo.DemoScreens.app
import com.calveren.ineboxdemo.DemoScreens.grantRequestedPermissions
import com.calveren.ineboxdemo.DemoScreens.grantScanPermissions
import com.calveren.ineboxdemo.DemoScreens.launchDemo
import com.calveren.ineboxdemo.DemoScreens.pumpUntil
import com.calveren.ineboxdemo.DemoScreens.rows
import com.calveren.ineboxdemo.host.IneboxStandIn
import com.google.android.material.snackbar.Snackbar
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class ScanningTest {
    private val boxes = IneboxStandIn(app)
    /**
     * Fetched once; the third test switches this same adapter on through its shadow.
     */
    private val adapter = (app.getSystemService(Context.BLUETOOTH_SERVICE) as BluetoothManager).adapter

    @After
    fun stopBoxes() = boxes.close()

    @Test
    fun `scanning asks for permissions, turns Bluetooth on and lists boxes heard in the last 2 s`() {
        val box = boxes.add(IneboxStandIn.Box("D0:00:00:00:00:01", 0x01020304))
        val demo = launchDemo()
        search(demo, "IB01020304-16909060")

        // Nothing was granted before launch here, so the demo makes a permission request, which
        // the helper answers.
        grantRequestedPermissions(demo)
        pumpUntil { adapter.isEnabled && rows(demo).size == 3 }
        assertEquals(listOf("# Favorites", "# Scanned", "In&box D0:00:00:00:00:01"), rows(demo))
        assertTrue(snackbarText(demo) == null)

        box.advertising = false
        // 4 s leaves room for the 2 s window to pass once the box stops advertising.
        pumpUntil(4000) { rows(demo).size == 2 }
        // With the scanned list empty, the scan bar snackbar appears.
        assertEquals(app.getString(R.string.BOX_LIST_SCAN_BAR), snackbarText(demo))
    }

    @Test
    fun `without a location provider the scan asks for location`() {
        grantScanPermissions()
        shadowOf(app.getSystemService(LocationManager::class.java)).setProviderEnabled(LocationManager.GPS_PROVIDER, false)
        launchDemo()
        pumpUntil { ShadowToast.getTextOfLatestToast() != null }
        assertEquals(app.getString(R.string.BOX_LIST_ENABLE_LOCATION), ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun `the search text keeps the boxes whose long or short id matches`() {
        grantScanPermissions()
        shadowOf(adapter).setEnabled(true)
        boxes.add(IneboxStandIn.Box("D0:00:00:00:00:01", 0x0A0B0C0D, longId = "IB0A0B0C0D"))
        boxes.add(IneboxStandIn.Box("D0:00:00:00:00:02", 99))
        val demo = launchDemo()

        // Lower case still matches the long id IB0A0B0C0D.
        search(demo, "ib0a0b0c0d-1")
        pumpUntil { rows(demo).size == 3 }
        assertEquals("In&box D0:00:00:00:00:01", rows(demo)[2])

        // XX matches no long id, so the second box, whose id value is 99, can only be kept by its
        // short id.
        search(demo, "XX-99")
        pumpUntil { rows(demo).getOrNull(2) == "In&box D0:00:00:00:00:02" }
        assertEquals(3, rows(demo).size)

        search(demo, "")
        // An empty search text shows no scanned box at all.
        pumpUntil { rows(demo).size == 2 }
    }

    private fun search(demo: android.app.Activity, text: String) =
        demo.findViewById<EditText>(R.id.search_edit_text)!!.setText(text)

    private fun snackbarText(demo: android.app.Activity): String? =
        demo.findViewById<android.widget.TextView>(com.google.android.material.R.id.snackbar_text)
            ?.takeIf { it.isShown }?.text?.toString()
}
