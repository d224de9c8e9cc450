/*
 * Runs one named command through the retry helper and keeps its name in the box's pending list
 * while it runs. Any failure is logged and rethrown unchanged.
 */
package com.calveren.inebox.connection

import com.calveren.common.utils.retry
import timber.log.Timber

internal class IneBoxRequest(
    private val name: String,
    private val ineBox: IneBox,
    private val retryCount: Int,
    private val block: suspend () -> Any?,
) {
    suspend operator fun invoke(): Any? {
        Timber.v("request start $name")

        // The name stays listed as pending until the request has finished
        ineBox.pendingRequestChannel.run {
            val list = value.toMutableList()
            list.add(name)
            tryEmit(list)
        }

        try {
            return retry(retryCount, block)
        } catch (ex: Throwable) {
            Timber.w(ex, "error on request $name")
            throw ex
        } finally {
            // finally removes the name on success, failure and cancellation alike. remove drops
            // only one occurrence, so overlapping requests with the same name stay listed.
            ineBox.pendingRequestChannel.run {
                val list = value.toMutableList()
                list.remove(name)
                tryEmit(list)
            }
            Timber.v("request end $name")
        }
    }
}
