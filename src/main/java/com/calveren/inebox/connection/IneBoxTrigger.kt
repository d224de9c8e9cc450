/*
 * Sends the protocol's trigger command for one box; IneBox.trigger wraps it in a request.
 */
package com.calveren.inebox.connection

internal class IneBoxTrigger(
    private val ineBox: IneBox,
) {
    suspend operator fun invoke() {
        ineBox.protocol.trigger()
    }
}
