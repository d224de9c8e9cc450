/*
 * Tests how IneboxProtocol decodes characteristic bytes and checks the pin, using FakeGatt values
 * keyed by the characteristics of a ServiceDefinition; the Nordic and Broadcom definitions are
 * compared.
 */
package com.calveren.inebox.connection.internal

import com.calveren.common.model.BatteryValue
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class IneboxProtocolTest {
    private val gatt = FakeGatt()
    private val nordic = NordicServiceDefinition

    /**
     * Each call builds a new protocol over the same FakeGatt, so stored values and logged writes
     * carry across calls within one test.
     */
    private fun protocol(definition: ServiceDefinition = nordic) = IneboxProtocol(gatt, kotlinx.coroutines.GlobalScope, definition)

    @Test
    fun `characteristic values are decoded from the definition's own characteristics`() = runBlocking {
        gatt.values[nordic.battery] = byteArrayOf(150.toByte())
        gatt.values[nordic.inflator] = byteArrayOf(0x80.toByte())
        // The same 0x80 byte reads as false for the inflator but true for ecall.
        gatt.values[nordic.ecall] = byteArrayOf(0x80.toByte())
        gatt.values[nordic.synchroWifi] = byteArrayOf(10, 0, 0, 0, 3, 0, 0, 0)
        gatt.values[nordic.ineboxState] = byteArrayOf(1)
        gatt.values[nordic.hardwareRevision] = "12\u0000x".toByteArray()
        gatt.values[nordic.longId] = "AB-12 cd\u0000".toByteArray()
        val protocol = protocol()

        assertEquals(BatteryValue(49, true), protocol.readBatteryLevel().first())
        assertFalse(protocol.readInflatorState().first())
        assertTrue(protocol.readEcallMode().first())
        // Two little-endian 32-bit ints, 10 then 3, come back as the pair 3 to 10.
        assertEquals(3 to 10, protocol.readWifiSyncPercent().first())
        assertFalse("an idle box is not syncing", protocol.readWifiSyncInProgress().first())
        gatt.values[nordic.ineboxState] = byteArrayOf(4)
        // The new state byte is seen on the next read, so the value is not cached.
        assertTrue(protocol.readWifiSyncInProgress().first())
        // Reading stops at the NUL.
        assertEquals(12, protocol.readHardwareVersion())
        // The dash, the space and the trailing NUL are dropped, and letter case is kept.
        assertEquals("AB12cd", protocol.readLongId())
    }

    @Test
    fun `the pin is checked only where the definition validates it`() = runBlocking {
        gatt.values[nordic.pinCode] = "nok".toByteArray()
        assertFalse(protocol().authenticate("1234"))
        gatt.values[nordic.pinCode] = "OK".toByteArray()
        assertTrue(protocol().authenticate("1234"))
        assertTrue(protocol().isAuthenticated())
        // Only the two authenticate calls wrote the pin; isAuthenticated wrote nothing.
        assertEquals(listOf(nordic.pinCode to "1234", nordic.pinCode to "1234"), gatt.writes)

        val broadcom = protocol(BroadcomServiceDefinition)
        assertTrue(broadcom.authenticate("9999"))
        // Broadcom accepts any pin without validating it yet never counts as authenticated,
        // although the pin is still written.
        assertFalse(broadcom.isAuthenticated())
        assertEquals(BroadcomServiceDefinition.pinCode to "9999", gatt.writes.last())
    }
}
