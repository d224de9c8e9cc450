/*
 * Names the error codes of pass-through messages by their byte value, and fromValue turns a
 * received byte back into a constant.
 */
package com.calveren.common.connection.internal

enum class PassThroughError(val value: Byte) {
    PT_ERROR_INIT_VALUE(0x00),
    PT_ERROR_RX_WRONG_PACKET_NUMBER(0x01),
    PT_ERROR_RX_WRONG_PAYLOAD_SIZE(0x02),
    PT_ERROR_RX_COMMAND_DOESNT_EXIST(0x03),
    PT_ERROR_MESSAGE_TOO_LONG(0x04),
    PT_ERROR_BAD_MESSAGE_CONSTRUCTION(0x05),
    PT_ERROR_SPI_ERROR(0x06),
    PT_ERROR_REQUEST_FAILED(0x07),
    PT_ERROR_STM_RESSOURCE_OCCUPIED(0x08),
    PT_ERROR_BAD_VALUE_PARAMETER(0x09);

    companion object {
        fun fromValue(value: Byte): PassThroughError {
            // Throws NoSuchElementException for any byte outside 0x00 to 0x09, since first finds
            // no match.
            return values().first { it.value == value }
        }
    }
}
