/*
 * Connects through the IneBox protocol, passing the context and timeout fixed at construction on
 * every invocation.
 */
package com.calveren.inebox.connection

import android.content.Context

internal class IneBoxConnectAction(
    private val ineBox: IneBox,
    private val context: Context,
    private val timeout: Long,
) {
    suspend operator fun invoke() {
        ineBox.protocol.connect(context, timeout)
    }
}
