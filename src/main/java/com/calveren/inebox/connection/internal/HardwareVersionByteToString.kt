/*
 * Turns one byte into a one-character string by decoding it as UTF-8, so 0x41 gives "A".
 */
package com.calveren.inebox.connection.internal

internal object HardwareVersionByteToString : (Byte) -> CharSequence {
    override fun invoke(it: Byte): CharSequence = String(byteArrayOf(it))
}
