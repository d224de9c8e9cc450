/*
 * A connection attempt either yields the connected IneBox or fails without details.
 */
package com.calveren.inebox.connection

sealed class ConnectionResult {
    class Connected(val inebox : IneBox) : ConnectionResult()
    class Fail : ConnectionResult()
}
