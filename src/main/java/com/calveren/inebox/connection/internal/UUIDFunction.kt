package com.calveren.inebox.connection.internal

import java.util.UUID

data class UUIDFunction(val name:String, val service:String, val characteristic:String) {
    /**
     * Both strings are parsed at construction, so a malformed UUID throws IllegalArgumentException
     * here.
     */
    val serviceUUID = UUID.fromString(service)
    val characteristicUUID = UUID.fromString(characteristic)
    override fun toString() = name
}
