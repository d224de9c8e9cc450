/*
 * Keeps no state: each collect wraps the caller's collector in a new
 * FilteredReadResponseCollector, which checks the type and applies the filter before forwarding.
 */
package com.calveren.common.connection.internal

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/**
 * Keeps read responses passing the filter; a null filter keeps every read.
 */
internal class FilteredReadResponseFlow(
    private val upstream: Flow<GattResponse>,
    private val filter: ((GattResponse.GattRead) -> Boolean)?
) : Flow<GattResponse> {

    override suspend fun collect(collector: FlowCollector<GattResponse>) {
        upstream.collect(FilteredReadResponseCollector(collector, filter))
    }

}
