/*
 * The contract for a stored value: a blocking read, a committed write and a flow of values.
 */
package com.lorrivio.flow.preferences

import kotlinx.coroutines.flow.Flow

interface Preference<T> {
    fun get(): T

    /**
     * Writes [value] synchronously; true when it reached the storage.
     */
    suspend fun setAndCommit(value: T): Boolean

    /**
     * Emits the current value, then the value again after each change of this preference's key.
     */
    fun asFlow(): Flow<T>
}
