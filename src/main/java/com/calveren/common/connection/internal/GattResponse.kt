/*
 * Models each GATT callback result as one sealed type, so consumers can match reads, writes,
 * descriptor writes, value changes, service discovery and MTU results exhaustively, most of them
 * carrying a GattStatus.
 */
package com.calveren.common.connection.internal

import android.bluetooth.BluetoothGattCharacteristic
import android.bluetooth.BluetoothGattDescriptor

internal sealed class GattResponse {
    data class GattRead(val characteristic: BluetoothGattCharacteristic, val content: ByteArray, val status: GattStatus) : GattResponse()
    data class GattWrite(val characteristic: BluetoothGattCharacteristic, val status: GattStatus) : GattResponse()
    data class GattDescriptorWrite(val descriptor: BluetoothGattDescriptor, val status: GattStatus) : GattResponse()
    /**
     * Has no status field, and its ByteArray content takes part in the generated equals by
     * reference, not by contents.
     */
    data class GattChanged(val characteristic: BluetoothGattCharacteristic, val content: ByteArray) : GattResponse()
    data class GattDiscovered(val status: GattStatus) : GattResponse()
    data class GattMtu(val mtu: Int, val status: GattStatus) : GattResponse()
}
