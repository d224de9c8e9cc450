// Stand-in for an In&box box's GATT server (part of IneboxStandIn; the box is a BLE device and is
// not rebuilt here). It sits between Robolectric's BluetoothGatt and the app's callback: it serves
// the characteristics of the service definition that the app picks for the box's address (Broadcom
// for 20:73:7A, else Nordic) with the values its Box holds, checks the pin,
// notifies the subscribed characteristics, and answers passthrough requests written on Tx with
// Ack, ErrorMessage or SpecificData notified on Rx, split over the negotiated MTU.
package com.calveren.ineboxdemo.host

import android.bluetooth.BluetoothGatt
import android.bluetooth.BluetoothGattCallback
import android.bluetooth.BluetoothGattCharacteristic
import android.bluetooth.BluetoothGattDescriptor
import android.bluetooth.BluetoothGattService
import com.calveren.common.connection.internal.PassThroughError
import com.calveren.common.connection.internal.PassThroughMessageActionId
import com.calveren.common.connection.internal.PassThroughMessageId
import com.calveren.inebox.connection.internal.BroadcomServiceDefinition
import com.calveren.inebox.connection.internal.NordicServiceDefinition
import com.calveren.inebox.connection.internal.ServiceDefinition
import com.calveren.inebox.connection.internal.UUIDFunction
import com.calveren.inebox.connection.internal.emptyUUID
import org.robolectric.Shadows.shadowOf
import java.io.ByteArrayOutputStream
import java.nio.ByteBuffer
import java.nio.ByteOrder
import java.util.UUID
import java.util.concurrent.Executors

class IneboxGattLink(private val box: IneboxStandIn.Box, private val gatt: BluetoothGatt) : BluetoothGattCallback() {
    private val app: BluetoothGattCallback = shadowOf(gatt).gattCallback
    private val definition = if (box.address.startsWith("20:73:7A")) BroadcomServiceDefinition else NordicServiceDefinition
    private val functions = with(definition) {
        listOf(battery, inflator, longId, pinCode, passthroughRx, passthroughTx, trigger, ecall, hardwareRevision, ineboxState, synchroWifi)
    }.filter { it != emptyUUID }
    private val radio = Executors.newSingleThreadExecutor { Thread(it, "inebox-gatt").apply { isDaemon = true } }
    private val characteristics = mutableMapOf<UUID, BluetoothGattCharacteristic>()
    private val subscribed = mutableSetOf<UUID>()
    private var attMtu = 23
    private var writtenPin: String? = null
    private var authenticated = false
    private val request = ByteArrayOutputStream()
    private var requestSize = 0

    @Volatile
    var connected = false
        private set

    init {
        functions.groupBy { it.serviceUUID }.forEach { (serviceUuid, inService) ->
            val service = BluetoothGattService(serviceUuid, BluetoothGattService.SERVICE_TYPE_PRIMARY)
            inService.forEach { function ->
                val c = BluetoothGattCharacteristic(function.characteristicUUID,
                    BluetoothGattCharacteristic.PROPERTY_READ or BluetoothGattCharacteristic.PROPERTY_WRITE or BluetoothGattCharacteristic.PROPERTY_NOTIFY,
                    BluetoothGattCharacteristic.PERMISSION_READ or BluetoothGattCharacteristic.PERMISSION_WRITE)
                c.value = ByteArray(0)
                service.addCharacteristic(c)
                characteristics[function.characteristicUUID] = c
                if (function != definition.passthroughRx || box.passthroughNotifications) {
                    c.addDescriptor(BluetoothGattDescriptor(CCC, BluetoothGattDescriptor.PERMISSION_WRITE))
                    shadowOf(gatt).allowCharacteristicNotification(c)
                }
            }
            shadowOf(gatt).addDiscoverableService(service)
        }
        shadowOf(gatt).gattCallback = this
        shadowOf(gatt).notifyConnection(box.address)
    }

    /** Drops the link, as a box going out of range or off does. */
    fun drop() {
        if (connected) shadowOf(gatt).notifyDisconnection(box.address)
    }

    /** Notifies the current value of the box's [function] when the app subscribed to it. */
    fun changed(function: (ServiceDefinition) -> UUIDFunction) = radio.execute {
        val f = function(definition)
        if (connected && f.characteristicUUID in subscribed) notify(f, valueOf(f))
    }

    private fun notify(function: UUIDFunction, bytes: ByteArray) {
        val c = characteristics.getValue(function.characteristicUUID)
        @Suppress("DEPRECATION")
        synchronized(c) {
            c.value = bytes
            app.onCharacteristicChanged(gatt, c)
        }
    }

    private fun valueOf(function: UUIDFunction): ByteArray = with(definition) {
        when (function) {
            battery -> byteArrayOf((box.battery + if (box.charging) 101 else 0).toByte())
            inflator -> byteArrayOf(if (box.inflator) 1 else 0)
            ecall -> byteArrayOf(if (box.ecallMode) 1 else 0)
            ineboxState -> byteArrayOf(box.state.toByte())
            synchroWifi -> le(8) { putInt(box.wifiSyncTotal); putInt(box.wifiSyncUploaded) }
            longId -> box.longId.toByteArray()
            hardwareRevision -> (box.hardwareRevision + "\u0000").toByteArray()
            pinCode -> (if (writtenPin == box.pin) "ok" else "nok").toByteArray()
            else -> ByteArray(0)
        }
    }

    override fun onConnectionStateChange(gatt: BluetoothGatt, status: Int, newState: Int) {
        connected = newState == BluetoothGatt.STATE_CONNECTED
        if (!connected) {
            authenticated = false
            subscribed.clear()
            box.link = null
        }
        app.onConnectionStateChange(gatt, status, newState)
    }

    override fun onServicesDiscovered(gatt: BluetoothGatt, status: Int) = app.onServicesDiscovered(gatt, status)

    override fun onMtuChanged(gatt: BluetoothGatt, mtu: Int, status: Int) {
        attMtu = mtu
        app.onMtuChanged(gatt, mtu, status)
    }

    override fun onDescriptorWrite(gatt: BluetoothGatt, descriptor: BluetoothGattDescriptor, status: Int) {
        // Only enabling is recorded: writing the disable value leaves the characteristic in
        // subscribed, whereas a GATT server following the Bluetooth specification stops notifying
        // once its client descriptor is cleared.
        if (descriptor.value.contentEquals(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE)) subscribed += descriptor.characteristic.uuid
        app.onDescriptorWrite(gatt, descriptor, status)
    }

    @Deprecated("Deprecated in Java")
    override fun onCharacteristicRead(gatt: BluetoothGatt, characteristic: BluetoothGattCharacteristic, status: Int) {
        synchronized(characteristic) {
            characteristic.value = valueOf(function(characteristic))
            app.onCharacteristicRead(gatt, characteristic, status)
        }
    }

    override fun onCharacteristicWrite(gatt: BluetoothGatt, characteristic: BluetoothGattCharacteristic, status: Int) {
        val bytes = characteristic.value.copyOf()
        when (function(characteristic)) {
            definition.pinCode -> pinWritten(String(bytes))
            definition.trigger -> box.triggers++
            definition.passthroughTx -> chunkWritten(bytes)
            else -> Unit
        }
        app.onCharacteristicWrite(gatt, characteristic, status)
    }

    private fun function(c: BluetoothGattCharacteristic) = functions.first { it.characteristicUUID == c.uuid }

    private fun pinWritten(pin: String) {
        if (authenticated) {
            box.pin = pin // a pin written on an authenticated link is the new pin
            writtenPin = pin
        } else {
            writtenPin = pin
            authenticated = pin == box.pin
        }
    }

    private fun chunkWritten(chunk: ByteArray) {
        if (chunk[0].toInt() == 0) {
            request.reset()
            val header = ByteBuffer.wrap(chunk, 1, chunk.size - 1)
            requestSize = header.get().toInt() and 0xFF
            if (requestSize == 0) requestSize = ByteBuffer.wrap(chunk, 1, 4).int
            request.write(chunk, if (chunk[1].toInt() == 0) 5 else 2, chunk.size - if (chunk[1].toInt() == 0) 5 else 2)
        } else {
            request.write(chunk, 1, chunk.size - 1)
        }
        if (request.size() >= requestSize) {
            val message = request.toByteArray()
            val id = PassThroughMessageId.fromValue(message[0])
            val payload = message.copyOfRange(2, requestSize)
            radio.execute { reply(id, payload) }
        }
    }

    private fun reply(id: PassThroughMessageId, payload: ByteArray) {
        box.requests += id to payload
        val error = box.errors[id]
        val frame = when {
            error != null -> frame(id, PassThroughMessageActionId.ERROR, byteArrayOf(error.value))
            else -> box.answer(id, payload)?.let { frame(id, PassThroughMessageActionId.SPECIFIC_DATA, it) }
                ?: frame(id, PassThroughMessageActionId.ACK, ByteArray(0))
        }
        val block = attMtu - 3
        val first = frame.copyOf(minOf(frame.size, block - 1))
        // Rx is notified here whether or not the app enabled notifications on it, even when
        // passthroughNotifications left it without a client descriptor, whereas a GATT server
        // following the Bluetooth specification notifies only characteristics whose descriptor the
        // client set.
        notify(definition.passthroughRx, byteArrayOf(0, *first))
        frame.drop(first.size).chunked(block - 1).forEachIndexed { n, part ->
            notify(definition.passthroughRx, byteArrayOf((n + 1).toByte(), *part.toByteArray()))
        }
        if (id == PassThroughMessageId.REMOTE_ON_OFF && payload.firstOrNull()?.toInt() == 0) drop()
    }

    private fun frame(id: PassThroughMessageId, action: PassThroughMessageActionId, data: ByteArray): ByteArray {
        val size = 2 + data.size
        val header = if (size <= 0xFF) byteArrayOf(size.toByte()) else ByteBuffer.allocate(4).putInt(size).array()
        return byteArrayOf(*header, id.value, action.value, *data)
    }

    companion object {
        val CCC: UUID = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb")

        /** The box writes multi-byte numbers little-endian. */
        fun le(size: Int, fill: ByteBuffer.() -> Unit): ByteArray =
            ByteBuffer.allocate(size).order(ByteOrder.LITTLE_ENDIAN).apply(fill).array()
    }
}
