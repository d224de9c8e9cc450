/*
 * Logs each change notification with its UUIDFunction and displayed bytes, then forwards only the
 * content array downstream.
 */
package com.calveren.common.connection.internal

import com.calveren.common.utils.toDisplayString
import com.calveren.inebox.connection.internal.UUIDFunction
import kotlinx.coroutines.flow.FlowCollector
import timber.log.Timber

internal class NotificationContentCollector(
    private val downstream: FlowCollector<ByteArray>,
    private val function: UUIDFunction
) : FlowCollector<GattResponse.GattChanged> {

    override suspend fun emit(value: GattResponse.GattChanged) {
        // Logging runs before emit, so a value is logged even if downstream then throws.
        Timber.d("receive from $function  ${value.content.toDisplayString()}")
        downstream.emit(value.content)
    }

}
