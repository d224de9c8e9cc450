/*
 * Tests FlowScanner under Robolectric with boxes advertised by IneboxStandIn: the results on the
 * scan channel and how they match ids, scan failure, the order of the readiness checks, and the
 * filtering of bonded devices. Scan results come either from the added boxes or straight from the
 * active scan's callback, which the test calls itself.
 */
package com.calveren.inebox.scanner

import android.Manifest
import android.bluetooth.BluetoothManager
import android.bluetooth.le.ScanCallback
import android.bluetooth.le.ScanRecord
import android.bluetooth.le.ScanSettings
import android.content.Context
import android.location.LocationManager
import android.os.Parcel
import com.calveren.ineboxdemo.host.IneboxStandIn
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import kotlinx.coroutines.withTimeoutOrNull
import org.junit.After
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Assert.fail
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class FlowScannerTest {
    private val app = RuntimeEnvironment.getApplication()
    private val adapter = (app.getSystemService(Context.BLUETOOTH_SERVICE) as BluetoothManager).adapter
    private val boxes = IneboxStandIn(app)
    private val scanner = FlowScanner(app)

    @After
    fun stopBoxes() = boxes.close()

    /**
     * Grants both scan permissions and turns the adapter on, so scanBoxes gets past its checks.
     */
    private fun ready() {
        shadowOf(app).grantPermissions(Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.ACCESS_FINE_LOCATION)
        shadowOf(adapter).setEnabled(true)
    }

    @Test
    fun `the scan channel yields each advertised box once, with its id if it sends one`() = runBlocking<Unit> {
        ready()
        boxes.add(IneboxStandIn.Box("D0:00:00:00:00:01", 0x0A0B0C0D))
        boxes.add(IneboxStandIn.Box("D0:00:00:00:00:02", 99))
        val results = (scanner.scanBoxes() as ScanResult.ScanResultFlow).results

        val heard = withTimeout(3000) { List(2) { results.receive() } }.sortedBy { it.device.address }
        assertEquals(listOf("D0:00:00:00:00:01", "D0:00:00:00:00:02"), heard.map { it.device.address })
        // No repeat arrives within a second, so each device is reported only once.
        assertNull(withTimeoutOrNull(1000) { results.receive() })
        // The box with id 0x0A0B0C0D matches a first argument that holds those hex digits among
        // separators; box 99 matches on the second argument alone.
        assertTrue(heard[0].matchMaster("SERIAL-0a:0b 0c0d", "0"))
        assertTrue(heard[1].matchMaster("", "99"))
        // An id of 99 does not match the long id of the other box.
        assertFalse(heard[1].matchLongId("0a0b0c0d"))
        val parcel = Parcel.obtain().apply { heard[0].writeToParcel(this, 0); setDataPosition(0) }
        // The parcelled copy keeps the id: 168496141 is 0x0A0B0C0D in decimal.
        assertTrue(IneboxBleScanResult.CREATOR.createFromParcel(parcel).matchMaster("", "168496141"))

        // An advertisement that holds only a flags field, so it carries no box id.
        val noId = android.bluetooth.le.ScanResult(adapter.getRemoteDevice("D0:00:00:00:00:03"), ScanRecord.parseFromBytes(byteArrayOf(2, 0x01, 0x06)), -60, 0)
        // Fed straight into the callback of the single active scan.
        shadowOf(adapter.bluetoothLeScanner).activeScans.single().scanCallback()!!.onScanResult(ScanSettings.CALLBACK_TYPE_ALL_MATCHES, noId)
        // Such a device is still reported, with a null boxId.
        assertNull(withTimeout(1000) { results.receive() }.boxId)
        results.cancel()
    }

    @Test
    fun `a scan failure closes the channel with its error`() = runBlocking<Unit> {
        ready()
        val results = (scanner.scanBoxes() as ScanResult.ScanResultFlow).results
        shadowOf(adapter.bluetoothLeScanner).activeScans.single().scanCallback()!!
            .onScanFailed(ScanCallback.SCAN_FAILED_APPLICATION_REGISTRATION_FAILED)
        try {
            results.receive()
            fail()
        } catch (e: ScanFailException) {
            // The platform error code is carried as the matching ScanError.
            assertEquals(ScanError.SCAN_FAILED_APPLICATION_REGISTRATION_FAILED, e.error)
        }
        // The failed scan is no longer active.
        assertTrue(shadowOf(adapter.bluetoothLeScanner).activeScans.isEmpty())
    }

    @Test
    fun `the readiness check asks for permissions, then location, then Bluetooth`() = runBlocking {
        // Without the permissions, scanBoxes returns the check result instead of starting a scan.
        val needed = scanner.scanBoxes() as ScanResult.NeedLocationPermission
        assertArrayEquals(arrayOf(Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.ACCESS_FINE_LOCATION), needed.permission)
        shadowOf(app).grantPermissions(*needed.permission)
        val location = shadowOf(app.getSystemService(LocationManager::class.java))
        location.setProviderEnabled(LocationManager.GPS_PROVIDER, false)
        assertTrue(scanner.checkBeforeScan() is ScanResult.NeedLocationServiceActivated)
        location.setProviderEnabled(LocationManager.NETWORK_PROVIDER, true)
        // Turning on the network provider is enough, even with GPS off.
        assertTrue(scanner.checkBeforeScan() is ScanResult.BluetoothDisabled)
        scanner.enableBluetooth()
        // null means every check passed.
        assertNull(scanner.checkBeforeScan())
    }

    @Test
    fun `bonded boxes are the bonded devices with a box name`() {
        val box = boxes.device(IneboxStandIn.Box("D0:00:00:00:00:01", 1))
        val other = adapter.getRemoteDevice("D0:00:00:00:00:09").also { shadowOf(it).setName("Headset") }
        shadowOf(adapter).setBondedDevices(setOf(box, other))
        // Only the bonded device with a box name is returned, so the Headset is left out.
        assertEquals(listOf(box), scanner.getBondedBoxes())
    }
}
