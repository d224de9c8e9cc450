/*
 * Logs the pending request names and returns the count; an empty list gives 0.
 */
package com.calveren.inebox.connection

import timber.log.Timber

internal class IneBoxPendingRequestCount {
    suspend operator fun invoke(list: List<String>): Int {
        Timber.d("current requests  $list")
        return list.size
    }
}
