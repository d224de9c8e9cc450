package com.calveren.inebox.connection

internal class IneBoxRealAuthenticate(
    private val ineBox: IneBox,
    private val pin: String,
) {
    /**
     * Makes two authenticate calls without a session and one with it, all using pin.
     */
    suspend operator fun invoke(): Boolean {
        // Without an existing session, authenticate once before the authentication whose result is returned.
        if (!ineBox.protocol.isAuthenticated()) {
            ineBox.protocol.authenticate(pin)
        }
        return ineBox.protocol.authenticate(pin)
    }
}
