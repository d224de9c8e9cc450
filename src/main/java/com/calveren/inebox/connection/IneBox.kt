/*
 * Wraps one Bluetooth In&box connection. It mirrors the protocol's GATT state into state and sends
 * every command through request, which moves the command onto coroutineContext, lists it in
 * pendingRequestChannel while it runs and hands it to the retry helper. Device reads are cached as
 * Deferreds that start lazily in scope. Many commands first await stmAppVersion, choose the
 * protocol call that matches the firmware, and push the result into a private MutableStateFlow
 * that is exposed read-only. disconnect cancels scope, which ends the state collector, every lazy
 * read and every stateIn flow.
 */
package com.calveren.inebox.connection

import android.bluetooth.BluetoothDevice
import android.content.Context
import com.calveren.common.connection.internal.HotspotMode
import com.calveren.common.domain.inebox.EcallLocations
import com.calveren.common.model.AlgorithmMode
import com.calveren.common.model.BatteryValue
import com.calveren.common.model.Firmware
import com.calveren.common.model.Time
import com.calveren.common.model.Version
import com.calveren.common.model.WifiSlot
import com.calveren.common.model.WifiSyncResult
import com.calveren.common.utils.launchCatching
import com.calveren.common.utils.retry
import com.calveren.common.connection.internal.GattConnectionState
import com.calveren.inebox.connection.internal.IneboxProtocol
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.async
import kotlinx.coroutines.cancel
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.mapLatest
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.retryWhen
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.sync.Mutex
import timber.log.Timber

/**
 * authenticate tries this pin first when the given pin fails, unless the given pin was already
 * this one.
 */
internal const val DEFAULT_PIN = "0000"
/**
 * authenticate tries this pin last, and a match also yields AuthenticateResult.DEFAULT_PIN.
 */
internal const val V6_FIX_PIN = "````"

/**
 * Firmware threshold for the algorithm commands: at or above it they use the new protocol calls,
 * so 5.4.2 takes the new path and 5.4.1 the old one.
 */
internal val NEW_MODES = Version.fromString("5.4.2")

/**
 * Ble connection to an In&box device.
 *
 * @param device GATT device service
 * @param protocol interact with InBox payload
 * @param coroutineContext each request is run in this context
 * @param scope scope of the connection, cancelled on [disconnect]
 */
class IneBox(
    val device: BluetoothDevice,
    val protocol: IneboxProtocol,
    val coroutineContext: CoroutineContext,
    val scope: CoroutineScope
) {

    /** Emits the current state of Box. */
    internal val mState = MutableStateFlow<IneboxConnectionState>(IneboxConnectionState.Disconnected)

    // Holds the last sync outcome, paired with whether progress had reached its total.
    // WifiSyncResultUpdate sets it and puts it back to null shortly after, so null means no fresh
    // result.
    internal val _wifiSyncResult = MutableStateFlow<Pair<WifiSyncResult, Boolean>?>(null)

    init {
        Timber.i("create inebox for device $device")

        // The callback is installed in init, so the protocol already has it before the first
        // request is made.
        protocol.canUseLargerMessagePT = IneBoxCanUseLargerMessagePtRef(this)::invoke

        // collectLatest cancels the handler for an older GATT state as soon as a newer state
        // arrives, so only the latest transition is handled to completion. The collector lives in
        // scope, and disconnect cancels it.
        scope.launchCatching {
            protocol.connectionState.collectLatest { onConnectionStateChanged(this@IneBox, it) }
        }
    }

    val state: StateFlow<IneboxConnectionState> = mState

    // WifiSyncInProgressLoop sets this when a sync starts and clears it when the sync ends, and it
    // only reads or writes it while holding ineboxUpdateStateMutex.
    internal var ineboxUpdateState = false
    internal val ineboxUpdateStateMutex = Mutex()

    val wifiSyncResult: StateFlow<Pair<WifiSyncResult, Boolean>?> = _wifiSyncResult

    // Holds the names of running requests, which IneBoxRequest adds and removes. The same name can
    // appear more than once when requests overlap or nest.
    internal val pendingRequestChannel = MutableStateFlow(listOf<String>())

    // mapLatest drops the computation for an older list as soon as a newer list is emitted.
    val pendingRequestFlow = pendingRequestChannel.asStateFlow().mapLatest { tags ->
        pendingRequestCount(tags)
    }

    // Each lazyPromise starts as an async job in scope on first access. Later accesses return the
    // same Deferred, so concurrent awaiters share one read.
    val longId by lazyPromise("readLongId") { protocol.readLongId() }
    val hardwareVersion by lazyPromise("hardwareVersion") { protocol.readHardwareVersion() }
    val stmBootloader by lazyPromise("readStmFirmware") { protocol.readStmBootLoader() }
    val stmApp by lazyPromise("readstmAppFirmware") { protocol.readStmVersion() }
    // Awaiting this also starts the stmApp read. The firmware-gated commands below all await this
    // value.
    val stmAppVersion by lazyPromise("readstmAppVersion") { Firmware.parseFromString(stmApp.await()) }
    val nrfBootloader by lazyPromise("readnrfBootloaderFirmware") { protocol.readNRFBootLoader() }
    val nrfApp by lazyPromise("readnrfAppFirmware"){ protocol.readNRFAppVersion() }
    val nrfAppVersion by lazyPromise("readNrfAppVersion") { Firmware.parseFromString(nrfApp.await()) }
    val wifiVersion by lazyPromise("readWifiVersion") { protocol.readWifiVersion() }
    val gpsVersion by lazyPromise("readGPSVersion") { protocol.readGPSVersion() }
    val macAddress by lazyPromise("readMacAddress") { protocol.readMacAddress() }

    private val availableModesChannel = MutableStateFlow(listOf<AlgorithmMode>())
    val availableModes: StateFlow<List<AlgorithmMode>> = availableModesChannel

    private val currentModeChannel = MutableStateFlow<AlgorithmMode?>(null)
    val currentMode: StateFlow<AlgorithmMode?> = currentModeChannel

    private val configuredApChannel = MutableStateFlow(listOf<WifiSlot>())
    val configuredAp: StateFlow<List<WifiSlot>> = configuredApChannel

    private val sdCardFillLevelChannel = MutableStateFlow(0)
    val sdCardFillLevel: StateFlow<Int> = sdCardFillLevelChannel

    // stateIn(scope) without a start policy suspends until the first value arrives, so this
    // Deferred completes only after the box has reported a state. The flow then stays collected in
    // scope until scope is cancelled.
    val inflatorState: Deferred<Flow<Boolean>> by lazyPromise(name = "inflator") {
        protocol.readInflatorState()
            .retryWhen { cause, attempt -> retryInflatorState(cause, attempt) }
            .stateIn(scope)
    }

    val batteryLevel: Deferred<Flow<BatteryValue>> by lazyPromise(name = "battery") {
        protocol.readBatteryLevel()
            .retryWhen { cause, attempt -> retryBatteryLevel(cause, attempt) }
            .stateIn(scope)
    }

    val wifiSyncPercent by lazyPromise<Flow<Pair<Int, Int>>>(name = "wifiSyncPercent") {
        // For firmware below version650 the box is never read and a constant flow of (0, 0) is
        // returned. Otherwise WifiSyncPercentDelay answers true after 500 ms, so every error
        // restarts the read.
        if (stmAppVersion.await().mVersion < Version.version650()) flowOf(0 to 0)
        else protocol.readWifiSyncPercent()
                .retryWhen { cause, attempt -> retryWifiSyncPercent(cause, attempt) }
                .stateIn(scope)
    }

    val wifiSyncInProgress by lazyPromise<Flow<Boolean>>(name = "wifiSyncInProgress") {
        // distinctUntilChanged passes only changes to WifiSyncInProgressLoop, so true, true, false
        // reaches it as true, false. Because stateIn keeps the upstream collected in scope, onEach
        // runs even when nothing collects this flow.
        if (stmAppVersion.await().mVersion < Version.version650()) flowOf(false)
        else protocol.readWifiSyncInProgress()
                .retryWhen { cause, attempt -> retryWifiSyncInProgress(cause, attempt) }
                .distinctUntilChanged()
                .onEach { wifiSyncInProgressChanged(it) }
                .stateIn(scope)
    }

    val ecallMode: Deferred<Flow<Boolean>> by lazyPromise(name = "ecall") {
        protocol.readEcallMode()
                .retryWhen { cause, attempt -> retryEcallMode(cause, attempt) }
                .stateIn(scope)
    }

    /**
     * Connect to the In&box, unless it is already connected.
     */
    suspend fun connect(context: Context, retry: Int = 4, timeout: Long = 15_000): Unit = withContext(coroutineContext) {
        // Only Connected returns early. Every other state, Authenticated included, goes through
        // the connect attempts.
        if (state.value == IneboxConnectionState.Connected) {
            return@withContext
        }

        Timber.i("connecting to device $device")

        // Every attempt goes to IneBoxConnectAction with the same timeout, and the count is passed
        // to the shared retry helper.
        retry(retry) { connectAttempt(context, timeout)
        }
    }

    // Returns OK only when the given pin works. Each try goes through realAuthenticate, which
    // moves state to Authenticated when a pin is accepted.
    suspend fun authenticate(pinCode: String): AuthenticateResult {
        if (realAuthenticate(pinCode)) return AuthenticateResult.OK

        Timber.w(Exception("Wrong pin code, retry with empty"))

        // Order is the given pin, then DEFAULT_PIN unless that was the pin just tried, then
        // V6_FIX_PIN. AuthenticateResult.DEFAULT_PIN means the box accepted a default pin instead
        // of the given one.
        return when {
            // fall back to the default pin
            pinCode != DEFAULT_PIN && realAuthenticate(DEFAULT_PIN) -> AuthenticateResult.DEFAULT_PIN
            // last attempt with the alternate default pin
            realAuthenticate(V6_FIX_PIN) -> AuthenticateResult.DEFAULT_PIN
            else -> {
                // Reached only after every fallback pin has been rejected, and state is not
                // changed here.
                Timber.w(Exception("default pin code not accepted, fail to authenticate"))
                AuthenticateResult.FAILED
            }
        }
    }

    // Emits Authenticated only when the check returns true; false leaves mState as it was. The pin
    // check runs as its own named request inside this one.
    private suspend fun realAuthenticate(pin: String): Boolean = request("authenticate") {
        val success = request("authenticate") { pinAuthenticationResult(pin) }
        if (success) mState.emit(IneboxConnectionState.Authenticated)
        success
    }

    // Allows larger messages for hardware 5 or newer, or for hardware 3 or 4 with nrf app firmware
    // 1.0.0 or newer. For example, hardware 4 with nrf 0.9.0 gives false, and hardware 2 always
    // gives false. Both values are lazy promises, so the first call may wait on two device reads.
    internal suspend fun canUseLargerMessagePT(): Boolean {
        val hardware = hardwareVersion.await()
        val version = nrfAppVersion.await()

        return when {
            hardware >= 5 -> true

            hardware in 3..4 && version.mVersion >= Version.fromString("1.0.0") -> true

            else -> false
        }
    }

    // Runs with retry count 0. It sends the clock only when stm app firmware is strictly above
    // 5.1.4; at 5.1.4 or below it finishes without contacting the box.
    suspend fun setTime(): Unit = request("setTime", 0) {
        val version = stmAppVersion.await().mVersion
        if (version > Version.fromString("5.1.4")) {
            Timber.i("Set In&box internal time")
            protocol.setTime(Time.now())
        }
    }

    // configuredAp is updated only after the read succeeds, so a failure leaves the previous list
    // in place.
    suspend fun readConfiguredAp(): List<WifiSlot> = request("readAP") {
        protocol.getConfiguredAp()
    }.also {
        configuredApChannel.emit(it)
    }

    suspend fun readAvailableAlgorithms(): List<AlgorithmMode> = request("readAlgorithms") {
        // Uses the new command set at or above NEW_MODES and the old one below it.
        if (stmAppVersion.await().mVersion >= NEW_MODES) {
            protocol.readNewAvailableAlgorithm()
        } else {
            protocol.readAvailableAlgorithm()
        }
    }.also {
        Timber.i("readAvailableAlgorithms done -> $it")
        availableModesChannel.emit(it)
    }

    suspend fun readCurrentAlgorithm(): AlgorithmMode = request("readCurrentMode") {
        if (stmAppVersion.await().mVersion >= NEW_MODES) {
            protocol.readNewCurrentAlgorithm()
        } else {
            protocol.readCurrentAlgorithm()
        }
    }.also {
        Timber.i("readCurrentAlgorithm done -> $it")
        currentModeChannel.emit(it)
    }

    // Copies the token file to the SD card, then asks the box to process it, both inside one
    // request.
    suspend fun transferActivationToken(fileContent: ByteArray) {
        request("transferActivationToken") {
            protocol.sendFileToSD("TOKEN.IMU", fileContent)
            protocol.processToken()
        }

        // Waits one second after processing, then refreshes availableModes first and currentMode
        // second, each as its own request.
        delay(1_000)

        readAvailableAlgorithms()

        readCurrentAlgorithm()
    }

    suspend fun changeMode(mode: AlgorithmMode) {
        // currentMode receives the mode the protocol returns, not the one that was requested.
        val newCurrentMode = request("changeMode") {
            if (stmAppVersion.await().mVersion >= NEW_MODES) {
                protocol.changeNewAlgorithm(mode)
            } else {
                protocol.changeAlgorithm(mode)
            }
        }

        Timber.i("new mode is $newCurrentMode")
        currentModeChannel.emit(newCurrentMode)
    }

    suspend fun changeWifiSync(enable: Boolean): Unit = request("changeWifiSync") {
        protocol.changeWifiSync(enable)
    }

    suspend fun remoteOff(): Unit = request("remoteOff") {
        protocol.remoteOff()
    }

    suspend fun changePinCode(pinCode: String): Unit = request("changePinCode") {
        protocol.changePin(pinCode)
    }

    suspend fun stopEcall() {
        request("stopEcall") { protocol.stopEcall() }
    }

    suspend fun getECallValues(): EcallLocations = request("getECallValues") { protocol.getEcallValues() }

    suspend fun deleteConfiguredWifiAp(wifi: WifiSlot) {
        request("deleteConfiguredWifiAp") { protocol.deleteConfiguredAp(wifi.slotNumber) }
        // Re-reads the slots so configuredAp reflects the deletion. This only runs if the delete
        // did not throw.
        readConfiguredAp() // RefreshModel
    }

    suspend fun scanForWifiAp() = request("scanForWifiAp") { protocol.scanWifi() }

    // Runs with retry count 0. Firmware above 5.1.1 tests and saves in one command; 5.1.1 and
    // older test first and save only if the test did not throw.
    suspend fun testAndConfigureAp(ssid: String, key: String): Unit = request("testAndConfigureAp", 0) {
        if (stmAppVersion.await().mVersion > Version.fromString("5.1.1")) {
            protocol.testAndSaveWifiAp(ssid, key)
        } else {
            protocol.performWifiApConnectionTest(ssid, key)
            protocol.saveWifiApDeprecated(ssid, key)
        }

        // The list is read inside the same request, so a failed test or save leaves configuredAp
        // unchanged.
        configuredApChannel.emit(protocol.getConfiguredAp())
    }

    suspend fun controlHotspotMode(enabled: Boolean) {
        request("controlHotspotMode") {
            protocol.controlHotspotMode(if (enabled) HotspotMode.OPEN else HotspotMode.OFF)
        }
    }

    suspend fun askToDownloadFile(filename: String) {
        request("askToDownloadFile") {
            protocol.askToDownloadFile(filename)
        }
    }

    suspend fun processUpdateFilesRequest() {
        request("processUpdateFilesRequest") {
            protocol.processUpdate()
        }
    }

    /**
     * Runs [block] as the request [name] in [coroutineContext].
     * @param block the block of code to launch
     */
    internal suspend fun <R> request(
        name: String,
        retry: Int = 3,
        block: suspend () -> R
    ): R {
        // Because of this switch, callers on any dispatcher, and nested requests, all run their
        // protocol calls in the same context.
        return withContext(coroutineContext) {
            requestOnContext(name, retry, block)
        }
    }

    suspend fun trigger(): Unit = withContext(coroutineContext) {
        // Runs with retry count 0, unlike the default of 3.
        request("trigger", 0) {
            triggerRequest()
        }
    }

    suspend fun readSdCardFillLevel() = request("readSdCardFillState") {
        // Firmware 6.2.0 or older reports 0 without reading the device. For example, 6.2.0 gives 0
        // and 6.2.1 asks the box.
        if (stmAppVersion.await().mVersion <= Version.fromString("6.2.0")) {
            0
        } else {
            protocol.readSdCardFillState()
        }
    }.also {
        // tryEmit on a MutableStateFlow always succeeds, so the value is always published.
        sdCardFillLevelChannel.tryEmit(it)
    }

    /**
     * Disconnects the protocol, then cancels [scope].
     */
    suspend fun disconnect() {
        Timber.i("disconnecting inebox $protocol")

        // The protocol is disconnected while scope is still active, so the state collector is
        // still running during the disconnect.
        protocol.disconnect()

        // Ends the state collector, pending lazy reads and every stateIn flow. A lazy property
        // first accessed after this gets a Deferred that is already cancelled.
        scope.cancel(message = "Disconnected")

        Timber.v("disconnecting done")
    }

    override fun toString(): String {
        return "IneBox(device=$device)"
    }

    // Declared after currentMode and availableModes because property initializers run in order;
    // placed above them, it would read them before they are set. It recomputes whenever either
    // flow changes.
    val isBlocking = combine(currentMode, availableModes) { m, a ->
        blockingStateOf(m, a)
    }

    // lazy is synchronized by default, so even concurrent first accesses create only one async
    // job. That job starts at once in scope, and its result or exception is kept for every await.
    private fun <T> lazyPromise(
        name: String,
        retry: Int = 3,
        block: suspend () -> T
    ): Lazy<Deferred<T>> = lazy {
        scope.async { lazyPromiseBody(name, retry, block) }
    }

    // Builds a new handler object for each state, passing it scope and this instance.
    private suspend fun onConnectionStateChanged(ineBox: IneBox, state: GattConnectionState) =
        IneBoxStateChangeHandler(scope, ineBox).invoke(state)

    private suspend fun pendingRequestCount(tags: List<String>) = IneBoxPendingRequestCount().invoke(tags)

    private suspend fun FlowCollector<Boolean>.retryInflatorState(cause: Throwable, attempt: Long) =
        IneBoxInflatorStateRetry().invoke(this, cause, attempt)

    private suspend fun FlowCollector<BatteryValue>.retryBatteryLevel(cause: Throwable, attempt: Long) =
        IneBoxBatteryLevelRetry().invoke(this, cause, attempt)

    private suspend fun retryWifiSyncPercent(cause: Throwable, attempt: Long) = WifiSyncPercentDelay().invoke()

    private suspend fun retryWifiSyncInProgress(cause: Throwable, attempt: Long) = WifiSyncInProgressDelay().invoke()

    private suspend fun FlowCollector<Boolean>.retryEcallMode(cause: Throwable, attempt: Long) =
        IneBoxEcallModeRetry().invoke(this, cause, attempt)

    private suspend fun wifiSyncInProgressChanged(inProgress: Boolean) = WifiSyncInProgressLoop(this).invoke(inProgress)

    private suspend fun connectAttempt(context: Context, timeout: Long) = IneBoxConnectAction(this, context, timeout).invoke()

    private suspend fun pinAuthenticationResult(pin: String) = IneBoxRealAuthenticate(this, pin).invoke()

    // IneBoxRequest returns Any?, and the cast back to R is unchecked, so a type mismatch only
    // shows up where the caller uses the value.
    @Suppress("UNCHECKED_CAST")
    private suspend fun <R> requestOnContext(name: String, retry: Int, block: suspend () -> R): R =
        IneBoxRequest(name, this, retry, block).invoke() as R

    private suspend fun triggerRequest() = IneBoxTrigger(this).invoke()

    private suspend fun blockingStateOf(currentMode: AlgorithmMode?, modes: List<AlgorithmMode>) =
        IneBoxIsBlockingCheck().invoke(currentMode, modes)

    @Suppress("UNCHECKED_CAST")
    private suspend fun <T> lazyPromiseBody(name: String, retry: Int, block: suspend () -> T): T =
        IneBoxLazyPromiseRequest(this, name, retry, block).invoke(scope) as T
}
