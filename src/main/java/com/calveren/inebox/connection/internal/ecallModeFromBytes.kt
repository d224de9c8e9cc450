/*
 * Reads the first byte as unsigned and returns true for any non-zero value.
 */
package com.calveren.inebox.connection.internal

import com.calveren.common.utils.getUByte
import java.nio.ByteBuffer

internal fun ecallModeFromBytes(bytes: ByteArray): Boolean {
    val buffer = ByteBuffer.wrap(bytes)
    return buffer.getUByte() != UByte.MIN_VALUE
}
