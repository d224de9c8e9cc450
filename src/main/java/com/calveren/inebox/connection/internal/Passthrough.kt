package com.calveren.inebox.connection.internal

import java.io.Closeable

/**
 * Extends Closeable, so callers close it when done; sendMessage may return any PassThroughMessage
 * subclass.
 */
internal interface Passthrough : Closeable {

    /**
     * Send a [msg] to the Inebox and return an [PassThroughMessage] according to the
     * response given by the Inebox
     */
    suspend fun sendMessage(
        msg: PassThroughMessage.Query,
        timeout: Long,
        canUseLargerMessagePT: suspend () -> Boolean
    ): PassThroughMessage

}
