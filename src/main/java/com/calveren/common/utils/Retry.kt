package com.calveren.common.utils

import kotlinx.coroutines.TimeoutCancellationException
import kotlinx.coroutines.currentCoroutineContext
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.withTimeout
import timber.log.Timber

/**
 * Any Throwable counts as a failure, unless the caller itself is cancelled: then its cancellation
 * is thrown at once. With count = 3, block runs up to 4 times, and the last failure is rethrown.
 */
suspend fun <R> retry(count: Int = 3, block: suspend () -> R): R {
    var counter = count
    while (true) {
        try {
            return block()
        } catch (e: Throwable) {
            currentCoroutineContext().ensureActive()
            Timber.d(e)
            if(counter>0) {
                counter --
            } else {
                throw e
            }

        }
    }
}

/**
 * The timeout applies to each attempt separately, not to the total.
 */
suspend fun <R> retryWithTimeout(count: Int = 3, timeout: Long, block: suspend () -> R): R
 = retry(count = count) {
    try {
        withTimeout(timeMillis = timeout) {
            block()
        }
    } catch (e: Throwable) {
        if(e is TimeoutCancellationException) {
            throw MyTimeoutCancellationException(e.message)
        } else {
            throw Exception(e)
        }
    }
}
