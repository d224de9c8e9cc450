/*
 * Casts each response to GattDiscovered for the wrapped collector; any other response type throws
 * ClassCastException, so the source must be pre-filtered.
 */
package com.calveren.common.connection.internal

import com.calveren.common.connection.internal.GattResponse.GattDiscovered
import kotlinx.coroutines.flow.FlowCollector

internal class DiscoveredCollector(
    private val collector: FlowCollector<GattDiscovered>,
) : FlowCollector<GattResponse> {

    override suspend fun emit(value: GattResponse) =
        collector.emit(value as GattDiscovered)
}
