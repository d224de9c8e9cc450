/*
 * Exception carrying only a message, which retryWithTimeout throws when a timeout expires.
 */
package com.calveren.common.utils

class MyTimeoutCancellationException(
    message: String?
) : Exception(message)
