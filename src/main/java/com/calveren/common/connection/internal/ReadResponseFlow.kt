package com.calveren.common.connection.internal

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/**
 * Wrap FilteredReadResponseFlow, or another reads-only flow, so each cast holds.
 */
internal class ReadResponseFlow(
    private val upstream: Flow<GattResponse>
) : Flow<GattResponse.GattRead> {

    override suspend fun collect(collector: FlowCollector<GattResponse.GattRead>) {
        upstream.collect(ReadResponseCollector(collector))
    }

}
