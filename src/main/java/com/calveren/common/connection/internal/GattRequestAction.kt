/*
 * Holds a suspend lambda; perform() runs it and returns its result.
 */
package com.calveren.common.connection.internal

internal class GattRequestAction(private val action: suspend () -> Any?) {

    suspend fun perform(): Any? {
        return action()
    }

}
