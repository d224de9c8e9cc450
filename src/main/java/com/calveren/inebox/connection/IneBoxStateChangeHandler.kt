/*
 * Translates each GATT connection state into an IneboxConnectionState emitted on ineBox.mState.
 * Before emitting, it logs the state and the scope's coroutine context.
 */
package com.calveren.inebox.connection

import com.calveren.common.connection.internal.GattConnectionState
import kotlinx.coroutines.CoroutineScope
import timber.log.Timber

internal class IneBoxStateChangeHandler(
    private val scope: CoroutineScope,
    private val ineBox: IneBox,
) {
    suspend operator fun invoke(state: GattConnectionState) {
        Timber.i("state change $state  ${scope.coroutineContext}")
        // Any state other than these four emits nothing.
        when (state) {
            GattConnectionState.STATE_CONNECTING -> ineBox.mState.emit(IneboxConnectionState.Connecting)
            GattConnectionState.STATE_CONNECTED -> ineBox.mState.emit(IneboxConnectionState.Connected)
            GattConnectionState.STATE_DISCONNECTED -> ineBox.mState.emit(IneboxConnectionState.Disconnected)
            GattConnectionState.STATE_DISCONNECTING -> {
                ineBox.mState.emit(IneboxConnectionState.Disconnecting)
                // Disconnecting is emitted before disconnect() runs, so observers receive it
                // first.
                ineBox.disconnect()
            }
            else -> Unit
        }
    }
}
