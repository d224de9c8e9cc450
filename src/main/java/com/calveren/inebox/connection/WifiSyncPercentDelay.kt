/*
 * Serves as the retryWhen predicate for sync progress: it waits 500 ms, then always retries.
 */
package com.calveren.inebox.connection

import kotlinx.coroutines.delay

internal class WifiSyncPercentDelay {
    suspend operator fun invoke(): Boolean {
        delay(500)

        return true
    }
}
