/*
 * Predicate that accepts a descriptor-write response only when its descriptor equals, by ==, the
 * descriptor given at construction.
 */
package com.calveren.common.connection.internal

import android.bluetooth.BluetoothGattDescriptor

internal class DescriptorWriteMatcher(
    private val descriptor: BluetoothGattDescriptor
) : (GattResponse.GattDescriptorWrite) -> Boolean {
    override operator fun invoke(response: GattResponse.GattDescriptorWrite) =
        response.descriptor == descriptor
}
