/*
 * Connection lifecycle of a box: IneBox starts in Disconnected and moves to Authenticated once a
 * pin is accepted.
 */
package com.calveren.inebox.connection

enum class IneboxConnectionState {
    Disconnected,
    Connecting,
    Connected,
    Authenticated,
    Disconnecting,
}
