/*
 * Maps the first unsigned byte through IneboxState.fromByte and returns true only when that yields
 * SYNCHRONIZING.
 */
package com.calveren.inebox.connection.internal

import com.calveren.common.model.IneboxState
import com.calveren.common.utils.getUByte
import java.nio.ByteBuffer

internal fun wifiSyncInProgressFromBytes(bytes: ByteArray): Boolean {
    val buffer = ByteBuffer.wrap(bytes)
    return IneboxState.fromByte(buffer.getUByte()) == IneboxState.SYNCHRONIZING
}
