/*
 * Decodes the first unsigned byte into a BatteryValue. The level is the raw value modulo 101, and
 * the flag is set above 100: 150 gives (49, true), while 100 gives (100, false).
 */
package com.calveren.inebox.connection.internal

import com.calveren.common.model.BatteryValue
import com.calveren.common.utils.getUByte
import com.calveren.common.utils.toDisplayString
import java.nio.ByteBuffer
import timber.log.Timber

internal fun batteryValueFromBytes(bytes: ByteArray): BatteryValue {
    Timber.v("read battery value : ${bytes.toDisplayString()}")
    val buffer = ByteBuffer.wrap(bytes)
    val rawValue = buffer.getUByte().toInt()
    return BatteryValue(rawValue % 101, rawValue > 100)
}
