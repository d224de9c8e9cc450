/*
 * Predicate that matches a GattWrite response when its characteristic UUID equals the
 * characteristicUUID of the given UUIDFunction.
 */
package com.calveren.common.connection.internal

import com.calveren.inebox.connection.internal.UUIDFunction

internal class GattWriteUuidMatcher(
    private val function: UUIDFunction
) : (GattResponse.GattWrite) -> Boolean {
    override operator fun invoke(response: GattResponse.GattWrite) =
        response.characteristic.uuid == function.characteristicUUID
}
