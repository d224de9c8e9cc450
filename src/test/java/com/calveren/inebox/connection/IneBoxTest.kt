/*
 * Tests IneBox end to end under Robolectric against boxes kept by IneboxStandIn. Each test sets
 * box fields such as versions, pin or state, connects through IneboxFactory, calls the box API,
 * and checks both the returned values and what the box recorded. The request log in box.requests
 * shows which passthrough commands were sent, so a test can prove which command set a firmware
 * version selects, or that a call sent nothing. @After closes the boxes so that no link survives
 * from one test to the next.
 */
package com.calveren.inebox.connection

import android.bluetooth.BluetoothGatt
import android.bluetooth.BluetoothManager
import android.content.Context
import com.calveren.common.connection.IneboxFactory
import com.calveren.common.connection.internal.PassThroughError
import com.calveren.common.connection.internal.PassThroughMessageId
import com.calveren.common.connection.internal.PassThroughMessageId.*
import com.calveren.common.domain.inebox.EcallLocations
import com.calveren.common.domain.inebox.GpsLocation
import com.calveren.common.model.AlgorithmMode
import com.calveren.common.model.Firmware
import com.calveren.common.model.Time
import com.calveren.common.model.Version
import com.calveren.common.model.WifiSlot
import com.calveren.common.model.WifiSyncResult
import com.calveren.common.utils.BluetoothEnabledFlow
import com.calveren.ineboxdemo.host.IneboxStandIn
import com.calveren.inebox.connection.internal.PassThroughException
import kotlinx.coroutines.async
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import org.junit.After
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Assert.fail
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class IneBoxTest {
    private val app = RuntimeEnvironment.getApplication()
    private val boxes = IneboxStandIn(app)
    /**
     * Its id 0x01020304 shows up as the long id IB01020304.
     */
    private val box = boxes.add(IneboxStandIn.Box("D0:00:00:00:00:01", 0x01020304))
    private val adapter = (app.getSystemService(Context.BLUETOOTH_SERVICE) as BluetoothManager).adapter

    @After
    fun stopBoxes() = boxes.close()

    /**
     * Connects and checks the authentication result; tests change box fields before calling it so
     * that the connection sees the new values.
     */
    private fun connected(pin: String = "1234", expected: AuthenticateResult = AuthenticateResult.OK): IneBox = runBlocking {
        IneboxFactory(app).createFromDevice(boxes.device(box)).getBox().also {
            it.connect(app)
            assertEquals(expected, it.authenticate(pin))
        }
    }

    /**
     * Counts the passthrough requests the box received with this message id.
     */
    private fun sent(id: PassThroughMessageId) = box.requests.count { it.first == id }

    @Test
    fun `the box tells its identity and versions`() = runBlocking<Unit> {
        box.versions[NRF_APP_VERSION] = "NRF_beta_1.3.2"
        val inebox = connected()
        assertEquals("IB01020304", inebox.longId.await())
        assertEquals(5, inebox.hardwareVersion.await())
        assertEquals("STMBOOT_release_1.1.0", inebox.stmBootloader.await())
        assertEquals(Firmware.parseFromString("STM_release_6.6.0"), inebox.stmAppVersion.await())
        assertEquals("NRFBOOT_release_1.0.0", inebox.nrfBootloader.await())
        // The overridden nRF string is parsed into a Firmware with the beta channel.
        assertEquals(Firmware("NRF", "beta", Version(1, 3, 2)), inebox.nrfAppVersion.await())
        assertEquals("WIFI_release_2.0.1", inebox.wifiVersion.await())
        assertEquals("GPS_release_3.4.0", inebox.gpsVersion.await())
        assertEquals("C0:FF:EE:00:00:01", inebox.macAddress.await())
    }

    @Test
    fun `algorithm modes, their change and an activation token`() = runBlocking<Unit> {
        val inebox = connected()
        assertEquals(listOf(AlgorithmMode.MOTO_ROAD, AlgorithmMode.MOTO_TRACK, AlgorithmMode.MOTO_GP), inebox.readAvailableAlgorithms())
        assertEquals(AlgorithmMode.MOTO_ROAD, inebox.readCurrentAlgorithm())
        assertFalse(inebox.isBlocking.first())
        inebox.changeMode(AlgorithmMode.MOTO_GP)
        // The box holds MOTO_GP as 2 and MOTO_TRACK as 1, matching their order in the available
        // list.
        assertEquals(2, box.currentAlgorithm)
        assertEquals(AlgorithmMode.MOTO_GP, inebox.currentMode.value)

        box.algorithms.remove(2)
        val token = ByteArray(300) { it.toByte() } // over 255 bytes: a 4-byte size, several chunks
        inebox.transferActivationToken(token)
        // The token is stored on the box as the file TOKEN.IMU and then processed once.
        assertArrayEquals(token, box.files["TOKEN.IMU"])
        assertEquals(1, sent(PROCESS_TOKEN))
        // After the token, the box reports that it is blocking.
        assertTrue(inebox.isBlocking.first())
        // The default STM firmware 6.6.0 is not older than 5.4.2, so the reads and the mode change
        // went through the _2 commands, and none of these ids appear.
        assertEquals(0, sent(READ_AVAILABLE_ALGORITHM) + sent(READ_CURRENT_ALGORITHM) + sent(SET_CURRENT_ALGORITHM))
    }

    @Test
    fun `firmware before 5_4_2 uses the first algorithm command set`() = runBlocking<Unit> {
        box.versions[STM32_APP_VERSION] = "STM_release_5.4.1"
        val inebox = connected()
        assertEquals(listOf(AlgorithmMode.MOTO_ROAD, AlgorithmMode.MOTO_TRACK, AlgorithmMode.MOTO_GP), inebox.readAvailableAlgorithms())
        inebox.changeMode(AlgorithmMode.MOTO_TRACK)
        assertEquals(AlgorithmMode.MOTO_TRACK, inebox.readCurrentAlgorithm())
        assertEquals(1, box.currentAlgorithm)
        assertEquals(0, sent(READ_AVAILABLE_ALGORITHM_2) + sent(SET_CURRENT_ALGORITHM_2) + sent(READ_CURRENT_ALGORITHM_2))
    }

    @Test
    fun `wi-fi access points, hotspot, sync and the sd card`() = runBlocking<Unit> {
        val inebox = connected()
        assertEquals(listOf(WifiSlot(0, "Home")), inebox.readConfiguredAp())
        assertEquals(listOf("Home", "Office"), inebox.scanForWifiAp())
        inebox.testAndConfigureAp("Office", "secret")
        // The new network takes the next slot, 1, and configuredAp is updated.
        assertEquals(listOf(WifiSlot(0, "Home"), WifiSlot(1, "Office")), inebox.configuredAp.value)
        inebox.deleteConfiguredWifiAp(WifiSlot(0, "Home"))
        assertEquals(listOf(WifiSlot(1, "Office")), inebox.configuredAp.value)
        inebox.testAndConfigureAp("Café", "clé") // lengths in UTF-8 bytes
        // With slot 0 deleted, the next network reuses slot 0.
        assertEquals(listOf(WifiSlot(0, "Café"), WifiSlot(1, "Office")), inebox.configuredAp.value)
        inebox.controlHotspotMode(true)
        // Enabling the hotspot sets the box's mode to 2.
        assertEquals(2, box.hotspotMode)
        inebox.changeWifiSync(false)
        assertFalse(box.wifiSync)
        assertEquals(42, inebox.readSdCardFillLevel())

        box.wifiSyncTotal = 10
        box.wifiSyncUploaded = 4
        val percent = inebox.wifiSyncPercent.await()
        // The pair gives the uploaded count first, then the total.
        assertEquals(4 to 10, percent.first())
        val inProgress = inebox.wifiSyncInProgress.await()
        assertFalse(inProgress.first())
        // Started before the state change, so its collector is already running when the sync
        // finishes.
        val result = async { withTimeout(5000) { inebox.wifiSyncResult.filterNotNull().first() } }
        // State 4 marks a sync in progress; setting state 1 below ends it.
        box.state = 4
        withTimeout(5000) { inProgress.first { it } }
        box.wifiSyncUploaded = 10
        box.sdFillLevel = 50
        box.state = 1
        // The result equals the box's own READ_SD_CARD_WIFI_SYNC answer, decoded and paired with
        // true.
        assertEquals(WifiSyncResult.fromByteArray(box.answer(READ_SD_CARD_WIFI_SYNC, ByteArray(0))!!) to true, result.await())
        // The fill-level flow later shows the box's new level of 50.
        withTimeout(5000) { inebox.sdCardFillLevel.first { it == 50 } }
    }

    @Test
    fun `ecall mode, its values and its stop`() = runBlocking<Unit> {
        box.ecallMode = true
        val inebox = connected()
        val mode = inebox.ecallMode.await()
        assertTrue(mode.first())
        assertEquals(EcallLocations(7, Time(1_700_000_000_000), listOf(
            GpsLocation(48.5, 2.25, 3, Time(1_700_000_010_000)),
            GpsLocation(-45.5, -0.75, 5, Time(1_700_000_020_000)))), inebox.getECallValues())
        inebox.stopEcall()
        // Stopping the ecall makes the mode flow emit false.
        withTimeout(5000) { mode.first { !it } }
    }

    @Test
    fun `upkeep - time, pin, files, updates, state and pending requests, remote off`() = runBlocking<Unit> {
        val inebox = connected()
        assertEquals(IneboxConnectionState.Authenticated, inebox.state.value)
        val before = (System.currentTimeMillis() / 1000).toInt()
        inebox.setTime()
        // The time is sent in seconds since the epoch; the 5-second window absorbs test latency.
        assertTrue(box.time!! in before..before + 5)
        inebox.changePinCode("5678")
        assertEquals("5678", box.pin)
        inebox.askToDownloadFile("dir\\f.bin")
        // Backslashes become slashes, and a leading slash is added.
        assertEquals(listOf("/dir/f.bin"), box.downloads)
        inebox.processUpdateFilesRequest()
        assertEquals(1, sent(PROCESS_UPDATE_FILES))
        assertEquals(0, inebox.pendingRequestFlow.first())
        inebox.remoteOff()
        withTimeout(5000) { inebox.state.first { it == IneboxConnectionState.Disconnected } }
    }

    @Test
    fun `a scanned box's builder always gives the same box`() = runBlocking<Unit> {
        shadowOf(adapter).setEnabled(true)
        val scan = IneboxFactory(app).scanBoxes()
        val builder = withTimeout(3000) { scan.receive() }
        scan.cancel()
        // Repeated getBox calls on one builder return the same instance, so its state is shared.
        assertSame(builder.getBox(), builder.getBox())
    }

    @Test
    fun `a box that serves nothing fails to connect, each attempt's link let go`() = runBlocking<Unit> {
        val device = adapter.getRemoteDevice("D0:00:00:00:00:0E")
        val links = mutableListOf<BluetoothGatt>()
        // This device is not in boxes; every link the interceptor records reports as connected,
        // yet nothing is served on it.
        shadowOf(device).setGattConnectionInterceptor { gatt -> links += gatt; shadowOf(gatt).notifyConnection(device.address) }
        val repository = IneboxRepository(app, BluetoothEnabledFlow(app))
        assertTrue(repository.connect(IneboxFactory(app).createFromDevice(device).getBox()) is ConnectionResult.Fail)
        assertTrue(repository.connectionStateFlow.value is ConnectionState.Disconnected)
        // Five links were recorded: the repository tried five times, each with a new
        // BluetoothGatt, before reporting Fail and Disconnected.
        assertEquals(5, links.size)
    }

    @Test
    fun `the trigger goes through passthrough, or the trigger characteristic without Rx`() = runBlocking<Unit> {
        connected().trigger()
        assertEquals(1, sent(TRIGGER_AIRBAG_DEMO))
        // Drops the link so that the next connected() makes a fresh connection without passthrough
        // notifications.
        box.link!!.drop()
        box.passthroughNotifications = false
        connected().trigger()
        // Without passthrough notifications, the trigger went through the trigger characteristic
        // and was counted in box.triggers.
        assertEquals(1, box.triggers)
    }

    @Test
    fun `the pin falls back to 0000, then to the alternate default, else fails`() {
        box.pin = "0000"
        // Each successful fallback is disconnected so that the next connected() starts afresh.
        connected("1234", AuthenticateResult.DEFAULT_PIN).also { runBlocking { it.disconnect() } }
        box.pin = "````"
        connected("1234", AuthenticateResult.DEFAULT_PIN).also { runBlocking { it.disconnect() } }
        box.pin = "4321"
        // A box pin that matches none of the tried pins gives FAILED.
        connected("1234", AuthenticateResult.FAILED)
    }

    @Test
    fun `an error reply fails the request after its retries`() = runBlocking<Unit> {
        box.errors[SD_CARD_FILL_STATE] = PassThroughError.PT_ERROR_REQUEST_FAILED
        val inebox = connected()
        try {
            inebox.readSdCardFillLevel()
            fail()
        } catch (e: PassThroughException) {
            assertEquals(PassThroughError.PT_ERROR_REQUEST_FAILED, e.error.error)
        }
        // Four requests were sent, the first try and three retries, before the error surfaced as
        // PassThroughException.
        assertEquals(4, sent(SD_CARD_FILL_STATE))
    }

    @Test
    fun `older firmware is not asked what it can't answer`() = runBlocking<Unit> {
        box.versions[STM32_APP_VERSION] = "STM_release_5.1.1"
        val inebox = connected()
        inebox.setTime()
        // On 5.1.1, the fill level and the sync progress come back as zeros without any request
        // being sent.
        assertEquals(0, inebox.readSdCardFillLevel())
        assertEquals(0 to 0, inebox.wifiSyncPercent.await().first())
        inebox.testAndConfigureAp("Office", "secret")
        // The older sequence sends CONNECT_TO_WIFI, WIFI_SSID and WIFI_KEY, in this order.
        assertEquals(listOf(CONNECT_TO_WIFI, WIFI_SSID, WIFI_KEY), box.requests.map { it.first }.filter { it in listOf(CONNECT_TO_WIFI, WIFI_SSID, WIFI_KEY) })
        assertEquals(0, sent(SET_TIME) + sent(SD_CARD_FILL_STATE) + sent(TEST_WIFI_AND_SAVE_CREDENTIALS))
    }

    @Test
    fun `larger passthrough messages need hardware 5, or 3 to 4 with nRF 1_0_0`() {
        fun larger(hardware: String, nrf: String): Boolean {
            box.hardwareRevision = hardware
            box.versions[NRF_APP_VERSION] = "NRF_release_$nrf"
            // Disconnects each time so that the next call connects with the new hardware and nRF
            // values.
            return connected().let { runBlocking { it.canUseLargerMessagePT().also { _ -> it.disconnect() } } }
        }
        assertTrue(larger("5", "0.1.0"))
        assertTrue(larger("4", "1.0.0"))
        assertFalse(larger("4", "0.9.0"))
        // Hardware 5 passes even with nRF 0.1.0, hardware 4 passes with nRF 1.0.0 but not with
        // 0.9.0, and hardware 2 fails even with nRF 2.0.0.
        assertFalse(larger("2", "2.0.0"))
    }
}
