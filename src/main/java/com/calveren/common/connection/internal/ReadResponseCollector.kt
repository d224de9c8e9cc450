/*
 * Casts each GattResponse to GattRead before forwarding it, so its upstream must yield only read
 * results.
 */
package com.calveren.common.connection.internal

import kotlinx.coroutines.flow.FlowCollector

internal class ReadResponseCollector(
    private val downstream: FlowCollector<GattResponse.GattRead>
) : FlowCollector<GattResponse> {

    override suspend fun emit(value: GattResponse) {
        downstream.emit(value as GattResponse.GattRead)
    }

}
