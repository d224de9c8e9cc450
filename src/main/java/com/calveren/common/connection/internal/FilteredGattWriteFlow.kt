/*
 * Wraps each collector in FilteredGattWriteCollector when collection starts, so downstream sees
 * only GattWrite responses matching the optional filter while the declared type stays
 * GattResponse.
 */
package com.calveren.common.connection.internal

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

internal class FilteredGattWriteFlow(
    private val upstream: Flow<GattResponse>,
    private val filter: ((GattResponse.GattWrite) -> Boolean)?
) : Flow<GattResponse> {
    override suspend fun collect(collector: FlowCollector<GattResponse>) {
        upstream.collect(FilteredGattWriteCollector(collector, filter))
    }
}
