/*
 * Applies ChangedFilterCollector to a source flow: each collect call subscribes to the source
 * anew, so filtering runs per collector.
 */
package com.calveren.common.connection.internal

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

internal class ChangedFilterFlow(
    private val source: Flow<GattResponse>,
    private val filter: ((GattResponse) -> Boolean)?
) : Flow<GattResponse> {
    override suspend fun collect(collector: FlowCollector<GattResponse>) =
        source.collect(ChangedFilterCollector(collector, filter))
}
