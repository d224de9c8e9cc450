/*
 * Waits 500 ms and then returns true, ignoring the collector, the error and the attempt number, so
 * every failure is answered with a retry.
 */
package com.calveren.inebox.connection

import com.calveren.common.model.BatteryValue
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.FlowCollector

// Always retries, after a short pause.
internal class IneBoxBatteryLevelRetry {
    suspend operator fun invoke(
        collector: FlowCollector<BatteryValue>,
        e: Throwable,
        attempt: Long
    ): Boolean {
        delay(500)
        return true
    }
}
