/*
 * Predicate, callable as a lambda, that keeps a change only when its characteristic UUID equals
 * the function's characteristicUUID.
 */
package com.calveren.common.connection.internal

import com.calveren.inebox.connection.internal.UUIDFunction

internal class NotificationFilter(val function: UUIDFunction) : Function1<GattResponse.GattChanged, Boolean> {

    override fun invoke(changed: GattResponse.GattChanged): Boolean {
        return changed.characteristic.uuid.equals(function.characteristicUUID)
    }

}
