/*
 * Enumerates three authentication outcomes: success, default PIN, or failure.
 */
package com.calveren.inebox.connection

enum class AuthenticateResult {
    OK,
    DEFAULT_PIN,
    FAILED
}
