/*
 * Talks to one box over a Gatt link: plain characteristics are read, written or followed as
 * notification flows, and most box features go through request and reply passthrough messages.
 * `connect` must run first. It opens the link, settles the MTU and subscribes to notifications,
 * then builds the passthrough object, which every passthrough-based method needs. Callers must
 * also assign `canUseLargerMessagePT` before the first passthrough message, because every message
 * passes it along. All passthrough calls funnel through `getContent` (which expects a data reply)
 * or `getAck` (which expects an acknowledgement); both turn error replies and timeouts into
 * exceptions.
 */
package com.calveren.inebox.connection.internal

import android.content.Context

import com.calveren.common.connection.internal.Gatt
import com.calveren.common.connection.internal.GattConnectionState
import com.calveren.common.connection.internal.HotspotMode
import com.calveren.common.connection.internal.PassThroughMessageId
import com.calveren.common.domain.inebox.EcallLocations
import com.calveren.common.domain.inebox.GpsLocation
import com.calveren.common.model.AlgorithmMode
import com.calveren.common.model.BatteryValue
import com.calveren.common.model.Time
import com.calveren.common.model.WifiSlot
import com.calveren.common.model.WifiSyncResult
import com.calveren.common.utils.toDisplayString
import com.calveren.common.utils.MyTimeoutCancellationException

import java.nio.ByteBuffer
import java.nio.charset.Charset

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.TimeoutCancellationException
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.mapLatest

import timber.log.Timber

/**
 * The constructor is internal. Unless another definition is passed in, `serviceDefinition` is
 * `NordicServiceDefinition`, and it selects every characteristic used below.
 */
class IneboxProtocol internal constructor(
    private val gatt: Gatt,
    private val coroutineScope: CoroutineScope,
    private val serviceDefinition: ServiceDefinition = NordicServiceDefinition,
) {
    /**
     * Set to true only in `connect`, when subscribing to `passthroughRx` fails. `trigger` then
     * writes the trigger characteristic instead of sending a passthrough message. Nothing in this
     * class resets it to false.
     */
    private var useTriggerCharacteristic = false

    /**
     * Assigned as the last step of `connect`. If `connect` throws early, or is never called, any
     * passthrough-based method fails with Kotlin's uninitialized lateinit error.
     */
    internal lateinit var passthrough: Passthrough

    /**
     * Exposes the gatt's own state flow directly, with no mapping.
     */
    internal val connectionState: StateFlow<GattConnectionState> = gatt.connectionState

    /**
     * Never assigned in this class, so outside code must set it before any passthrough message;
     * `getContent` and `getAck` hand it to `sendMessage` without calling it.
     */
    lateinit var canUseLargerMessagePT: suspend () -> Boolean

    /**
     * Every string sent or received uses UTF-8, so every length prefix built below counts encoded
     * bytes, not characters.
     */
    private val ineBoxCharset: Charset = Charsets.UTF_8

    /**
     * Fixed order: connect, read the pin characteristic, set the MTU, subscribe to notifications,
     * then create the passthrough. A failure in `gatt.connect` propagates. Every later step is
     * wrapped in `runCatching`, so a missing notification only logs a warning and `connect` still
     * completes.
     */
    suspend fun connect(context: Context, timeout: Long = 15_000) {

        Timber.d("connecting to gatt $gatt")
        gatt.connect(context, timeout)

        Timber.d("connection succeed")

        // the result of this read is ignored, failures are swallowed
        runCatching { gatt.read(NordicServiceDefinition.pinCode, 2000) }

        Timber.d("box definition is : $serviceDefinition")


        // Asks for 23 and falls back to 23 on failure. Any other returned value is only logged and
        // is still used; with 23 the passthrough limit becomes 20 bytes.
        val mtu = runCatching {
            gatt.requestMtu(23)
        }.onFailure {
            Timber.w("unable to change MTU size, set to default\n$it")
        }.getOrDefault(23)
        if (mtu != 23)
            Timber.w(Exception("mtu size seems wrong $mtu"))
        Timber.d("gatt mtu is $mtu")

        Timber.d("register to Inflator updates")
        runCatching {
            gatt.subscribeToNotification(serviceDefinition.inflator)
        }.onFailure {
            Timber.w(it)
        }

        Timber.d("register to Battery updates")
        runCatching {
            gatt.subscribeToNotification(serviceDefinition.battery)
        }.onFailure {
            Timber.w(it)
        }

        Timber.d("register to eCall, state and Wi-Fi sync updates")
        listOf(serviceDefinition.ecall, serviceDefinition.ineboxState, serviceDefinition.synchroWifi).forEach {
            runCatching { gatt.subscribeToNotification(it) }.onFailure { Timber.w(it) }
        }

        // A failure here is not logged. It only switches `trigger` over to the trigger
        // characteristic.
        Timber.d("register to PassthroughRx updates")
        runCatching {
            gatt.subscribeToNotification(serviceDefinition.passthroughRx)
        }.onFailure {
            useTriggerCharacteristic = true
        }


        // Created after the subscriptions have been attempted, so it is built on whichever
        // notifications succeeded.
        passthrough = PassthroughImpl(gatt, serviceDefinition, coroutineScope, mtu - 3) // mtu is 3byte more than pt message limit
    }

    /**
     * Leaves `passthrough` and `useTriggerCharacteristic` as they were after `connect`.
     */
    suspend fun disconnect() {
        Timber.d("disconnecting gatt $gatt")
        gatt.disconnect()
        Timber.d("disconnect protocol done $gatt")
    }

    /**
     * If the box does not validate the pin, this returns false without reading. Otherwise any
     * reply that does not start with "nok" (case-insensitive) counts as authenticated, including
     * an empty reply.
     */
    suspend fun isAuthenticated() : Boolean {

        if (!serviceDefinition.pincodeValidation) {
            return false
        }

        val bytes = gatt.read(serviceDefinition.pinCode)

        return !String(bytes, ineBoxCharset).startsWith("nok", ignoreCase = true)
    }

    /**
     * The pin is always written first. Without pin validation this returns true without reading
     * back. With validation only a reply starting with "ok" counts, so an empty reply gives false.
     */
    suspend fun authenticate(pin: String) : Boolean {
        gatt.write(serviceDefinition.pinCode, pin)

        if (!serviceDefinition.pincodeValidation) {
            return true
        }

        val bytes = gatt.read(serviceDefinition.pinCode)

        return String(bytes, ineBoxCharset).startsWith("ok", ignoreCase = true)
    }

    /**
     * Writes the same characteristic as `authenticate` and does not read back any result.
     */
    suspend fun changePin(pinCode: String) {
        gatt.write(serviceDefinition.pinCode, pinCode)
    }

    /**
     * Keeps only letters and digits, so a reply like "AB-12" followed by NUL bytes becomes "AB12".
     */
    suspend fun readLongId(): String {
        return String(gatt.read(serviceDefinition.longId, 5000), ineBoxCharset)
            .filter { it.isLetterOrDigit() }
    }

    /**
     * The path is fixed by the result of the `passthroughRx` subscription in `connect`. The
     * passthrough path waits only 300 ms for an acknowledgement.
     */
    suspend fun trigger() {

        if (useTriggerCharacteristic) {
            Timber.i("Trigger with carac")
            gatt.write(serviceDefinition.trigger, "1234567890")
        } else {
            Timber.i("Trigger with PT")
            passthrough.getAck(
                PassThroughMessage.Query(PassThroughMessageId.TRIGGER_AIRBAG_DEMO),
                300
            )
        }
    }

    /**
     * This and the next four readers wrap `readAndUpdate` of one characteristic. `mapLatest`
     * decodes every emitted byte array with the matching helper, and a newer value cancels a
     * decode still running for an older one.
     */
    suspend fun readInflatorState(): Flow<Boolean> {
        return gatt.readAndUpdate(serviceDefinition.inflator).mapLatest { inflatorStateFromBytes(it) }
    }

    suspend fun readBatteryLevel(): Flow<BatteryValue> {
        return gatt.readAndUpdate(serviceDefinition.battery).mapLatest { batteryValueFromBytes(it) }
    }

    suspend fun readEcallMode(): Flow<Boolean> {
        return gatt.readAndUpdate(serviceDefinition.ecall).mapLatest { ecallModeFromBytes(it) }
    }

    suspend fun readWifiSyncPercent(): Flow<Pair<Int, Int>> {
        return gatt.readAndUpdate(serviceDefinition.synchroWifi).mapLatest { wifiSyncPercentFromBytes(it) }
    }

    suspend fun readWifiSyncInProgress(): Flow<Boolean> {
        return gatt.readAndUpdate(serviceDefinition.ineboxState).mapLatest { wifiSyncInProgressFromBytes(it) }
    }

    /**
     * Bytes are taken up to the first zero, each is turned to text by
     * `HardwareVersionByteToString`, and the joined text is parsed as an Int. If the first byte is
     * zero, the text is empty and `toInt` throws `NumberFormatException`.
     */
    suspend fun readHardwareVersion(): Int {
        return gatt
            .read(serviceDefinition.hardwareRevision)
            .takeWhile { it != 0.toByte() }
            .joinToString("", transform = HardwareVersionByteToString)
            .toInt()
    }

    /**
     * Reads absolute index 0. `Byte.toInt` keeps the sign, so a raw byte above 127 comes out
     * negative. An empty payload throws `IndexOutOfBoundsException`.
     */
    suspend fun readSdCardFillState(): Int {

        val content = passthrough.getContent(
            PassThroughMessage.Query(PassThroughMessageId.SD_CARD_FILL_STATE)
        )

        return content.get(0).toInt()
    }

    // PT messages

    /**
     * Get The version of the STM Bootloader
     */
    suspend fun readStmBootLoader(): String {
        // This and the other version readers decode the whole payload as text with a 5 s timeout,
        // keeping any padding bytes inside the string.
        return passthrough.getContentAsString(
            PassThroughMessage.Query(PassThroughMessageId.STM32_BOOTLOADER_VERSION),
            5000
        )
    }

    /**
     * Get The firmware version of the STM
     */
    suspend fun readStmVersion(): String {
        return passthrough.getContentAsString(
            PassThroughMessage.Query(PassThroughMessageId.STM32_APP_VERSION),
            5000
        )
    }

    /**
     * Get The version of the NRF Bootloader
     */
    suspend fun readNRFBootLoader(): String {
        return passthrough.getContentAsString(
            PassThroughMessage.Query(PassThroughMessageId.NRF_BOOTLOADER_VERSION),
            5000
        )
    }

    /**
     * Get The Wifi module version
     */
    suspend fun readWifiVersion(): String {
        return passthrough.getContentAsString(
            PassThroughMessage.Query(PassThroughMessageId.WIFI_VERSION),
            5000
        )
    }

    /**
     * Get The version of the GPS module
     */
    suspend fun readGPSVersion(): String {
        return passthrough.getContentAsString(
            PassThroughMessage.Query(PassThroughMessageId.GPS_VERSION),
            5000
        )
    }

    /**
     * Retrieve The version of the NRF app
     */
    suspend fun readNRFAppVersion(): String {
        return passthrough.getContentAsString(
            PassThroughMessage.Query(PassThroughMessageId.NRF_APP_VERSION),
            5000
        )
    }

    /**
     * Retrieve The list of available algorithms
     */
    @Deprecated("do not use after 5.4.1")
    suspend fun readAvailableAlgorithm(): List<AlgorithmMode> {
        // `array()` yields the whole backing array. Bytes that `fromByte` does not recognise
        // become null and are dropped.
        val content = passthrough.getContent(
            PassThroughMessage.Query(PassThroughMessageId.READ_AVAILABLE_ALGORITHM)
        )

        return content.array().map { AlgorithmMode.fromByte(it) }.filterNotNull()
    }

    /**
     * Change the current algo
     *
     * @param mode
     * @return The new active algorithm
     */
    @Deprecated("do not use after 5.4.1")
    suspend fun changeAlgorithm(mode: AlgorithmMode): AlgorithmMode {
        // `mode.id!!` throws if this mode has no legacy id. The result is decoded from the first
        // remaining reply byte.
        val content = passthrough.getContent(
            PassThroughMessage.Query(
                PassThroughMessageId.SET_CURRENT_ALGORITHM,
                byteArrayOf(mode.id!!)
            ),
            5000
        )

        return AlgorithmMode.fromByte(content.get())
    }

    /**
     * Get active algorithm in box
     *
     * @return The active algorithm
     */
    @Deprecated("do not use after 5.4.1-2")
    suspend fun readCurrentAlgorithm(): AlgorithmMode {
        val content = passthrough.getContent(
            PassThroughMessage.Query(PassThroughMessageId.READ_CURRENT_ALGORITHM)
        )

        return AlgorithmMode.fromByte(content.get())
    }

    /**
     * Retrieve The list of available algorithms from their algorithm ids
     *
     * @return the list of available algorithms
     */
    suspend fun readNewAvailableAlgorithm(): List<AlgorithmMode> {
        // Same as the legacy reader, but each byte is matched as an algorithm id.
        val content = passthrough.getContent(
            PassThroughMessage.Query(PassThroughMessageId.READ_AVAILABLE_ALGORITHM_2)
        )

        return content.array().map { AlgorithmMode.fromAlgorithmId(it) }.filterNotNull()
    }

    /**
     * Change the current algo
     *
     * @param mode
     * @return The new active algorithm
     */
    suspend fun changeNewAlgorithm(mode: AlgorithmMode): AlgorithmMode {
        // Sends the mode's `algorithmId` as a single byte and decodes the box's reply byte as the
        // now active mode.
        val content = passthrough.getContent(
            PassThroughMessage.Query(
                PassThroughMessageId.SET_CURRENT_ALGORITHM_2,
                byteArrayOf(
                    mode.algorithmId
                )
            ),
            5000
        )

        return AlgorithmMode.fromAlgorithmId(content.get())
    }

    suspend fun changeWifiSync(enable: Boolean) {

        // enabling is sent as 0x00, disabling as 0x01
        val bytes = if (enable) byteArrayOf(0x00) else byteArrayOf(0x01)

        passthrough.getAck(
            PassThroughMessage.Query(PassThroughMessageId.SET_SD_CARD_WIFI_SYNC, bytes),
            5000
        )
    }

    /**
     * Sends a 0x00 value and waits up to 5 s for an acknowledgement.
     */
    suspend fun remoteOff() {

        passthrough.getAck(PassThroughMessage.Query(PassThroughMessageId.REMOTE_ON_OFF, byteArrayOf(0x00)), 5000)
    }

    /**
     * The whole reply array is decoded by `WifiSyncResult.fromByteArray`.
     */
    suspend fun readWifiSyncResult(): WifiSyncResult {
        val bytes =
            passthrough.getContent(PassThroughMessage.Query(PassThroughMessageId.READ_SD_CARD_WIFI_SYNC))

        return WifiSyncResult.fromByteArray(bytes.array())
    }
    
    suspend fun readNewCurrentAlgorithm(): AlgorithmMode {
        val content = passthrough.getContent(
            PassThroughMessage.Query(PassThroughMessageId.READ_CURRENT_ALGORITHM_2)
        )

        return AlgorithmMode.fromAlgorithmId(content.get())
    }

    /**
     * Each byte is printed as two uppercase hex digits joined by colons. Java's formatter treats a
     * negative byte as unsigned, so bytes 0x0A and 0xFF give "0A:FF".
     */
    suspend fun readMacAddress(): String {
        val content = passthrough.getContent(
            PassThroughMessage.Query(PassThroughMessageId.READ_MAC_ADDRESS)
        )

        return content.array().map { String.format("%02X", it) }.joinToString(":")
    }

    /**
     * `ByteBuffer` defaults to big-endian, so 1000 seconds is sent as 00 00 03 E8.
     */
    suspend fun setTime(time: Time) {
        val timeBufferBigEndian = ByteBuffer.allocate(4).apply { putInt(time.toSeconds()) }.array()

        passthrough.getAck(
            PassThroughMessage.Query(PassThroughMessageId.SET_TIME, timeBufferBigEndian), 5000
        )
    }

    /**
     * Download file into SD card
     *
     * @param filename file path
     * @param fileContent the content of file in Byte
     */
    suspend fun sendFileToSD(filename: String, fileContent: ByteArray) {
        // Frame layout is [name length, 1 byte][name][content length, 4 bytes
        // big-endian][content], sent as one message with a 30 s timeout. `toByte` wraps the name
        // length, so a 300-byte name is announced as 44.
        val payload = mutableListOf<Byte>()

        // append length of filename
        payload.add(filename.toByteArray(ineBoxCharset).size.toByte())

        // append filename
        payload.addAll(filename.toByteArray(ineBoxCharset).toList())

        // append length of file in number of bytes
        val lengthBigEndian = ByteBuffer.allocate(4).putInt(fileContent.size).array()
        payload.addAll(lengthBigEndian.toList())

        // append file
        payload.addAll(fileContent.toList())

        passthrough.getAck(
            PassThroughMessage.Query(
                PassThroughMessageId.FILE_TO_SD,
                payload.toByteArray()
            ), 30_000
        )
    }

    /**
     * Ask the box to process the token
     */
    suspend fun processToken() {
        // Waits up to 10 s for the acknowledgement.
        passthrough.getAck(
            PassThroughMessage.Query(PassThroughMessageId.PROCESS_TOKEN),
            10000
        )
    }

    /**
     * Uses the default 2 s timeout.
     */
    suspend fun stopEcall() {
        passthrough.getAck(PassThroughMessage.Query(PassThroughMessageId.ECALL_STOP))
    }

    /**
     * Reads the buffer in order: an 8-byte start timestamp, then a 4-byte int multiplied by 1000
     * (60 becomes 60000), then exactly ten `GpsLocation` records. Invalid records are dropped, so
     * the list holds zero to ten entries. A short payload fails with `BufferUnderflowException`.
     */
    suspend fun getEcallValues(): EcallLocations {

        val buffer = passthrough.getContent(PassThroughMessage.Query(PassThroughMessageId.ECALL_VALUES))

        Timber.i("ecall values : ${buffer.array().toDisplayString()}")

        val startTs = buffer.long

        return EcallLocations(
            startTs,
            Time(buffer.int * 1000L),
            (0 .. 9).map {
                val location = GpsLocation.fromBuffer(buffer)

                if (location.isValid())
                    location
                else
                    null
            }.filterNotNull())
    }

    /**
     * Read the configured wifi slots
     *
     * @return The configured wifi slots with a non empty ssid
     */
    suspend fun getConfiguredAp(): List<WifiSlot> {

        // The first byte is skipped and the rest is split on NUL. Indexes are assigned before
        // empty names are removed, so "home", "", "office" yields slots 0 and 2.
        val bufferContent = passthrough.getContent(PassThroughMessage.Query(PassThroughMessageId.READ_WIFI_CONFIGURED))
        return String(bufferContent.array().drop(1).toByteArray(), ineBoxCharset).split(Regex("\u0000"))
            .mapIndexed { index, s -> WifiSlot(index, s) }
            .filter { it.ssidName.isNotEmpty() }
    }

    /**
     * Names come back NUL-separated. Blank entries, such as trailing padding, are removed. The
     * scan may take up to 30 s.
     */
    suspend fun scanWifi(): List<String> {
       return passthrough.getContentAsString(
            PassThroughMessage.Query(PassThroughMessageId.SCAN_WIFI_AP),
           30_000
        ).split('\u0000').filterNot { it.isBlank() }
    }

    /**
     * Frame layout is [ssid length][ssid], then 1 for an open network, or 2 followed by [key
     * length][key]. A two-byte ssid with an empty key gives four bytes ending in 1.
     */
    suspend fun testAndSaveWifiAp(ssid: String, key: String) {
        val content = mutableListOf<Byte>()

        content.add(ssid.toByteArray(ineBoxCharset).size.toByte())
        content.addAll(ssid.toByteArray(ineBoxCharset).toList())

        if (key.isEmpty())
            content.add(1)
        else {
            content.add(2)
            content.add(key.toByteArray(ineBoxCharset).size.toByte())
            content.addAll(key.toByteArray(ineBoxCharset).toList())
        }

        passthrough.getAck(PassThroughMessage.Query(PassThroughMessageId.TEST_WIFI_AND_SAVE_CREDENTIALS, content.toByteArray()), 30_000)
    }

    /**
     * Always uses the keyed form, so an empty key is sent as 2 followed by a zero length.
     */
    suspend fun performWifiApConnectionTest(ssid: String, key: String) {
        val content = mutableListOf<Byte>()

        content.add(ssid.toByteArray(ineBoxCharset).size.toByte())
        content.addAll(ssid.toByteArray(ineBoxCharset).toList())

        content.add(2)
        content.add(key.toByteArray(ineBoxCharset).size.toByte())
        content.addAll(key.toByteArray(ineBoxCharset).toList())

        passthrough.getAck(PassThroughMessage.Query(PassThroughMessageId.CONNECT_TO_WIFI, content.toByteArray()), 30_000)
    }

    /**
     * Two separate messages, each acknowledged in turn. If the ssid message fails, the key is
     * never sent.
     */
    suspend fun saveWifiApDeprecated(ssid: String, key: String) {
        val ssidPayload = ssid.toByteArray(ineBoxCharset)
        passthrough.getAck(PassThroughMessage.Query(PassThroughMessageId.WIFI_SSID, ssidPayload))
        val keyPayload = key.toByteArray(ineBoxCharset)
        passthrough.getAck(PassThroughMessage.Query(PassThroughMessageId.WIFI_KEY, keyPayload))
    }

    /**
     * Delete a configured AP
     *
     * @param slotNumber The slot number we want to delete
     */
    suspend fun deleteConfiguredAp(slotNumber: Int) {

        // `slotNumber` is truncated to one byte before it is sent.
        passthrough.getAck(
            PassThroughMessage.Query(
                PassThroughMessageId.REMOVE_WIFI_CONFIGURED,
                ByteBuffer.allocate(1).apply { put(slotNumber.toByte()) }.array()
            )
        )
    }

    /**
     * Sends the mode's single byte and waits for an acknowledgement with the default timeout.
     */
    suspend fun controlHotspotMode(mode: HotspotMode) {

        passthrough.getAck(
            PassThroughMessage.Query(
                PassThroughMessageId.CONTROL_HOTSPOT_MODE,
                byteArrayOf(mode.mode)
            )
        )
    }

    /**
     * Backslashes become slashes and a leading slash is added, so "logs\a.txt" becomes
     * "/logs/a.txt". The name is then sent as [length][name] with a 60 s timeout.
     */
    suspend fun askToDownloadFile(filename: String) {

        var fixedFileName = filename.replace('\\', '/')
        if (!fixedFileName.startsWith("/"))
            fixedFileName = "/$fixedFileName"

        // append length of filename
        val content = mutableListOf(fixedFileName.toByteArray(ineBoxCharset).size.toByte())

        // append filename
        content.addAll(fixedFileName.toByteArray(ineBoxCharset).toList())

        passthrough.getAck(
            PassThroughMessage.Query(
                PassThroughMessageId.DOWNLOAD_FILE_FROM_PHONE,
                content.toByteArray()
            ), 60_000
        )
    }

    /**
     * Waits up to 30 s for the acknowledgement.
     */
    suspend fun processUpdate() {

        passthrough.getAck(
            PassThroughMessage.Query(PassThroughMessageId.PROCESS_UPDATE_FILES),
            30_000
        )
    }

    override fun toString(): String {
        return "IneboxProtocol(gatt=$gatt)"
    }

    /**
     * Decodes the whole backing array and logs the text before returning it.
     */
    private suspend fun Passthrough.getContentAsString(msg: PassThroughMessage.Query, timeoutMs : Long = 2000) : String {
        val buffer = getContent(msg, timeoutMs)


        return String(buffer.array(), ineBoxCharset).also {
            Timber.d("receive: $it")
        }
    }

    /**
     * A timeout from `sendMessage` is rethrown as `MyTimeoutCancellationException` carrying the
     * message id. Only a data reply returns its payload. An error reply throws
     * `PassThroughException`, and any other reply, such as a bare ack, throws
     * `IllegalStateException`.
     */
    private suspend fun Passthrough.getContent(msg: PassThroughMessage.Query, timeoutMs : Long = 2000): ByteBuffer {
        val message = try {
            sendMessage(msg, timeoutMs, canUseLargerMessagePT)
        } catch (e: TimeoutCancellationException) {
            throw MyTimeoutCancellationException("error on msg ${msg.id}")
        }

        return when (message) {
            is PassThroughMessage.SpecificData -> message.payload
            is PassThroughMessage.ErrorMessage -> throw PassThroughException(message)
            else -> error("wrong response type $message")
        }
    }

    /**
     * Mirror of `getContent`. Here only an acknowledgement is accepted, so a data reply also
     * throws `IllegalStateException`.
     */
    private suspend fun Passthrough.getAck(msg: PassThroughMessage.Query, timeoutMs : Long = 2000) {

        val message = try {
            sendMessage(msg, timeoutMs, canUseLargerMessagePT)
        } catch (e: TimeoutCancellationException) {
            throw MyTimeoutCancellationException("error on msg ${msg.id}")
        }

        when (message) {
            is PassThroughMessage.Ack -> Timber.v("ack received for $msg")
            is PassThroughMessage.ErrorMessage -> throw PassThroughException(message)
            else -> error("wrong response type $message")
        }
    }
}
