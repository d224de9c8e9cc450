/*
 * Holds nothing but the source and the filter: collect wraps the caller's collector in a
 * FilteredDiscoveredCollector, and the type check and the filter run there.
 */
package com.calveren.common.connection.internal

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/**
 * Each collect starts a new collection of source, passing only filtered GattDiscovered responses.
 */
internal class FilteredDiscoveredFlow(
    private val source: Flow<GattResponse>,
    private val filter: ((GattResponse) -> Boolean)?
) : Flow<GattResponse> {
    override suspend fun collect(collector: FlowCollector<GattResponse>) =
        source.collect(FilteredDiscoveredCollector(collector, filter))
}
