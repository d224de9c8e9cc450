package com.calveren.common.connection.internal

import android.bluetooth.BluetoothDevice
import timber.log.Timber

// BluetoothDevice.removeBond() is a hidden API, so it is called through reflection.
internal fun BluetoothDevice.removeBond() {
    try {
        Timber.i("Remove bond device $address")
        val result = javaClass.getMethod("removeBond").invoke(this)
        // Only an explicit false counts as failure; a null or non-Boolean result goes unreported.
        if (result is Boolean && result == false) {
            Timber.e("Remove bonded device not working on this device")
        }
    } catch (e: Exception) {
        // Reflection failures are logged and swallowed, never rethrown.
        Timber.e("Removing bond has been failed. ${e.message}")
    }
}
