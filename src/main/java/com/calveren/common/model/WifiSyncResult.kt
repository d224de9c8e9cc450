/*
 * Decodes a Wi-Fi sync result from a fixed byte layout: four flag bytes at offsets 0 to 3 and
 * three counts at offsets 4, 8 and 12, plus a derived total of transferred files.
 */
package com.calveren.common.model

import com.calveren.common.utils.getUByte
import java.nio.ByteBuffer

data class WifiSyncResult(
    val isWifiAuthenticated: Boolean,
    val isCancelled: Boolean,
    val isPincodeUpdated: Boolean,
    val isColdFilesCleaned: Boolean,
    val nbDbFileTransferred: Int,
    val nbDiskFileTransferred: Int,
    val nbFileCleaned: Int
) {
    val nbTotalFileTransferred: Int = nbDbFileTransferred + nbDiskFileTransferred

    companion object {
        /**
         * Each wrap puts the buffer's position at the given offset. An array shorter than 14 bytes
         * makes wrap throw IndexOutOfBoundsException. Masking with 0xff keeps every count in 0 to
         * 255, and a flag is true for any nonzero byte.
         */
        fun fromByteArray(byteArray: ByteArray): WifiSyncResult {
            return WifiSyncResult(
                isWifiAuthenticated = (ByteBuffer.wrap(byteArray, 0, 1).getUByte()).toInt() and 0xff > 0,
                isCancelled = (ByteBuffer.wrap(byteArray, 1, 1).getUByte()).toInt() and 0xff > 0,
                isPincodeUpdated = (ByteBuffer.wrap(byteArray, 2, 1).getUByte()).toInt() and 0xff > 0,
                isColdFilesCleaned = (ByteBuffer.wrap(byteArray, 3, 1).getUByte()).toInt() and 0xff > 0,
                nbDbFileTransferred = (ByteBuffer.wrap(byteArray, 4, 4).getUByte()).toInt() and 0xff,
                nbDiskFileTransferred = (ByteBuffer.wrap(byteArray, 8, 4).getUByte()).toInt() and 0xff,
                nbFileCleaned = (ByteBuffer.wrap(byteArray, 12, 2).getUByte()).toInt() and 0xff
            )
        }
    }
}
