package com.calveren.common.connection.internal

import kotlinx.coroutines.delay

private const val WRITE_ERROR_RATE = 0.2

private const val READ_ERROR_RATE = 0.2

private const val UPDATE_ERROR_RATE = 0.2

private const val RESULT_CONTENT_ERROR_RATE = 0.2

/**
 * The second entry throws nothing; it only suspends the caller for 4000 ms.
 */
private val errors = listOf<suspend () -> Unit>(
    // generate unknown error
    { throw IllegalStateException("random error") },
    // generate timeout error
    { delay(4000) }
)

/**
 * Payloads of zero bytes, one byte and text bytes.
 */
private val wrongMsg = listOf(ByteArray(0), byteArrayOf(2), "toto".toByteArray())
