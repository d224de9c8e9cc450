/*
 * Pairs a slot number with an SSID name.
 */
package com.calveren.common.model

data class WifiSlot(
    val slotNumber: Int,
    val ssidName: String
)
