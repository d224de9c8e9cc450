/*
 * Pairs each error case with a one-byte code, and fromByte returns null for a byte that no entry
 * carries.
 */
package com.calveren.common.connection.internal

internal enum class ErrorChannelContent(val value: Byte) {
    SD_CARD_FULL(0x01),
    FIRMWARE_VERSION_ERROR(0x02),
    MODE_WARNING(0x03),
    MODE_BLOCKING(0x04);

    companion object {
        fun fromByte(id: Byte) =
            values().find { it.value == id }
    }
}
