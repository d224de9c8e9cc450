/*
 * Enables notifications for one characteristic by turning them on locally and writing its client
 * configuration descriptor, then suspends until a descriptor-write reply arrives, throwing unless
 * it succeeded.
 */
package com.calveren.common.connection.internal

import android.bluetooth.BluetoothGattDescriptor
import com.calveren.inebox.connection.internal.UUIDFunction
import kotlinx.coroutines.flow.first
import timber.log.Timber

/**
 * subscribe to notification [function] and await for its response.
 */
internal suspend fun subscribeToNotificationAndAwait(impl: GattImpl, function: UUIDFunction) {
    val characteristic = impl.getCharacteristic(function)

    Timber.d("start watching $function")
    val gatt = checkNotNull(impl.bluetoothGatt) { "not connected" }

    gatt.setCharacteristicNotification(characteristic, true)
    val descriptor = characteristic.getDescriptor(impl.CLIENT_CHARACTERISTIC_CONFIGURATION)
    // Enables notifications on the remote device; setCharacteristicNotification alone only affects
    // local delivery.
    descriptor.value = BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE

    // False means the write was never started, so no reply would come to await.
    gatt.writeDescriptor(descriptor).takeIf { it.not() }?.also {
        error("unable to write value")
    }

    val result = DescriptorWriteFlow(
        FilteredDescriptorWriteFlow(impl.callback.response, DescriptorWriteMatcher(descriptor))
    ).first()

    if (result.status != GattStatus.GATT_SUCCESS)
        error(
            "wrong gatt result ${result.status}"
        )
}
