/*
 * Lets protocol tests run without Bluetooth: reads return whatever the test stored, writes are
 * only logged, and the connection, MTU, service and notification calls all return at once without
 * touching any device.
 */
package com.calveren.inebox.connection.internal

import android.content.Context
import com.calveren.common.connection.internal.Gatt
import com.calveren.common.connection.internal.GattConnectionState
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.flowOf

/**
 * Test helper: a Gatt whose characteristics hold the bytes a test puts in [values], keyed by
 * characteristic UUID, and which records the writes.
 */
internal class FakeGatt : Gatt {
    val values = mutableMapOf<UUIDFunction, ByteArray>()
    val writes = mutableListOf<Pair<UUIDFunction, String>>()
    /**
     * Never changes, so the fake always reports disconnected.
     */
    override val connectionState: StateFlow<GattConnectionState> = MutableStateFlow(GattConnectionState.STATE_DISCONNECTED)

    override suspend fun connect(context: Context, timeout: Long) = Unit
    override suspend fun disconnect(timeout: Long) = Unit
    /**
     * getValue throws NoSuchElementException for a characteristic that has no stored bytes.
     */
    override suspend fun read(function: UUIDFunction, timeout: Long) = values.getValue(function)
    override suspend fun write(function: UUIDFunction, value: ByteArray, timeout: Long) {
        // Bytes are logged as text so that tests can compare writes with strings such as pins.
        writes += function to String(value)
    }
    override suspend fun write(function: UUIDFunction, value: String, timeout: Long) {
        writes += function to value
    }
    override fun notification(function: UUIDFunction): Flow<ByteArray> = flowOf()
    /**
     * Emits the current value once and then completes.
     */
    override suspend fun readAndUpdate(function: UUIDFunction, timeout: Long): Flow<ByteArray> = flowOf(read(function))
    override suspend fun requestMtu(mtu: Int, timeout: Long) = mtu
    override suspend fun hasService(service: UUIDFunction) = true
    override suspend fun subscribeToNotification(function: UUIDFunction, timeout: Long) = Unit
}
