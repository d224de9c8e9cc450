/*
 * Same rule as the e-call retry: wait 500 ms and return true, regardless of arguments.
 */
package com.calveren.inebox.connection

import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.FlowCollector

internal class IneBoxInflatorStateRetry {
    suspend operator fun invoke(collector: FlowCollector<Boolean>, e: Throwable, attempt: Long): Boolean {
        delay(500)
        return true
    }
}
