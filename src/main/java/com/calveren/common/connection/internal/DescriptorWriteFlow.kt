/*
 * Presents an upstream GattResponse flow as a descriptor-write flow by wrapping each downstream
 * collector in DescriptorWriteCastCollector when collection starts.
 */
package com.calveren.common.connection.internal

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

internal class DescriptorWriteFlow(
    private val upstream: Flow<GattResponse>
) : Flow<GattResponse.GattDescriptorWrite> {

    override suspend fun collect(collector: FlowCollector<GattResponse.GattDescriptorWrite>) {
        upstream.collect(DescriptorWriteCastCollector(collector))
    }
}
