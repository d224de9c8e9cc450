/*
 * Names the action byte of a pass-through message, decoded by fromValue.
 */
package com.calveren.common.connection.internal

enum class PassThroughMessageActionId(val value: Byte) {
    ACK(0x00),
    SPECIFIC_DATA(0x01),
    ASYNC_OPERATION_START(0x02),
    ASYNC_OPERATION_STOP(0x03),
    REQUEST(0x04),
    /**
     * -0x1 is the all-ones byte, shown as 0xFF when read unsigned.
     */
    ERROR(-0x1);


    companion object {
        fun fromValue(value: Byte): PassThroughMessageActionId {
            return values().first { it.value == value }
        }
    }
}
