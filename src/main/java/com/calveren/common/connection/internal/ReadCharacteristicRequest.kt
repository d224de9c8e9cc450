/*
 * Performs one characteristic read: it starts the GATT read, suspends for one read response,
 * checks its status and returns its bytes, throwing IllegalStateException through error() on each
 * failure.
 */
package com.calveren.common.connection.internal

import com.calveren.common.utils.toDisplayString
import com.calveren.inebox.connection.internal.UUIDFunction

import kotlinx.coroutines.flow.first

import timber.log.Timber

internal class ReadCharacteristicRequest(
    private val impl: GattImpl,
    private val function: UUIDFunction
) {

    suspend fun read(): ByteArray {
        val characteristic = impl.getCharacteristic(function)
        if ((impl.bluetoothGatt ?: error("not connected"))
                .readCharacteristic(characteristic)
                .not()) {
            error("error while reading $function")
        }

        // first() suspends until one GattRead passes through the ReadResultFilter-wrapped flow,
        // then ends collection.
        val response = ReadResponseFlow(
            FilteredReadResponseFlow(impl.callback.response, ReadResultFilter(function))
        ).first()

        if (response.status != GattStatus.GATT_SUCCESS) {
            error("error while reading $function status:$response")
        }

        Timber.d("readed $function ${response.content.toDisplayString()}")
        return response.content
    }

}
