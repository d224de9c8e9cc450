/*
 * Holds one suspending block and runs it anew on each invocation, returning its result.
 */
package com.calveren.inebox.connection

internal class IneBoxLazyPromiseBlock(
    private val block: suspend () -> Any?,
) {
    suspend operator fun invoke(): Any? = block.invoke()
}
