/*
 * Turns Android GATT callbacks into coroutine flows. Link state changes go into a StateFlow that
 * starts as disconnected and can be awaited with waitState. Every read, write, notification,
 * discovery and MTU result is wrapped as a GattResponse and emitted on one shared flow. Each
 * callback converts the raw status with GattStatus.fromCode, logs it, and emits from a coroutine
 * launched in the supplied scope, so the callback itself never suspends. Callers must subscribe to
 * response before issuing a GATT request, because nothing is replayed.
 */
package com.calveren.common.connection.internal

import android.bluetooth.BluetoothGatt
import android.bluetooth.BluetoothGattCallback
import android.bluetooth.BluetoothGattCharacteristic
import android.bluetooth.BluetoothGattDescriptor
import android.bluetooth.BluetoothProfile
import com.calveren.common.utils.toDisplayString
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import timber.log.Timber

internal class GattCallback(private val scope: CoroutineScope) : BluetoothGattCallback() {

    private val connectionStateFlow = MutableStateFlow(GattConnectionState.STATE_DISCONNECTED)
    val connectionState: StateFlow<GattConnectionState> = connectionStateFlow

    /**
     * With replay 0, a response emitted while no collector is subscribed is dropped. The 64-slot
     * buffer lets emits go ahead without suspending until a slow collector falls that far behind.
     */
    private val responseFlow = MutableSharedFlow<GattResponse>(replay = 0, extraBufferCapacity = 64)
    val response: SharedFlow<GattResponse> = responseFlow


    /**
     * Returns at once if the current value already equals state. A StateFlow keeps only its latest
     * value, so a state passed through quickly can be missed and the wait goes on.
     */
    suspend fun waitState(state: GattConnectionState) {
        connectionState.first { it == state }
    }


    override fun onConnectionStateChange(gatt: BluetoothGatt, status: Int, newState: Int) {
        val addr = gatt.device.address

        val st = GattStatus.fromCode(status)
        val statusChange = GattConnectionState.fromCode(newState)
        Timber.d("onConnectionStateChange $addr from $st to $statusChange")
        // Release the GATT client once the link is disconnected
        if (newState == BluetoothProfile.STATE_DISCONNECTED) {
            gatt.close()
        }
        // Set after close, so a coroutine waiting for the disconnected state resumes only once the
        // client has been released.
        connectionStateFlow.value = GattConnectionState.fromCode(newState)
    }

    override fun onCharacteristicChanged(
        gatt: BluetoothGatt,
        characteristic: BluetoothGattCharacteristic,
    ) {
        // Read on the callback thread before launching, so the emitted bytes are those present
        // when the notification arrived, not whatever the characteristic holds when the coroutine
        // runs.
        val value = characteristic.value

        Timber.v(
            "onCharacteristicChan ${gatt.device.address} ${characteristic.uuid} ${value.toDisplayString()}"
        )

        scope.launch {
            val gattChanged = GattResponse.GattChanged(
                characteristic,
                value
            )
            responseFlow.emit(gattChanged)
        }
    }

    /**
     * gatt is nullable here, so the address is logged through safe calls and may print as null.
     */
    override fun onServicesDiscovered(gatt: BluetoothGatt?, status: Int) {
        val st = GattStatus.fromCode(status)

        Timber.d("onServicesDiscovered ${gatt?.device?.address} $st")

        scope.launch {
            responseFlow.emit(GattResponse.GattDiscovered(st))
        }
    }

    override fun onCharacteristicRead(
        gatt: BluetoothGatt,
        characteristic: BluetoothGattCharacteristic,
        status: Int
    ) {
        val st = GattStatus.fromCode(status)
        val value = characteristic.value

        Timber.v(
            "onCharacteristicRead ${gatt.device.address} ${characteristic.uuid} $st ${value.toDisplayString()}"
        )

        scope.launch {
            responseFlow.emit(GattResponse.GattRead(characteristic, value, st))
        }
    }

    override fun onCharacteristicWrite(
        gatt: BluetoothGatt,
        characteristic: BluetoothGattCharacteristic,
        status: Int
    ) {
        val st = GattStatus.fromCode(status)
        val value = characteristic.value

        Timber.v(
            "onCharacteristicWrit ${gatt.device.address} ${characteristic.uuid} $st  ${value.toDisplayString()}"
        )

        // Only the characteristic and status are emitted; the value read above is used just for
        // logging.
        scope.launch {
            responseFlow.emit(GattResponse.GattWrite(characteristic, st))
        }
    }

    override fun onDescriptorWrite(
        gatt: BluetoothGatt,
        descriptor: BluetoothGattDescriptor,
        status: Int,
    ) {
        val st = GattStatus.fromCode(status)
        val value = descriptor.value

        Timber.v(
            "onDescriptorWrite ${gatt.device.address} ${descriptor.uuid} $st ${value.toDisplayString()}"
        )

        scope.launch {
            responseFlow.emit(GattResponse.GattDescriptorWrite(descriptor, st))
        }
    }

    override fun onMtuChanged(gatt: BluetoothGatt?, mtu: Int, status: Int) {
        val st = GattStatus.fromCode(status)

        Timber.d("onMtuChanged ${gatt?.device?.address} $st $mtu")

        scope.launch {
            responseFlow.emit(GattResponse.GattMtu(mtu, st))
        }
    }
}
