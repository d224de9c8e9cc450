/*
 * Maps Android BluetoothGatt status codes to named constants, and fromCode turns a raw callback
 * code into one of them so that any unlisted code still yields a value.
 */
package com.calveren.common.connection.internal

enum class GattStatus(val status: Int) {
    GATT_SUCCESS(android.bluetooth.BluetoothGatt.GATT_SUCCESS),
    GATT_READ_NOT_PERMITTED(android.bluetooth.BluetoothGatt.GATT_READ_NOT_PERMITTED),
    GATT_WRITE_NOT_PERMITTED(android.bluetooth.BluetoothGatt.GATT_WRITE_NOT_PERMITTED),
    GATT_INSUFFICIENT_AUTHENTICATION(android.bluetooth.BluetoothGatt.GATT_INSUFFICIENT_AUTHENTICATION),
    GATT_REQUEST_NOT_SUPPORTED(android.bluetooth.BluetoothGatt.GATT_REQUEST_NOT_SUPPORTED),
    GATT_INSUFFICIENT_ENCRYPTION(android.bluetooth.BluetoothGatt.GATT_INSUFFICIENT_ENCRYPTION),
    GATT_INVALID_OFFSET(android.bluetooth.BluetoothGatt.GATT_INVALID_OFFSET),
    GATT_INVALID_ATTRIBUTE_LENGTH(android.bluetooth.BluetoothGatt.GATT_INVALID_ATTRIBUTE_LENGTH),
    GATT_CONNECTION_CONGESTED(android.bluetooth.BluetoothGatt.GATT_CONNECTION_CONGESTED),
    GATT_FAILURE(android.bluetooth.BluetoothGatt.GATT_FAILURE),
    /**
     * Fallback for every code that matches no other constant in fromCode.
     */
    GATT_ERROR(133);

    companion object {
        fun fromCode(status: Int): GattStatus {
            // Searches all constants in declaration order; for example fromCode(0) returns
            // GATT_SUCCESS, while an unknown code returns GATT_ERROR instead of throwing.
            return values().find { it.status == status } ?: GATT_ERROR
        }
    }
}
