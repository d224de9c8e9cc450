/*
 * Models pass-through traffic as a closed set of messages, each tagged with a
 * PassThroughMessageId. An error carries a PassThroughError, an ack carries nothing more, a query
 * carries optional outgoing bytes, and specific data carries a ByteBuffer with a mutable
 * msgReceived counter. Passthrough.sendMessage takes a Query and returns one of these kinds.
 */
package com.calveren.inebox.connection.internal

import com.calveren.common.connection.internal.PassThroughError
import com.calveren.common.connection.internal.PassThroughMessageId
import com.calveren.common.utils.toDisplayString
import java.nio.ByteBuffer

sealed class PassThroughMessage(val id: PassThroughMessageId) {

    class ErrorMessage(id: PassThroughMessageId, val error: PassThroughError):
        PassThroughMessage(id) {

        override fun toString(): String {
            return "ErrorMessage(id=$id, error=$error)"
        }

    }

    class Ack(id: PassThroughMessageId): PassThroughMessage(id) {
        override fun toString(): String {
            return "Ack($id)"
        }
    }

    /**
     * The payload defaults to a new empty array, so a Query built with only an id carries no
     * bytes.
     */
    class Query(id: PassThroughMessageId, val payload: ByteArray = byteArrayOf()) : PassThroughMessage(id) {
        override fun toString(): String {
            return "Query($id, size=${payload.size} - content=${payload.toDisplayString()})"
        }
    }

    class SpecificData(id: PassThroughMessageId, val payload: ByteBuffer, var msgReceived: Int = 0) :
        PassThroughMessage(id) {
        /**
         * array() prints the whole backing array, ignoring position and limit. It throws for a
         * read-only buffer or one not backed by an array.
         */
        override fun toString(): String {
            return "SpecificData($id, ${payload.array().toDisplayString()})"
        }
    }

    /**
     * Equality checks only the runtime subclass and id, so two Queries with the same id but
     * different payloads are equal. hashCode uses id alone to match.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as PassThroughMessage

        if (id != other.id) return false

        return true
    }

    override fun hashCode(): Int {
        return id.hashCode()
    }
}
