// Stand-in for In&box boxes, which are BLE devices and are not rebuilt here. Under Robolectric it
// plays the boxes' radio side for the app: each box that advertises is heard by the app's running
// BLE scans a few times a second, with the local name, address and manufacturer data (the short
// id, 4 bytes) that a box sends, and a connection to it reaches its GATT server (IneboxGattLink).
// Every value is set by the caller; the ones below are defaults.
package com.calveren.ineboxdemo.host

import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothManager
import android.bluetooth.le.ScanSettings
import android.bluetooth.le.ScanRecord
import android.bluetooth.le.ScanResult
import android.content.Context
import android.os.SystemClock
import com.calveren.common.connection.internal.PassThroughError
import com.calveren.common.connection.internal.PassThroughMessageId
import com.calveren.inebox.connection.internal.ServiceDefinition
import org.robolectric.Shadows.shadowOf
import java.io.ByteArrayOutputStream
import java.nio.ByteBuffer
import java.util.concurrent.CopyOnWriteArrayList

class IneboxStandIn(context: Context) : AutoCloseable {

    /** One box: what it advertises, and whether it does. */
    class Box(
        var address: String,
        var shortId: Int,
        var longId: String = "IB%08X".format(shortId),
        var name: String = "In&box",
    ) {
        @Volatile
        var advertising = true

        /** The GATT link while the app is connected. */
        @Volatile
        var link: IneboxGattLink? = null

        var pin = "1234"
        var hardwareRevision = "5"
        /** False: the passthrough Rx characteristic offers no notifications. */
        var passthroughNotifications = true
        var battery = 80
            set(value) { field = value; link?.changed(ServiceDefinition::battery) }
        var charging = false
            set(value) { field = value; link?.changed(ServiceDefinition::battery) }
        var inflator = true
            set(value) { field = value; link?.changed(ServiceDefinition::inflator) }
        var ecallMode = false
            set(value) { field = value; link?.changed(ServiceDefinition::ecall) }
        /** An IneboxState value; 4 is synchronizing. */
        var state = 1
            set(value) { field = value; link?.changed(ServiceDefinition::ineboxState) }
        var wifiSyncUploaded = 0
            set(value) { field = value; link?.changed(ServiceDefinition::synchroWifi) }
        var wifiSyncTotal = 0
            set(value) { field = value; link?.changed(ServiceDefinition::synchroWifi) }

        val versions = mutableMapOf(
            PassThroughMessageId.STM32_APP_VERSION to "STM_release_6.6.0",
            PassThroughMessageId.STM32_BOOTLOADER_VERSION to "STMBOOT_release_1.1.0",
            PassThroughMessageId.NRF_APP_VERSION to "NRF_release_1.2.0",
            PassThroughMessageId.NRF_BOOTLOADER_VERSION to "NRFBOOT_release_1.0.0",
            PassThroughMessageId.WIFI_VERSION to "WIFI_release_2.0.1",
            PassThroughMessageId.GPS_VERSION to "GPS_release_3.4.0",
        )
        /** Algorithm ids the box offers, and the current one. */
        val algorithms = mutableListOf(0, 1, 2)
        var currentAlgorithm = 0
        /** Configured Wi-Fi slots by number; an empty name is a free slot. */
        val wifiSlots = mutableListOf("Home", "", "")
        val wifiInRange = mutableListOf("Home", "Office")
        var mac = byteArrayOf(0xC0.toByte(), 0xFF.toByte(), 0xEE.toByte(), 0, 0, 1)
        var sdFillLevel = 42
        var wifiSync = true
        var hotspotMode: Int? = null
        var time: Int? = null
        var ecallId = 7L
        var ecallSeconds = 1_700_000_000
        /** eCall fixes: latitude and longitude in degrees, hdop, time in seconds. */
        val ecallFixes = mutableListOf(Fix(48.5, 2.25, 3, 1_700_000_010), Fix(-45.5, -0.75, 5, 1_700_000_020))
        var syncResult = SyncResult(authenticated = true, cancelled = false, pinUpdated = false, coldFilesCleaned = true, dbFiles = 3, diskFiles = 5, cleanedFiles = 2)
        val files = mutableMapOf<String, ByteArray>()
        val downloads = mutableListOf<String>()

        /** Replies forced for some requests. */
        val errors = mutableMapOf<PassThroughMessageId, PassThroughError>()
        /** Passthrough requests received, in order, with their payload. */
        val requests = CopyOnWriteArrayList<Pair<PassThroughMessageId, ByteArray>>()
        @Volatile
        var triggers = 0

        data class Fix(val latitude: Double, val longitude: Double, val hdop: Int, val seconds: Int)
        data class SyncResult(val authenticated: Boolean, val cancelled: Boolean, val pinUpdated: Boolean,
                              val coldFilesCleaned: Boolean, val dbFiles: Int, val diskFiles: Int, val cleanedFiles: Int)

        /** The data a box answers a passthrough request with, or null for a plain Ack. */
        fun answer(id: PassThroughMessageId, payload: ByteArray): ByteArray? = when (id) {
            in versions -> versions.getValue(id).toByteArray()
            PassThroughMessageId.READ_AVAILABLE_ALGORITHM -> algorithms.map { LEGACY_IDS.getValue(it) }.toByteArray()
            PassThroughMessageId.READ_CURRENT_ALGORITHM -> byteArrayOf(LEGACY_IDS.getValue(currentAlgorithm))
            PassThroughMessageId.SET_CURRENT_ALGORITHM -> {
                currentAlgorithm = LEGACY_IDS.entries.first { it.value == payload[0] }.key
                byteArrayOf(payload[0])
            }
            PassThroughMessageId.READ_AVAILABLE_ALGORITHM_2 -> algorithms.map { it.toByte() }.toByteArray()
            PassThroughMessageId.READ_CURRENT_ALGORITHM_2 -> byteArrayOf(currentAlgorithm.toByte())
            PassThroughMessageId.SET_CURRENT_ALGORITHM_2 -> byteArrayOf(payload[0]).also { currentAlgorithm = payload[0].toInt() }
            PassThroughMessageId.READ_WIFI_CONFIGURED -> byteArrayOf(wifiSlots.size.toByte(), *wifiSlots.joinToString("\u0000").toByteArray(Charsets.UTF_8))
            PassThroughMessageId.SCAN_WIFI_AP -> wifiInRange.joinToString("\u0000").toByteArray()
            PassThroughMessageId.READ_MAC_ADDRESS -> mac
            PassThroughMessageId.SD_CARD_FILL_STATE -> byteArrayOf(sdFillLevel.toByte())
            PassThroughMessageId.ECALL_VALUES -> IneboxGattLink.le(12 + 10 * 14) {
                putLong(ecallId); putInt(ecallSeconds)
                ecallFixes.take(10).forEach { putInt(coordinate(it.latitude)); putInt(coordinate(it.longitude)); putShort(it.hdop.toShort()); putInt(it.seconds) }
            }
            PassThroughMessageId.READ_SD_CARD_WIFI_SYNC -> with(syncResult) {
                IneboxGattLink.le(14) {
                    put(bit(authenticated)); put(bit(cancelled)); put(bit(pinUpdated)); put(bit(coldFilesCleaned))
                    putInt(dbFiles); putInt(diskFiles); putShort(cleanedFiles.toShort())
                }
            }
            else -> { act(id, payload); null }
        }

        private fun act(id: PassThroughMessageId, payload: ByteArray) {
            val buffer = ByteBuffer.wrap(payload)
            when (id) {
                PassThroughMessageId.SET_TIME -> time = buffer.int
                PassThroughMessageId.FILE_TO_SD -> {
                    val name = String(ByteArray(buffer.get().toInt()).also { buffer.get(it) })
                    files[name] = ByteArray(buffer.int).also { buffer.get(it) }
                }
                PassThroughMessageId.DOWNLOAD_FILE_FROM_PHONE -> downloads += String(payload, 1, payload[0].toInt())
                PassThroughMessageId.REMOVE_WIFI_CONFIGURED -> wifiSlots[payload[0].toInt()] = ""
                PassThroughMessageId.TEST_WIFI_AND_SAVE_CREDENTIALS, PassThroughMessageId.WIFI_SSID -> {
                    val ssid = if (id == PassThroughMessageId.WIFI_SSID) String(payload, Charsets.UTF_8) else String(payload, 1, payload[0].toInt(), Charsets.UTF_8)
                    val free = wifiSlots.indexOf("")
                    if (free >= 0) wifiSlots[free] = ssid else wifiSlots += ssid
                }
                PassThroughMessageId.CONTROL_HOTSPOT_MODE -> hotspotMode = payload[0].toInt()
                PassThroughMessageId.SET_SD_CARD_WIFI_SYNC -> wifiSync = payload[0].toInt() == 0
                PassThroughMessageId.ECALL_STOP -> ecallMode = false
                else -> Unit
            }
        }

        private fun bit(value: Boolean): Byte = if (value) 1 else 0

        /** Degrees as a box sends them: degrees * 1000000 plus minutes * 10000. */
        private fun coordinate(degrees: Double): Int {
            val whole = degrees.toInt()
            val minutes = Math.round((Math.abs(degrees) - Math.abs(whole)) * 60 * 10000).toInt()
            return whole * 1_000_000 + (if (degrees < 0) -minutes else minutes)
        }
    }

    val boxes = CopyOnWriteArrayList<Box>()

    private val adapter: BluetoothAdapter =
        (context.getSystemService(Context.BLUETOOTH_SERVICE) as BluetoothManager).adapter

    @Volatile
    private var running = true

    private val radio = Thread {
        while (running) {
            boxes.filter { it.advertising }.forEach { advertiseOnce(it) }
            Thread.sleep(ADVERTISING_INTERVAL_MS)
        }
    }.apply { isDaemon = true; name = "inebox-stand-in"; start() }

    fun add(box: Box): Box = box.also { boxes += it }

    /** The device the app gets for [box]; one object per address, as Android gives. */
    fun device(box: Box) = adapter.getRemoteDevice(box.address).also { device ->
        shadowOf(device).setName(box.name)
        shadowOf(device).setGattConnectionInterceptor { gatt -> box.link = IneboxGattLink(box, gatt) }
    }

    /** What the app's scan callback receives for one advertisement of [box]. */
    fun scanResult(box: Box): ScanResult {
        val packet = ByteArrayOutputStream()
        packet.write(byteArrayOf(2, 0x01, 0x06)) // flags
        val name = box.name.toByteArray()
        packet.write(name.size + 1); packet.write(0x09); packet.write(name) // complete local name
        val data = ByteBuffer.allocate(4).putInt(box.shortId).array()
        packet.write(data.size + 3); packet.write(0xFF); packet.write(byteArrayOf(0x59, 0x00)); packet.write(data)
        // The signal strength is always -60 and the record carries no transmit power, whereas a
        // real scan reports the strength measured for each advertisement.
        return ScanResult(device(box), ScanRecord.parseFromBytes(packet.toByteArray()), -60, SystemClock.elapsedRealtimeNanos())
    }

    private fun advertiseOnce(box: Box) {
        val scanner = adapter.bluetoothLeScanner ?: return
        val result = scanResult(box)
        val scans = runCatching { shadowOf(scanner).activeScans.toList() }.getOrDefault(emptyList())
        for (scan in scans) {
            val filters = scan.scanFilters()
            if (filters.isNullOrEmpty() || filters.any { it.matches(result) }) {
                scan.scanCallback()?.onScanResult(ScanSettings.CALLBACK_TYPE_ALL_MATCHES, result)
            }
        }
    }

    override fun close() {
        running = false
        radio.join()
        boxes.forEach { it.link?.drop() }
    }

    companion object {
        const val ADVERTISING_INTERVAL_MS = 200L

        /** The ids of the first command set, by algorithm id. */
        val LEGACY_IDS = mapOf(0 to 2.toByte(), 1 to 4.toByte(), 2 to 3.toByte(), 3 to 5.toByte(),
            4 to 6.toByte(), 5 to 7.toByte(), 6 to 8.toByte(), 7 to 9.toByte())
    }
}
