package com.calveren.common.connection.internal

import com.calveren.common.connection.internal.GattResponse.GattDiscovered
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/**
 * Narrows to GattDiscovered; source must emit only those, as FilteredDiscoveredFlow does.
 */
internal class DiscoveredFlow(
    private val source: Flow<GattResponse>,
) : Flow<GattDiscovered> {

    override suspend fun collect(collector: FlowCollector<GattDiscovered>) = source
        .collect(DiscoveredCollector(collector))
}
