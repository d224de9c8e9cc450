/*
 * Predicate that accepts a read result only when its characteristic UUID equals the function's
 * characteristicUUID.
 */
package com.calveren.common.connection.internal

import com.calveren.inebox.connection.internal.UUIDFunction

internal class ReadResultFilter(
    val function: UUIDFunction
) : Function1<GattResponse.GattRead, Boolean> {

    override operator fun invoke(read: GattResponse.GattRead): Boolean {
        return read.characteristic.uuid == function.characteristicUUID
    }

}
