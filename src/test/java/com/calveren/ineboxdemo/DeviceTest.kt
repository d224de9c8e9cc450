/*
 * Covers the device screen opened from a saved favorite: connecting with a pin, live inflator and
 * battery status, the reaction to Bluetooth going off, error exits, and the slide-then-inflate
 * trigger. Before each test, scan permissions are granted, the shadow adapter is on, and a
 * favorite named Garage with pin 4321 is stored for the box at D0:00:00:00:00:01. Each test then
 * sets box.pin, so 4321 connects and 9999 is refused.
 */
package com.calveren.ineboxdemo

import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothManager
import android.content.Context
import android.content.Intent
import android.widget.EditText
import android.widget.TextView
import android.widget.ViewSwitcher
import androidx.appcompat.widget.SwitchCompat
import com.calveren.common.connection.internal.PassThroughMessageId
import com.calveren.ineboxdemo.DemoScreens.app
import com.calveren.ineboxdemo.DemoScreens.clickRow
import com.calveren.ineboxdemo.DemoScreens.currentFragment
import com.calveren.ineboxdemo.DemoScreens.grantScanPermissions
import com.calveren.ineboxdemo.DemoScreens.launchDemo
import com.calveren.ineboxdemo.DemoScreens.list
import com.calveren.ineboxdemo.DemoScreens.pumpUntil
import com.calveren.ineboxdemo.DemoScreens.rows
import com.calveren.ineboxdemo.data.PropertyManager
import com.calveren.ineboxdemo.demo.DemoActivity
import com.calveren.ineboxdemo.demo.detail.DeviceFragment
import com.calveren.ineboxdemo.demo.favorite.AddFavoriteDialogFragment
import com.calveren.ineboxdemo.demo.scanning.ScanningFragment
import com.calveren.ineboxdemo.host.IneboxStandIn
import com.calveren.ineboxdemo.model.SavedBox
import com.google.firebase.analytics.FirebaseAnalytics
import com.ncorti.slidetoact.SlideToActView
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class DeviceTest {
    /**
     * JUnit makes a new instance for each test, so each test has its own IneboxStandIn, closed in
     * stopBoxes.
     */
    private val boxes = IneboxStandIn(app)
    /**
     * 0x01020304 is 16909060 in decimal, the short id that the favorite stored below uses, with
     * IB01020304 as its long id.
     */
    private val box = boxes.add(IneboxStandIn.Box("D0:00:00:00:00:01", 0x01020304))

    @Before
    fun favoriteInRange() {
        grantScanPermissions()
        shadowOf((app.getSystemService(Context.BLUETOOTH_SERVICE) as BluetoothManager).adapter).setEnabled(true)
        // addBox runs to completion inside runBlocking, so the favorite is stored before any test
        // launches the demo.
        runBlocking { PropertyManager(app).addBox(SavedBox("IB01020304", "16909060", "Garage", "4321")) }
    }

    @After
    fun stopBoxes() = boxes.close()

    private fun openFavorite(): DemoActivity {
        val demo = launchDemo()
        // Row 0 is the Favorites title; waiting for this text without (off) makes sure the box is
        // heard in range before the click.
        pumpUntil { rows(demo).getOrNull(1) == "Garage 16909060" }
        clickRow(demo, 1)
        pumpUntil { currentFragment(demo) is DeviceFragment }
        return demo
    }

    private fun switcher(demo: DemoActivity) = demo.findViewById<ViewSwitcher>(R.id.switcher)!!

    private fun text(demo: DemoActivity, id: Int) = demo.findViewById<TextView>(id)!!.text.toString()

    @Test
    fun `a favorite connects with its pin and shows status, inflator and battery`() {
        box.pin = "4321"
        val demo = openFavorite()
        assertEquals("Garage", demo.supportActionBar!!.title.toString())
        // The label reaching the inflator-detected text marks a finished connection, and the
        // status icon must then be set as its start drawable.
        pumpUntil(10000) { text(demo, R.id.inflator_label) == app.getString(R.string.BOX_CONNECT_INFLATOR_DETECTED) }
        assertNotNull(demo.findViewById<TextView>(R.id.inflator_label)!!.compoundDrawablesRelative[0])
        // 80 % is what the box reports at first; setting battery to 55 must reach the open screen
        // without reopening it.
        pumpUntil { text(demo, R.id.battery_value) == "80 %" }
        box.battery = 55
        pumpUntil { text(demo, R.id.battery_value) == "55 %" }

        demo.onBackPressedDispatcher.onBackPressed()
        pumpUntil { currentFragment(demo) is ScanningFragment }
        // Going back must also end the link to the box within 4 s.
        pumpUntil(4000) { box.link == null }
    }

    @Test
    fun `Bluetooth switched off turns the status back to connecting and locks the slider`() {
        box.pin = "4321"
        val demo = openFavorite()
        val swipe = demo.findViewById<SlideToActView>(R.id.swipe)!!
        pumpUntil(10000) { swipe.isEnabled }

        // The shadow adapter is switched off before the state broadcast is sent, so the adapter
        // already reads as off when the app's receiver runs.
        shadowOf((app.getSystemService(Context.BLUETOOTH_SERVICE) as BluetoothManager).adapter).setEnabled(false)
        app.sendBroadcast(Intent(BluetoothAdapter.ACTION_STATE_CHANGED))
        pumpUntil { text(demo, R.id.inflator_label) == app.getString(R.string.BOX_CONNECT_CONNECTING) && !swipe.isEnabled }
    }

    @Test
    fun `a wrong pin or a lost link shows why and goes back`() {
        box.pin = "9999"
        val demo = openFavorite()
        pumpUntil(10000) { currentFragment(demo) is ScanningFragment }
        // A wrong pin sends the user back to scanning, with the reason shown as a toast.
        assertEquals(app.getString(R.string.BOX_CONNECT_ERROR_WRONG_PIN), ShadowToast.getTextOfLatestToast())

        box.pin = "4321"
        // Row 1 is still the Garage favorite, so the same box is opened again, this time with the
        // matching pin.
        clickRow(demo, 1)
        // Waiting for the battery value makes sure the connection is complete before the link is
        // dropped.
        pumpUntil(10000) { currentFragment(demo) is DeviceFragment && box.link != null && text(demo, R.id.battery_value) == "80 %" }
        box.link!!.drop()
        pumpUntil(10000) { currentFragment(demo) is ScanningFragment }
        assertEquals(app.getString(R.string.BOX_CONNECT_ERROR_DISCONNECTED), ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun `sliding unlocks, inflating logs and triggers, then it relocks`() {
        box.pin = "4321"
        val demo = openFavorite()
        val switcher = demo.findViewById<ViewSwitcher>(R.id.switcher)!!
        pumpUntil(10000) { demo.findViewById<SlideToActView>(R.id.swipe)!!.isEnabled }

        demo.findViewById<SlideToActView>(R.id.swipe)!!.completeSlider()
        // Child 1 appears after the slide and child 0 returns after inflating, which the test name
        // calls relocking.
        pumpUntil { switcher.displayedChild == 1 }
        demo.findViewById<android.view.View>(R.id.inflate)!!.performClick()
        pumpUntil { switcher.displayedChild == 0 }
        // Exactly one TRIGGER_AIRBAG_DEMO request must reach the box, and the last event in
        // FirebaseAnalytics.events must be inflation carrying the short id.
        assertEquals(1, box.requests.count { it.first == PassThroughMessageId.TRIGGER_AIRBAG_DEMO })
        assertEquals("inflation" to "16909060", FirebaseAnalytics.getInstance(app).events.last().let { it.first to it.second.getString("short_id") })
    }

    @Test
    fun `a Broadcom box found by its address is saved, opened and triggered through its trigger characteristic`() {
        val broadcom = boxes.add(IneboxStandIn.Box("20:73:7A:14:00:0A", 0x7A14000A))
        val demo = launchDemo()
        demo.findViewById<EditText>(R.id.search_edit_text)!!.setText("20:73:7A:14:00:0A")
        // Rows here are the Favorites title, Garage, the Scanned title, and at row 3 the one box
        // matching the typed address; the D0 box does not match the text.
        pumpUntil { rows(demo).getOrNull(3) == "In&box 20:73:7A:14:00:0A" }
        clickRow(demo, 3)
        pumpUntil { currentFragment(demo) is AddFavoriteDialogFragment }
        val sheet = currentFragment(demo).requireView()
        sheet.findViewById<EditText>(R.id.box_name).setText("Van")
        sheet.findViewById<android.view.View>(R.id.button).performClick()
        // After saving, Van joins the favorites at row 2, behind Garage.
        pumpUntil { rows(demo).getOrNull(2) == "Van 4000A" }

        clickRow(demo, 2)
        pumpUntil(10000) { currentFragment(demo) is DeviceFragment && text(demo, R.id.inflator_label) == app.getString(R.string.BOX_CONNECT_INFLATOR_DETECTED) }
        pumpUntil { text(demo, R.id.battery_value) == "80 %" }
        broadcom.battery = 55
        pumpUntil { text(demo, R.id.battery_value) == "55 %" }

        demo.findViewById<SlideToActView>(R.id.swipe)!!.completeSlider()
        pumpUntil { switcher(demo).displayedChild == 1 }
        demo.findViewById<android.view.View>(R.id.inflate)!!.performClick()
        pumpUntil { switcher(demo).displayedChild == 0 }
        // One trigger and no pass-through requests: this box is triggered only through its trigger
        // characteristic.
        assertEquals(1, broadcom.triggers)
        assertEquals(emptyList<Any>(), broadcom.requests)
    }

    @Test
    fun `with no inflator nothing is triggered unless the check is skipped`() {
        box.pin = "4321"
        box.inflator = false
        val demo = openFavorite()
        pumpUntil(10000) { text(demo, R.id.inflator_label) == app.getString(R.string.BOX_CONNECT_INFLATOR_NOT_DETECTED) }
        val swipe = demo.findViewById<SlideToActView>(R.id.swipe)!!
        // With no inflator detected the slider stays disabled; switch1 skips that check and
        // enables it.
        assertEquals(false, swipe.isEnabled)

        demo.findViewById<SwitchCompat>(R.id.switch1)!!.performClick()
        pumpUntil { swipe.isEnabled }
        swipe.completeSlider()
        pumpUntil { switcher(demo).displayedChild == 1 }
        demo.findViewById<android.view.View>(R.id.inflate)!!.performClick()
        pumpUntil { switcher(demo).displayedChild == 0 }
        // Skipping the check still sends exactly one trigger request.
        assertEquals(1, box.requests.count { it.first == PassThroughMessageId.TRIGGER_AIRBAG_DEMO })
    }
}
