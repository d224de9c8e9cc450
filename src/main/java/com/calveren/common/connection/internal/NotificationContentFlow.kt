/*
 * Turns a stream of GattChanged events into their byte contents; each collect starts a new
 * upstream collection through a NotificationContentCollector tagged with the function for logging.
 */
package com.calveren.common.connection.internal

import com.calveren.inebox.connection.internal.UUIDFunction
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

internal class NotificationContentFlow(
    private val upstream: Flow<GattResponse.GattChanged>,
    private val function: UUIDFunction
) : Flow<ByteArray> {

    override suspend fun collect(collector: FlowCollector<ByteArray>) {
        upstream.collect(NotificationContentCollector(collector,function))
    }

}
