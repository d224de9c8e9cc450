/*
 * Reads the first byte as signed, so only 0x01 to 0x7F give true. An empty array throws
 * BufferUnderflowException.
 */
package com.calveren.inebox.connection.internal

import com.calveren.common.utils.toDisplayString
import java.nio.ByteBuffer
import timber.log.Timber

internal fun inflatorStateFromBytes(bytes: ByteArray): Boolean {
    Timber.v("read inflator value : ${bytes.toDisplayString()}")
    return ByteBuffer.wrap(bytes).get().toInt() > 0
}
