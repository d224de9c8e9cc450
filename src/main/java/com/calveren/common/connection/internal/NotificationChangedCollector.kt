/*
 * Casts each GattResponse to GattChanged before forwarding it downstream, so upstream must emit
 * only change events.
 */
package com.calveren.common.connection.internal

import kotlinx.coroutines.flow.FlowCollector

internal class NotificationChangedCollector(
    private val downstream: FlowCollector<GattResponse.GattChanged>
) : FlowCollector<GattResponse> {

    override suspend fun emit(value: GattResponse) {
        downstream.emit(value as GattResponse.GattChanged)
    }

}
