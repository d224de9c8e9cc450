/*
 * Declares the suspend-based operations on a GATT connection: connect, read, write, notifications,
 * MTU and service checks, each with its own default timeout. It also provides a helper that
 * unbonds a device.
 */
package com.calveren.common.connection.internal

import android.bluetooth.BluetoothDevice
import android.content.Context
import com.calveren.inebox.connection.internal.UUIDFunction
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.StateFlow
import timber.log.Timber

internal interface Gatt {
    val connectionState: StateFlow<GattConnectionState>
    /**
     * Connect and disconnect default to twice the read/write timeout (10000 vs 5000), and
     * requestMtu gets the shortest default (2000).
     */
    suspend fun connect(context: Context, timeout: Long = 10000)
    suspend fun disconnect(timeout: Long = 10000)
    suspend fun read(function: UUIDFunction, timeout: Long = 5000): ByteArray
    suspend fun write(function: UUIDFunction, value: ByteArray, timeout: Long = 5000)
    suspend fun write(function: UUIDFunction, value: String, timeout: Long = 5000)
    fun notification(function: UUIDFunction): Flow<ByteArray>
    suspend fun readAndUpdate(function: UUIDFunction, timeout: Long = 5000): Flow<ByteArray>
    suspend fun requestMtu(mtu: Int, timeout: Long = 2000): Int
    suspend fun hasService(service: UUIDFunction): Boolean
    suspend fun subscribeToNotification(function: UUIDFunction, timeout: Long = 8000)
}

// BluetoothDevice.removeBond() is a hidden API, so it is called through reflection.
internal fun removeBond(device: BluetoothDevice) {
    try {
        Timber.i("Remove bond device ${device.address}")
        // getMethod finds only public methods with this name and no parameters, and invoke calls
        // that method on this device.
        val result = device.javaClass.getMethod("removeBond").invoke(device)
        // Only an explicit false is logged as unsupported. A null or non-Boolean result passes
        // without a log.
        if (result is Boolean && result == false) {
            Timber.e("Remove bonded device not working on this device")
        }
    } catch (e: Exception) {
        // Reflection exceptions are logged and swallowed instead of reaching the caller.
        Timber.e("Removing bond has been failed. ${e.message}")
    }
}
