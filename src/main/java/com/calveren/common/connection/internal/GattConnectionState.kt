/*
 * Mirrors the four BluetoothProfile connection constants as an enum, so raw platform status codes
 * become typed states.
 */
package com.calveren.common.connection.internal

import android.bluetooth.BluetoothProfile

@Suppress("MagicNumber")
internal enum class GattConnectionState(val status: Int) {
    STATE_DISCONNECTED(BluetoothProfile.STATE_DISCONNECTED),
    STATE_CONNECTING(BluetoothProfile.STATE_CONNECTING),
    STATE_CONNECTED(BluetoothProfile.STATE_CONNECTED),
    STATE_DISCONNECTING(BluetoothProfile.STATE_DISCONNECTING);

    companion object {
        /**
         * An unknown code throws IllegalStateException through error() instead of returning null.
         */
        fun fromCode(status: Int) = values().find { it.status == status }
            ?: error("unable to get a state for value $status")
    }
}
