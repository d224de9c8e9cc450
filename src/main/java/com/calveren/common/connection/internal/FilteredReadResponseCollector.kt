/*
 * Counterpart of FilteredDiscoveredCollector for reads, with the filter typed on GattRead so its
 * callers need no cast.
 */
package com.calveren.common.connection.internal

import kotlinx.coroutines.flow.FlowCollector

/**
 * Drops non-read responses, so a downstream GattRead cast cannot fail.
 */
internal class FilteredReadResponseCollector(
    private val downstream: FlowCollector<GattResponse>,
    private val filter: ((GattResponse.GattRead) -> Boolean)?
) : FlowCollector<GattResponse> {

    // Only read responses pass; a null filter accepts every one of them.
    override suspend fun emit(value: GattResponse) {
        // The expression filter?.invoke(value) != false is true both for a null filter (null !=
        // false) and for a filter that returns true, so only an explicit false drops a read.
        if (value is GattResponse.GattRead && (filter?.invoke(value) != false)) {
            downstream.emit(value)
        }
    }

}
