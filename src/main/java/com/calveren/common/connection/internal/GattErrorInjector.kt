/*
 * Wraps a GattImpl and randomly disrupts some calls. Reads, writes and each readAndUpdate value
 * may throw or stall first, and read or update results may be replaced by malformed bytes.
 * Connect, disconnect, MTU, notification and subscription calls go straight to the delegate.
 */
package com.calveren.common.connection.internal

import android.content.Context
import com.calveren.inebox.connection.internal.UUIDFunction
import kotlin.random.Random
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.map
import timber.log.Timber

private const val WRITE_ERROR_RATE = 0.2

private const val READ_ERROR_RATE = 0.2

private const val UPDATE_ERROR_RATE = 0.2

private const val RESULT_CONTENT_ERROR_RATE = 0.2

/**
 * Each entry is one failure mode: throwing, or suspending 4000 before the real call goes ahead.
 */
private val errors = listOf<suspend () -> Unit>(
    // generate unknown error
    { throw IllegalStateException("random error") },
    // generate timeout error
    { delay(4000) }
)

/**
 * The replacement payloads are an empty array, a single byte and short ASCII text.
 */
private val wrongMsg = listOf(ByteArray(0), byteArrayOf(2), "toto".toByteArray())

internal class GattErrorInjector(val delegate: GattImpl) : Gatt {
    override val connectionState: StateFlow<GattConnectionState> = delegate.connectionState

    suspend fun randomError(rate: Double) {
        // Math.random() is uniform in [0,1), so a rate of 0.2 triggers on about one call in five.
        if (Math.random() < rate) {
            val error = errors.random()
            Timber.w("injecting error $error")
            error()
        }
    }

    /**
     * With probability rate, default RESULT_CONTENT_ERROR_RATE, one of wrongMsg replaces the real
     * bytes.
     */
    private fun orError(bytes: ByteArray, rate: Double = RESULT_CONTENT_ERROR_RATE) =
        if (Math.random() < rate) wrongMsg.random().also {
            Timber.w("injecting wrong content $it")
        }
        else bytes

    override suspend fun connect(context: Context, timeout: Long) {
        delegate.connect(context, timeout)
    }

    override suspend fun disconnect(timeout: Long) {
        delegate.disconnect(timeout)
    }

    override suspend fun read(function: UUIDFunction, timeout: Long): ByteArray {
        // The injected error runs before the delegate. If it throws, the real read never happens.
        randomError(READ_ERROR_RATE)
        return orError(delegate.read(function, timeout))
    }

    override suspend fun write(function: UUIDFunction, value: String, timeout: Long) {
        randomError(WRITE_ERROR_RATE)
        delegate.write(function, value, timeout)
    }

    override suspend fun write(function: UUIDFunction, value: ByteArray, timeout: Long) {
        randomError(WRITE_ERROR_RATE)
        delegate.write(function, value, timeout)
    }

    override fun notification(function: UUIDFunction): Flow<ByteArray> {
        // cannot test notification yet - TODO: randomError before flow start and on Value
        return delegate.notification(function)
    }

    override suspend fun readAndUpdate(function: UUIDFunction, timeout: Long): Flow<ByteArray> {
        // Each emitted value separately risks an error and a content swap. A thrown error ends the
        // flow for the collector.
        return delegate.readAndUpdate(function, timeout).map {
            randomError(UPDATE_ERROR_RATE)
            orError(it)
        }
    }

    override suspend fun requestMtu(mtu: Int, timeout: Long): Int {
        return delegate.requestMtu(mtu, timeout)
    }

    override suspend fun hasService(service: UUIDFunction): Boolean {
        TODO("Not yet implemented")
    }

    override suspend fun subscribeToNotification(function: UUIDFunction, timeout: Long) {
        delegate.subscribeToNotification(function, timeout)
    }
}
