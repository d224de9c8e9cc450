/*
 * Adapts a GattWrite collector so it accepts any GattResponse by casting each value, so the
 * upstream must emit only GattWrite responses.
 */
package com.calveren.common.connection.internal

import kotlinx.coroutines.flow.FlowCollector

internal class GattWriteCastCollector(
    private val collector: FlowCollector<GattResponse.GattWrite>
) : FlowCollector<GattResponse> {
    override suspend fun emit(value: GattResponse) {
        collector.emit(value as GattResponse.GattWrite)
    }
}
