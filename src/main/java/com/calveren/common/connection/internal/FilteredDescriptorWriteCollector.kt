/*
 * Passes to the wrapped collector only descriptor-write responses that the optional filter
 * accepts, and silently drops every other value.
 */
package com.calveren.common.connection.internal

import kotlinx.coroutines.flow.FlowCollector

internal class FilteredDescriptorWriteCollector(
    private val collector: FlowCollector<GattResponse>,
    private val filter: ((GattResponse.GattDescriptorWrite) -> Boolean)?
) : FlowCollector<GattResponse> {
    override suspend fun emit(value: GattResponse) {
        // A null filter lets every descriptor write through.
        if (value is GattResponse.GattDescriptorWrite &&
            (filter == null || filter.invoke(value))
        ) {
            collector.emit(value)
        }
    }
}
