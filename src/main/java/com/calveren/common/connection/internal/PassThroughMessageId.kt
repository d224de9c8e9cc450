/*
 * Names each pass-through message type by its one-byte identifier, lets fromValue map a received
 * byte back to a constant, and prints each constant with its byte so output shows both name and
 * code.
 */
package com.calveren.common.connection.internal

import com.calveren.common.utils.toDisplayString

enum class PassThroughMessageId(val value: Byte) {
    LOGIN_USERNAME(0x01),
    LOGIN_PASSWORD(0x02),
    WIFI_SSID(0x03),
    WIFI_KEY(0x04),
    STM32_APP_VERSION(0x10),
    STM32_BOOTLOADER_VERSION(0x11),
    NRF_APP_VERSION(0x12),
    NRF_BOOTLOADER_VERSION(0x13),
    WIFI_VERSION(0x14),
    GPS_VERSION(0x15),
    BLE_COUNTER_ALIVE(0x20),
    SCAN_WIFI_AP(0x21),
    FILE_TO_SD(0x22),
    CONNECT_TO_WIFI(0x23),
    PROCESS_TOKEN(0x24),
    READ_WIFI_CONFIGURED(0x25),
    READ_AVAILABLE_ALGORITHM(0x26),
    READ_CURRENT_ALGORITHM(0x27),
    SET_CURRENT_ALGORITHM(0x28),
    SAVE_WIFI_CREDENTIALS(0x29),
    TEST_WIFI_AND_SAVE_CREDENTIALS(0x2A),
    REMOVE_WIFI_CONFIGURED(0x2B),
    SET_TIME(0x2C),
    READ_MAC_ADDRESS(0x2D),
    DOWNLOAD_FILE_FROM_PHONE(0x2E),
    PROCESS_UPDATE_FILES(0x2F),
    CONTROL_HOTSPOT_MODE(0x30),
    ECALL_VALUES(0x31),
    ECALL_STOP(0x32),
    READ_AVAILABLE_ALGORITHM_2(0x33),
    READ_CURRENT_ALGORITHM_2(0x34),
    SET_CURRENT_ALGORITHM_2(0x35),
    SD_CARD_FILL_STATE(0x36),
    TRIGGER_AIRBAG_DEMO(0x37),
    REMOTE_ON_OFF(0x38),
    SET_SD_CARD_WIFI_SYNC(0x39),
    READ_SD_CARD_WIFI_SYNC(0x3A);

    /**
     * Produces the constant name followed by the byte formatted by toDisplayString in parentheses,
     * using super.toString() to get the plain name.
     */
    override fun toString(): String {
        return "${super.toString()}(${value.toDisplayString()})"
    }

    companion object {
        fun fromValue(value: Byte): PassThroughMessageId {
            // Throws NoSuchElementException for any byte with no constant, including the gap from
            // 0x05 to 0x0F.
            return values().first { it.value == value }
        }
    }
}
