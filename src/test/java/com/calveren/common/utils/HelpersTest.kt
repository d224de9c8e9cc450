/*
 * Tests common helpers under Robolectric: box QR code checks and id splitting, the GPS-provider
 * and Bluetooth state flows, Version and Firmware parsing and ordering, and the retry helpers.
 * Each test drives the real helpers against the emulated platform and checks the results, the
 * number of calls made or the types of exceptions thrown.
 */
package com.calveren.common.utils

import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothManager
import android.content.Context
import android.content.Intent
import android.location.LocationManager
import android.os.Looper
import com.calveren.common.model.Firmware
import com.calveren.common.model.Version
import kotlinx.coroutines.cancelAndJoin
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.util.concurrent.CancellationException

@RunWith(RobolectricTestRunner::class)
class HelpersTest {
    private val app = RuntimeEnvironment.getApplication()

    @Test
    fun `box qr codes are checked and split into long and short id`() {
        // A valid code is an IB long id, a dash and a short id; a shorter long id, a missing short
        // id or null all fail.
        assertTrue("IB01020304-16909060".isIneboxQrCodeValid())
        assertFalse("IB0102-16909060".isIneboxQrCodeValid())
        assertFalse("IB01020304".isIneboxQrCodeValid())
        assertFalse(null.isIneboxQrCodeValid())
        assertEquals("IB01020304" to "16909060", "IB01020304-16909060".splitLongAndShortId())
        // Without a dash, the whole string serves as both ids.
        assertEquals("IB01020304" to "IB01020304", "IB01020304".splitLongAndShortId())
    }

    @Test
    fun `the gps provider and bluetooth flows follow their broadcasts while registered`() {
        val location = LocationProvidersFlow(app)
        val locationManager = shadowOf(app.getSystemService(LocationManager::class.java))
        val bluetooth = BluetoothEnabledFlow(app)
        val adapter = shadowOf((app.getSystemService(Context.BLUETOOTH_SERVICE) as BluetoothManager).adapter)
        // Robolectric starts with the GPS provider on and Bluetooth off.
        assertTrue(location().value)
        assertFalse(bluetooth().value)
        location.register()
        bluetooth.register()

        locationManager.setProviderEnabled(LocationManager.GPS_PROVIDER, false)
        adapter.setEnabled(true)
        app.sendBroadcast(Intent(LocationManager.PROVIDERS_CHANGED_ACTION))
        app.sendBroadcast(Intent(BluetoothAdapter.ACTION_STATE_CHANGED))
        // The broadcasts are delivered only when the main looper runs.
        shadowOf(Looper.getMainLooper()).idle()
        assertFalse(location.invoke().value)
        assertTrue(bluetooth.invoke().value)

        location.unregister()
        bluetooth.unregister()
        // Unregistering removes both receivers.
        assertTrue(shadowOf(app).registeredReceivers.isEmpty())
    }

    @Test
    fun `versions and firmwares parse and order by number`() {
        assertEquals(Version(6, 5, 0), Version.version650())
        // A dash adds a fourth component, and a missing patch becomes 0.
        assertEquals(Version(1, 2, 3, 4), Version.fromString("1.2.3-4"))
        assertEquals(Version(1, 2, 0), Version.fromString("1.2"))
        // Components compare as numbers, so 10 beats 9, and having a fourth component beats having
        // none.
        assertTrue(Version.fromString("6.10.0") > Version.fromString("6.9.9"))
        assertTrue(Version.fromString("5.4.2-1") > Version.fromString("5.4.2"))
        assertThrows(IllegalArgumentException::class.java) { Version.fromString("v6") }

        val firmware = Firmware.parseFromString("STM_release_6.6.0")
        assertEquals(Firmware("STM", "release", Version(6, 6, 0)), firmware)
        assertTrue(firmware > Firmware.parseFromString("STM_beta_6.5.9"))
        // Two parts instead of three cannot be parsed.
        assertThrows(Exception::class.java) { Firmware.parseFromString("STM_6.6.0") }
    }

    @Test
    fun `retry runs the block again until it succeeds or the retries are spent`() = runBlocking {
        var calls = 0
        // Fails on calls 1 and 2 and succeeds on call 3.
        assertEquals("ok", retry(3) { if (++calls < 3) error("fail $calls") else "ok" })
        assertEquals(3, calls)

        calls = 0
        val failure = runCatching { retry(2) { error("fail ${++calls}") } }.exceptionOrNull()
        // retry(2) makes three calls in all: the first call and two retries.
        assertEquals("fail 3", failure?.message)

        calls = 0
        val timeout = runCatching { retryWithTimeout(1, 50) { calls++; delay(1000) } }.exceptionOrNull()
        assertTrue(timeout is MyTimeoutCancellationException)
        // Each 50 ms attempt times out; one retry makes two calls in all, then
        // MyTimeoutCancellationException is thrown.
        assertEquals(2, calls)

        calls = 0
        var thrown: Throwable? = null
        val cancelled = launch { try { retryWithTimeout(3, 5000) { calls++; delay(5000) } } catch (e: Throwable) { thrown = e } }
        delay(100)
        cancelled.cancelAndJoin()
        assertTrue(thrown is CancellationException)
        // Cancelling the caller is not retried: the block ran once and the cancellation passes
        // through.
        assertEquals(1, calls)
    }
}
