/*
 * Forwards only GattChanged responses to the wrapped collector, optionally narrowed by a
 * predicate; other response types are dropped.
 */
package com.calveren.common.connection.internal

import kotlinx.coroutines.flow.FlowCollector

internal class ChangedFilterCollector(
    private val collector: FlowCollector<GattResponse>,
    private val filter: ((GattResponse) -> Boolean)?
) : FlowCollector<GattResponse> {
    override suspend fun emit(value: GattResponse) {
        if(value is GattResponse.GattChanged) {
            // A null filter passes every GattChanged value.
            if (filter == null || filter.invoke(value)) {
                collector.emit(value)
            }
        }
    }
}
