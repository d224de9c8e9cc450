/*
 * Adapts a descriptor-write collector so it accepts any GattResponse by casting each value, so the
 * upstream must emit only descriptor writes.
 */
package com.calveren.common.connection.internal

import kotlinx.coroutines.flow.FlowCollector

internal class DescriptorWriteCastCollector(
    private val collector: FlowCollector<GattResponse.GattDescriptorWrite>
) : FlowCollector<GattResponse> {
    override suspend fun emit(value: GattResponse) {
        collector.emit(value as GattResponse.GattDescriptorWrite)
    }
}
