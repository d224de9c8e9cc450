/*
 * Converts bytes to and from two-digit uppercase hex text, with or without spaces between bytes.
 */
package com.calveren.common.utils

import java.nio.ByteBuffer

@ExperimentalUnsignedTypes
public fun ByteArray.toDisplayString(): String =
    map { it.toDisplayString() }.joinToString(separator = " ")

@ExperimentalUnsignedTypes
fun Byte.toDisplayString(): String = "%02X".format(this)

@ExperimentalUnsignedTypes
fun ByteBuffer.getUByte(): UByte {
    return get().toUByte()
}

@ExperimentalUnsignedTypes
fun String.fromDisplayString(): ByteArray =
    replace("  ", " ").split(" ").filter { it.isNotEmpty() }.map { str -> ((Character.digit(str[0], 16) shl 4) + (Character.digit(str[1], 16))).toByte() }.toByteArray()

fun Byte.toPositiveInt() = toInt() and 0xFF

fun ByteArray.toHexString() = joinToString("") { it.toDisplayString() }
