/*
 * Names a box function and parses its service and characteristic strings into UUIDs once, at
 * construction, where a malformed string throws IllegalArgumentException.
 */
package com.calveren.inebox.connection.internal

import java.util.UUID

data class UUIDFunction(val name:String, val service:String, val characteristic:String) {
    val serviceUUID = UUID.fromString(service)
    val characteristicUUID = UUID.fromString(characteristic)
    override fun toString() = name
}

val emptyUUID = UUIDFunction("empty", "00000000-0000-0000-0000-000000000000", "00000000-0000-0000-0000-000000000000")
