/*
 * Flow that wraps the collector in FilteredDescriptorWriteCollector on each collection, so only
 * descriptor writes matching the optional filter reach it, while the element type stays
 * GattResponse.
 */
package com.calveren.common.connection.internal

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

internal class FilteredDescriptorWriteFlow(
    private val upstream: Flow<GattResponse>,
    private val filter: ((GattResponse.GattDescriptorWrite) -> Boolean)?
) : Flow<GattResponse> {

    override suspend fun collect(collector: FlowCollector<GattResponse>) {
        upstream.collect(FilteredDescriptorWriteCollector(collector, filter))
    }
}
