/*
 * Connects to the device and discovers its services, reporting errors as a failed Result and
 * disconnecting the stored GATT when any step throws.
 */
package com.calveren.common.connection.internal

import android.bluetooth.BluetoothDevice.BOND_BONDED
import android.content.Context
import kotlinx.coroutines.flow.first
import timber.log.Timber

internal class ConnectRequest(private val impl: GattImpl, private val context: Context) {
    suspend operator fun invoke(): Result<Unit> = runCatching {
        if (impl.bluetoothDevice.bondState == BOND_BONDED) {
            removeBond(impl.bluetoothDevice)
        }
        Timber.i("connect to ${impl.bluetoothDevice.address}")
        val gatt = impl.bluetoothDevice.connectGatt(context, false, impl.callback)
        // kept at once, so that a failure below disconnects it
        impl.bluetoothGatt = gatt
        // Suspends until the callback reports connected; discovery is only started after that.
        impl.callback.waitState(GattConnectionState.STATE_CONNECTED)
        // start the discover services
        if (!gatt.discoverServices()) error("error while discovering service")
        // wait the discover response
        val discovered = DiscoveredFlow(FilteredDiscoveredFlow(impl.callback.response, null)).first()
        // Any non-success status fails the Result and triggers the disconnect below.
        if (discovered.status != GattStatus.GATT_SUCCESS) error("unable to disconnect services $discovered")
    }.onFailure {
        impl.bluetoothGatt?.disconnect()
    }
}
