/*
 * Checks saving, showing, deleting and storing favorites. Favorites are kept as JSON under
 * saved_boxes in the prefs shared preferences, and stored reads that text again on every access.
 * One box at D0:00:00:00:00:01 is advertised before each test.
 */
package com.calveren.ineboxdemo

import android.content.Context
import android.widget.EditText
import com.calveren.ineboxdemo.DemoScreens.app
import com.calveren.ineboxdemo.DemoScreens.clickRow
import com.calveren.ineboxdemo.DemoScreens.currentFragment
import com.calveren.ineboxdemo.DemoScreens.grantScanPermissions
import com.calveren.ineboxdemo.DemoScreens.launchDemo
import com.calveren.ineboxdemo.DemoScreens.list
import com.calveren.ineboxdemo.DemoScreens.pumpUntil
import com.calveren.ineboxdemo.DemoScreens.rows
import com.calveren.ineboxdemo.data.PropertyManager
import com.calveren.ineboxdemo.demo.favorite.AddFavoriteDialogFragment
import com.calveren.ineboxdemo.host.IneboxStandIn
import com.calveren.ineboxdemo.model.SavedBox
import android.bluetooth.BluetoothManager
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class FavoritesTest {
    private val boxes = IneboxStandIn(app)
    private val stored get() = app.getSharedPreferences("prefs", Context.MODE_PRIVATE).getString("saved_boxes", "")!!

    @Before
    fun readyToScan() {
        grantScanPermissions()
        shadowOf((app.getSystemService(Context.BLUETOOTH_SERVICE) as BluetoothManager).adapter).setEnabled(true)
        boxes.add(IneboxStandIn.Box("D0:00:00:00:00:01", 0x01020304))
    }

    @After
    fun stopBoxes() = boxes.close()

    @Test
    fun `a clicked scanned box is saved as a favorite with its name and pin, and kept`() {
        val demo = launchDemo()
        demo.findViewById<EditText>(R.id.search_edit_text)!!.setText("IB01020304-16909060")
        // Three rows are the Favorites title, the Scanned title and the one matching box at row 2.
        pumpUntil { rows(demo).size == 3 }
        clickRow(demo, 2)

        pumpUntil { currentFragment(demo) is AddFavoriteDialogFragment }
        val sheet = currentFragment(demo).requireView()
        assertEquals("", sheet.findViewById<EditText>(R.id.box_name).text.toString())
        // The sheet opens with an empty name and 1234 already filled in as the pin.
        assertEquals("1234", sheet.findViewById<EditText>(R.id.box_pin_code).text.toString())
        sheet.findViewById<EditText>(R.id.box_name).setText("Garage")
        sheet.findViewById<EditText>(R.id.box_pin_code).setText("4321")
        sheet.findViewById<android.view.View>(R.id.button).performClick()

        pumpUntil { currentFragment(demo) !is AddFavoriteDialogFragment && rows(demo).size == 3 }
        // Once saved, the box shows only under Favorites and no longer under Scanned.
        assertEquals(listOf("# Favorites", "Garage 16909060", "# Scanned"), rows(demo))
        assertTrue(stored.contains("\"name\":\"Garage\"") && stored.contains("\"pincode\":\"4321\""))

        val again = launchDemo()
        // A second launch reads the favorite back from storage.
        pumpUntil { rows(again).getOrNull(1) == "Garage 16909060" }
    }

    @Test
    fun `the delete button removes a favorite from the list and the storage`() {
        runBlocking { PropertyManager(app).addBox(SavedBox("IB01020304", "16909060", "Garage", "4321")) }
        val demo = launchDemo()
        pumpUntil { rows(demo) == listOf("# Favorites", "Garage 16909060", "# Scanned") }

        list(demo).findViewHolderForAdapterPosition(1)!!.itemView.findViewById<android.view.View>(R.id.delete).performClick()
        pumpUntil { rows(demo) == listOf("# Favorites", "# Scanned") }
        // Deleting the last favorite leaves an empty JSON array, not an empty string.
        assertEquals("[]", stored)
    }

    @Test
    fun `an unreadable stored list reads as no favorites`() = runBlocking {
        // commit writes synchronously, so the broken text is in place before PropertyManager reads
        // it.
        app.getSharedPreferences("prefs", Context.MODE_PRIVATE).edit().putString("saved_boxes", "{broken").commit()
        val manager = PropertyManager(app)
        // Text that does not parse reads as an empty list rather than an error.
        assertEquals(emptyList<SavedBox>(), manager.favorites.first())
        manager.addBox(SavedBox("L", "S", "N", "P"))
        // Adding replaces the broken text, so only the new box is read back.
        assertEquals(listOf(SavedBox("L", "S", "N", "P")), manager.favorites.first())
    }
}
