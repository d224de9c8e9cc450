/*
 * Passes to the wrapped collector only GattWrite responses that the optional filter accepts, and
 * drops all other responses.
 */
package com.calveren.common.connection.internal

import kotlinx.coroutines.flow.FlowCollector

internal class FilteredGattWriteCollector(
    private val collector: FlowCollector<GattResponse>,
    private val filter: ((GattResponse.GattWrite) -> Boolean)?
) : FlowCollector<GattResponse> {
    override suspend fun emit(value: GattResponse) {
        // With a null filter, every GattWrite passes.
        if (value is GattResponse.GattWrite && (filter == null || filter.invoke(value))) {
            collector.emit(value)
        }
    }
}
