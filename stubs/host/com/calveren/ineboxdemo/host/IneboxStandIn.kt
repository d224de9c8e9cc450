// Stand-in for In&box boxes, which are BLE devices and are not rebuilt here. Under Robolectric it
// plays the boxes' radio side for the app: each box that advertises is heard by the app's running
// BLE scans a few times a second, with the local name, address and
// manufacturer data (the short id, 4 bytes) that a box sends. Every value is set by the caller.
package com.calveren.ineboxdemo.host

import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothManager
import android.bluetooth.le.ScanSettings
import android.bluetooth.le.ScanRecord
import android.bluetooth.le.ScanResult
import android.content.Context
import android.os.SystemClock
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
    fun device(box: Box) = adapter.getRemoteDevice(box.address).also { shadowOf(it).setName(box.name) }

    /** What the app's scan callback receives for one advertisement of [box]. */
    fun scanResult(box: Box): ScanResult {
        val packet = ByteArrayOutputStream()
        packet.write(byteArrayOf(2, 0x01, 0x06)) // flags
        val name = box.name.toByteArray()
        packet.write(name.size + 1); packet.write(0x09); packet.write(name) // complete local name
        val data = ByteBuffer.allocate(4).putInt(box.shortId).array()
        packet.write(data.size + 3); packet.write(0xFF); packet.write(byteArrayOf(0x59, 0x00)); packet.write(data)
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
    }

    companion object {
        const val ADVERTISING_INTERVAL_MS = 200L
    }
}
