/*
 * Disconnects a connected GATT and suspends until the callback reports disconnected before closing
 * it; throws when not connected.
 */
package com.calveren.common.connection.internal

import timber.log.Timber

internal class DisconnectRequest(private val impl: GattImpl) {
    suspend operator fun invoke() {
        if (impl.connectionState.value != GattConnectionState.STATE_CONNECTED)
            error("not connected")

        Timber.i("disconnect from ${impl.bluetoothDevice.address}")
        // Fails even when the state says connected but no GATT is stored.
        val gatt = impl.bluetoothGatt ?: error("not connected")
        gatt.disconnect()
        impl.callback.waitState(GattConnectionState.STATE_DISCONNECTED)
        gatt.close()
    }
}
