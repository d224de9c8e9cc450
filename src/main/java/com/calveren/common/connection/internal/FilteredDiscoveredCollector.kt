/*
 * Wraps a downstream collector so that an upstream of mixed responses reaches it as GattDiscovered
 * values only. Each emit suspends on the downstream, so back-pressure passes straight through to
 * the source.
 */
package com.calveren.common.connection.internal

import kotlinx.coroutines.flow.FlowCollector

internal class FilteredDiscoveredCollector(
    private val collector: FlowCollector<GattResponse>,
    private val filter: ((GattResponse) -> Boolean)?
) : FlowCollector<GattResponse> {

    /**
     * Only GattDiscovered responses pass; a null filter accepts every one of them.
     */
    override suspend fun emit(value: GattResponse) {
        if(value is GattResponse.GattDiscovered) {
            if (filter == null || filter.invoke(value))
                collector.emit(value)
        }
    }
}
