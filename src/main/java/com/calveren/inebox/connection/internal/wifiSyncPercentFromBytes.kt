/*
 * Reads the total file count from index 0 and the uploaded count from index 4, since each wrap
 * starts its position at its offset. It returns them as (uploaded, total). An array shorter than 8
 * bytes makes the second wrap throw IndexOutOfBoundsException.
 */
package com.calveren.inebox.connection.internal

import com.calveren.common.utils.getUByte
import java.nio.ByteBuffer
import timber.log.Timber

internal fun wifiSyncPercentFromBytes(bytes: ByteArray): Pair<Int, Int> {
    val totalFileNumber = ByteBuffer.wrap(bytes, 0, 4).getUByte().toInt()
    val totalUploadedFileNumber = ByteBuffer.wrap(bytes, 4, 4).getUByte().toInt()
    Timber.v("totalUploadedFileNumber = $totalUploadedFileNumber | totalFileNumber = $totalFileNumber")
    return totalUploadedFileNumber to totalFileNumber
}
