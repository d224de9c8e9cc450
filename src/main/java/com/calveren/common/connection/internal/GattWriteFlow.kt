/*
 * Presents an upstream GattResponse flow as a GattWrite flow by wrapping each collector in
 * GattWriteCastCollector when collection begins.
 */
package com.calveren.common.connection.internal

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

internal class GattWriteFlow(
    private val upstream: Flow<GattResponse>
) : Flow<GattResponse.GattWrite> {
    override suspend fun collect(collector: FlowCollector<GattResponse.GattWrite>) {
        upstream.collect(GattWriteCastCollector(collector))
    }
}
