/*
 * Wraps one device's Android BluetoothGatt behind the Gatt interface, turning its callback-driven
 * operations into suspending calls. Connect, disconnect, MTU, read, write and subscribe requests
 * go through performGattRequest, so only one runs at a time and each is bounded by its timeout.
 * Results arrive on the shared GattCallback's response flow, which write and notification filter
 * by characteristic. bluetoothGatt starts null, and code that needs it fails or returns false
 * until it is set.
 */
package com.calveren.common.connection.internal

import android.bluetooth.BluetoothDevice
import android.bluetooth.BluetoothGatt
import android.bluetooth.BluetoothGattCharacteristic
import android.content.Context

import com.calveren.common.utils.launchCatching
import com.calveren.inebox.connection.internal.UUIDFunction

import java.util.UUID

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.currentCoroutineContext
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.withTimeout
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

internal class GattImpl(
    internal val bluetoothDevice: BluetoothDevice,
    private val scope: CoroutineScope
) : Gatt {
    internal var bluetoothGatt: BluetoothGatt? = null
    /**
     * The standard Client Characteristic Configuration descriptor UUID, 0x2902 within the
     * Bluetooth base UUID.
     */
    internal val CLIENT_CHARACTERISTIC_CONFIGURATION: UUID =
        UUID.fromString("00002902-0000-1000-8000-00805f9b34fb")

    /**
     * One callback per instance; connectionState and every response flow used below come from it.
     */
    internal val callback = GattCallback(scope)
    override val connectionState: StateFlow<GattConnectionState> = callback.connectionState
    private val lock = Mutex()

    override suspend fun connect(context: Context, timeout: Long) {
        // Any state other than STATE_DISCONNECTED, including one where a connection is still in
        // progress, throws IllegalStateException before the lock is taken.
        if (connectionState.value !== GattConnectionState.STATE_DISCONNECTED) error("already connected")

        performGattRequest(timeout) {
            ConnectRequest(this, context).invoke().getOrThrow()
        }
    }

    /**
     * Takes no lock. It returns false when not connected, when services are null or not yet found,
     * or when the service lacks the characteristic.
     */
    override suspend fun hasService(service: UUIDFunction): Boolean {
        val gatt = bluetoothGatt ?: return false
        val gattService = gatt.services?.firstOrNull {
            it.uuid == service.serviceUUID
        } ?: return false
        return gattService.characteristics?.firstOrNull {
            it.uuid == service.characteristicUUID
        } != null
    }

    override suspend fun disconnect(timeout: Long) {
        performGattRequest(timeout) {
            DisconnectRequest(this).invoke()
        }
    }

    /**
     * The error messages use the function's service and characteristic values rather than their
     * UUIDs.
     */
    internal fun getCharacteristic(function: UUIDFunction): BluetoothGattCharacteristic {
        val service = bluetoothGatt?.getService(function.serviceUUID)
            ?: error("SERVICE_NOT_FOUND - ${function.service}")
        return service.getCharacteristic(function.characteristicUUID)
            ?: error("CHARACTERISTIC_NOT_FOUND - ${function.characteristic}")
    }

    override suspend fun requestMtu(mtu: Int, timeout: Long): Int =
        performGattRequest(timeout) {
            requestMtuAndAwait(this, mtu)
        }

    override suspend fun read(function: UUIDFunction, timeout: Long): ByteArray =
        performGattRequest(timeout) {
            ReadCharacteristicRequest(this, function).read()
        }

    override suspend fun write(function: UUIDFunction, value: String, timeout: Long) {
        performGattRequest(timeout) {
            writeStringValue(function, value)
        }
    }

    override suspend fun write(function: UUIDFunction, value: ByteArray, timeout: Long) {
        performGattRequest(timeout) {
            writeBytesValue(function, value)
        }
    }

    /**
     * Has no lock or timeout of its own, so it waits until a matching write response arrives
     * unless its caller bounds it.
     */
    internal suspend fun write(function: UUIDFunction, characteristic: BluetoothGattCharacteristic) {
        val gatt = bluetoothGatt ?: error("not connected")
        if (!gatt.writeCharacteristic(characteristic)) {
            error("error while writing $function")
        }
        // first() suspends until the first write response that matches this function.
        val result = GattWriteFlow(FilteredGattWriteFlow(callback.response, GattWriteUuidMatcher(function))).first()
        // Any status other than GATT_SUCCESS becomes an IllegalStateException carrying the whole
        // response.
        if (result.status != GattStatus.GATT_SUCCESS) {
            error("error while writing $function status:$result")
        }
    }

    /**
     * On success, returns a state flow seeded with the read bytes. A coroutine in scope then
     * overwrites it with each notification, discards notification errors, and runs until scope is
     * cancelled.
     */
    override suspend fun readAndUpdate(function: UUIDFunction, timeout: Long): Flow<ByteArray> {
        return try {
            val response = read(function, timeout)
            MutableStateFlow(response).apply {
                scope.launchCatching {
                    notification(function)
                        .catch { }
                        .collect {
                            value = it
                        }
                }
            }
        } catch (t: Throwable) {
            // A cancelled caller gets its cancellation. If the first read fails, callers get only
            // later notifications, with no initial value.
            currentCoroutineContext().ensureActive()
            notification(function)
        }
    }

    /**
     * Keeps only GattChanged responses that NotificationFilter matches for this function, then
     * passes them to NotificationContentFlow for their content.
     */
    override fun notification(function: UUIDFunction): Flow<ByteArray> {
        return NotificationContentFlow(
            NotificationChangedFlow(ChangedFilterFlow(callback.response) { it is GattResponse.GattChanged && NotificationFilter(function)(it) }),
            function
        )
    }

    override suspend fun subscribeToNotification(function: UUIDFunction, timeout: Long) {
        performGattRequest(timeout) {
            subscribeToNotificationAndAwait(this, function)
        }
    }

    // Serializes GATT operations: only one request may be in flight at a time.
    private suspend inline fun <T> performGattRequest(timeout: Long, crossinline action: suspend () -> T): T {
        // The timeout starts only after the lock is acquired, so time spent queued behind another
        // request is not counted. With a 5000 ms timeout, a call that waits 3000 ms for the lock
        // still gets the full 5000 ms. withLock releases the lock even when the timeout throws.
        lock.withLock {
            return withTimeout(timeout) { action() }
        }
    }
}
