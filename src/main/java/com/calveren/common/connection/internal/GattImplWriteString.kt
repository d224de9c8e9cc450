/*
 * String counterpart of writeBytesValue that logs the raw text, stores it in the characteristic,
 * selects the default write type and passes the characteristic to write.
 */
package com.calveren.common.connection.internal

import android.bluetooth.BluetoothGattCharacteristic

import com.calveren.inebox.connection.internal.UUIDFunction

import timber.log.Timber

internal suspend fun GattImpl.writeStringValue(function: UUIDFunction, value: String) {
    Timber.d("write to $function $value")
    val characteristic = getCharacteristic(function)
    // When setValue returns false, error throws IllegalStateException and nothing is written.
    if (!characteristic.setValue(value)) {
        error("unable to write value")
    }
    characteristic.writeType = BluetoothGattCharacteristic.WRITE_TYPE_DEFAULT
    write(function, characteristic)
}
