/*
 * Turns sync-in-progress changes into one result read. The first true arms ineboxUpdateState, and
 * the next value clears the flag, publishes the sync result and refreshes the SD fill level. For
 * example, false, true, false does nothing, then arms, then reads.
 */
package com.calveren.inebox.connection

import kotlinx.coroutines.sync.withLock

internal class WifiSyncInProgressLoop(
    private val ineBox: IneBox,
) {
    suspend operator fun invoke(curState: Boolean) {
        ineBox.ineboxUpdateStateMutex.withLock<Unit> {
            if (!ineBox.ineboxUpdateState) {
                if (curState) {
                    ineBox.ineboxUpdateState = true
                }
            } else {
                // The flag is cleared before the reads, so a failing read does not leave it armed.
                ineBox.ineboxUpdateState = false

                ineBox.request("readWifiSyncResult") {
                    WifiSyncResultUpdate(ineBox).invoke()
                }

                ineBox.readSdCardFillLevel()
            }
        }
    }
}
