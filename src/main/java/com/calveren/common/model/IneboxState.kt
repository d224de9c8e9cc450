/*
 * Maps raw device state numbers to named states and falls back to INVALID_STATE for any unlisted
 * value.
 */
package com.calveren.common.model

import timber.log.Timber

enum class IneboxState(val state: Int) {
    INVALID_STATE(0),
    IDLE(1),
    FALL_DETECTION(2),
    USB_CONNECTION(3),
    SYNCHRONIZING(4),
    HOTSPOT_MODE(5),
    STOP(6),
    SLEEP(7),
    TEST_BENCH(8),
    REMOTE_BLE_OFF(9),
    START_UP_USB(16);
    companion object {
        fun fromByte(state: UByte): IneboxState {
            // For an unlisted value such as 10, first throws; the exception is logged and
            // INVALID_STATE is returned.
            try {
                return values().first { it.state == state.toInt() }
            } catch (e: Exception) {
                Timber.w(e)
            }
            return INVALID_STATE
        }
    }
}
