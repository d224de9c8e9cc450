/*
 * Requests an MTU on the connected GATT and suspends until the callback flow yields an MTU reply,
 * returning the negotiated size.
 */
package com.calveren.common.connection.internal

import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.map

/**
 * request the given mtu and await for the result
 * return the mtu currently set
 */
internal suspend fun requestMtuAndAwait(impl: GattImpl, mtu: Int): Int {
    val gatt = checkNotNull(impl.bluetoothGatt) { "not connected" }

    if (gatt.requestMtu(mtu).not()) {
        error("unable to write MTU size $mtu")
    }

    // Waits for the first MTU reply; other response kinds are skipped and a non-success status
    // throws.
    return impl.callback.response
        .filter { it is GattResponse.GattMtu }
        .map { it as GattResponse.GattMtu }
        .first()
        .let {
            if (it.status != GattStatus.GATT_SUCCESS) {
                error("error while settings mtu status:$it")
            }
            it.mtu
        }
}
