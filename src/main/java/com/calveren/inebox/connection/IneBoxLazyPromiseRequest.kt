/*
 * Hands the stored block to ineBox.request with its name and retry count.
 */
package com.calveren.inebox.connection

import kotlinx.coroutines.CoroutineScope

internal class IneBoxLazyPromiseRequest(
    private val ineBox: IneBox,
    private val name: String,
    private val retry: Int,
    private val block: suspend () -> Any?,
) {
    suspend operator fun invoke(scope: CoroutineScope): Any? {
        // The block is wrapped and passed as an invoke reference, so request decides when and how
        // often it runs.
        return ineBox.request(name, retry, IneBoxLazyPromiseBlock(block)::invoke)
    }
}
