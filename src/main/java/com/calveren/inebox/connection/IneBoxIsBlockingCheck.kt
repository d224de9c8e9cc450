/*
 * Decides whether the current algorithm mode blocks, after logging both the allowed modes and the
 * current one.
 */
package com.calveren.inebox.connection

import com.calveren.common.model.AlgorithmMode
import timber.log.Timber

internal class IneBoxIsBlockingCheck() {
    suspend operator fun invoke(
        currentMode: AlgorithmMode?,
        modes: List<AlgorithmMode>
    ) : Boolean {
        Timber.i("Modes -> $modes | currentMode -> $currentMode")
        // Blocks on null or unlisted modes; for example, an empty list blocks every mode.
        return currentMode == null || !modes.contains(currentMode)
    }
}
