/*
 * Publishes the latest sync result for about 100 ms, then clears it.
 */
package com.calveren.inebox.connection

import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.firstOrNull

internal class WifiSyncResultUpdate(
    private val ineBox: IneBox,
) {
    suspend operator fun invoke(): Boolean {
        // Takes the first value of a fresh progress read. Completion means first equals second, so
        // (100, 100) gives true and (40, 100) false; no value at all also gives true.
        val progress = ineBox.protocol.readWifiSyncPercent().firstOrNull()
        val result = ineBox.protocol.readWifiSyncResult()

        ineBox._wifiSyncResult.tryEmit(
            Pair(
                first = result,
                second = progress?.first == progress?.second,
            )
        )

        delay(100)

        // Because of the 100 ms window, a StateFlow collector slower than that may see only the
        // null.
        return ineBox._wifiSyncResult.tryEmit(null)
    }
}
