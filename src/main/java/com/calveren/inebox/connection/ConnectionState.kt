/*
 * Connection lifecycle states. Authenticated subclasses Connected, so an is-Connected check also
 * matches Authenticated.
 */
package com.calveren.inebox.connection

sealed class ConnectionState {
    open class Connected (val inebox: IneBox) : ConnectionState()
    class Disconnected : ConnectionState()
    class Authenticated (inebox: IneBox) : Connected (inebox)
    class Connecting(val inebox: IneBox) : ConnectionState()
}
