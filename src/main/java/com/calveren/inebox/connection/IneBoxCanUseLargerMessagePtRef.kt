/*
 * Suspending wrapper that returns whatever ineBox.canUseLargerMessagePT() reports.
 */
package com.calveren.inebox.connection

internal class IneBoxCanUseLargerMessagePtRef(private val ineBox: IneBox) {

    suspend operator fun invoke(): Boolean = ineBox.canUseLargerMessagePT()
}
