/*
 * Logs the bytes, stores them in the characteristic for the function, selects the default
 * acknowledged write type and hands the characteristic to write.
 */
package com.calveren.common.connection.internal

import android.bluetooth.BluetoothGattCharacteristic

import com.calveren.common.utils.toDisplayString
import com.calveren.inebox.connection.internal.UUIDFunction

import timber.log.Timber

internal suspend fun GattImpl.writeBytesValue(function: UUIDFunction, value: ByteArray) {
    Timber.d("write to $function ${value.toDisplayString()}")
    val characteristic = getCharacteristic(function)
    // When setValue returns false, error throws IllegalStateException before any write is issued.
    if (!characteristic.setValue(value)) {
        error("unable to write value")
    }
    characteristic.writeType = BluetoothGattCharacteristic.WRITE_TYPE_DEFAULT
    write(function, characteristic)
}
