/*
 * Presents a GattResponse flow as a GattChanged flow; each collect subscribes upstream through a
 * NotificationChangedCollector that casts every value.
 */
package com.calveren.common.connection.internal

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

internal class NotificationChangedFlow(
    private val upstream: Flow<GattResponse>
) : Flow<GattResponse.GattChanged> {

    override suspend fun collect(collector: FlowCollector<GattResponse.GattChanged>) {
        upstream.collect(NotificationChangedCollector(collector))
    }

}
