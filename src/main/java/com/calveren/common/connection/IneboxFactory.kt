/*
 * Discovers nearby or paired boxes over Bluetooth and wraps each one in an IneboxBuilder that can
 * check whether it is the wanted master box before handing out the IneBox. Devices are only
 * accepted when their name is one of a fixed list. Scan results that carry manufacturer data
 * become AdvertisingIneboxBuilder, which matches ids from the advertisement without connecting.
 * Bonded devices, and scan results without that data, become ConnectIneboxBuilder, which must
 * connect and read the long id. Both kinds build their box lazily through createBox, so one
 * builder always returns the same IneBox.
 */
package com.calveren.common.connection

import android.bluetooth.BluetoothDevice
import android.bluetooth.BluetoothManager
import android.bluetooth.le.ScanCallback
import android.bluetooth.le.ScanFilter
import android.bluetooth.le.ScanResult
import android.bluetooth.le.ScanSettings
import android.content.Context
import com.calveren.common.connection.internal.Gatt
import com.calveren.common.connection.internal.GattImpl
import com.calveren.common.utils.timberExceptionHandler
import com.calveren.common.utils.toHexString
import com.calveren.inebox.connection.IneBox
import com.calveren.inebox.connection.internal.BroadcomServiceDefinition
import com.calveren.inebox.connection.internal.IneboxProtocol
import com.calveren.inebox.connection.internal.NordicServiceDefinition
import com.calveren.inebox.connection.internal.ServiceDefinition
import java.nio.ByteBuffer
import java.util.Locale
import java.util.concurrent.CancellationException
import java.util.concurrent.Executors
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.asCoroutineDispatcher
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.channels.SendChannel
import kotlinx.coroutines.delay
import kotlinx.coroutines.withTimeout
import timber.log.Timber

class IneboxFactory(private val context: Context) {

  /**
   * Names are matched exactly, both in the scan filters and in getBonded.
   */
  private val devicesNames = listOf("Inbox_dev_V1", "In&box", "In_Et_Motion")

  private val btAdapter by lazy {
    val bluetoothManager = context.getSystemService(Context.BLUETOOTH_SERVICE) as BluetoothManager
    bluetoothManager.adapter!!
  }

  fun createFromDevice(device: BluetoothDevice): IneboxBuilder = ConnectIneboxBuilder(context, this, device)


  /**
   * Each box gets its own SupervisorJob and single-thread executor. Its coroutines therefore run
   * one at a time on a dedicated thread, and a failing child does not cancel the others.
   */
  private fun createBox(device: BluetoothDevice): IneBox {
    val job = SupervisorJob()
    val executor = Executors.newSingleThreadExecutor()
    val ctx = job + executor.asCoroutineDispatcher() + timberExceptionHandler
    val scope = CoroutineScope(ctx)
    val gatt: Gatt = GattImpl(device, scope)

    // Broadcom-based boxes are recognised by their address prefix
    val definition: ServiceDefinition = when {
      device.address.startsWith("20:73:7A") -> BroadcomServiceDefinition
      else -> NordicServiceDefinition
    }

    val protocol = IneboxProtocol(
      gatt,
      scope,
      definition
    )
    return IneBox(device, protocol, ctx, scope)
  }


  /**
   * Polls every 500 ms, so there are at most 60 checks within the 30 s limit. The first check
   * comes only after one delay. If the adapter is still off, withTimeout throws a
   * TimeoutCancellationException to the caller.
   */
  suspend fun enableBluetooth() {
    btAdapter.enable()
    withTimeout(30000L) {
      do {
        delay(500)
      } while (!btAdapter.isEnabled)
    }
  }

  /**
   * Bonded devices carry no advertisement, so they always get the connecting builder.
   */
  fun getBonded(): List<IneboxBuilder> =
    btAdapter
      .bondedDevices.filter { devicesNames.contains(it.name) }
      .map { createFromDevice(it) }


  fun scanBoxes(): Channel<IneboxBuilder> {

    val settings = ScanSettings.Builder().setScanMode(ScanSettings.SCAN_MODE_LOW_LATENCY)
      .setReportDelay(0).build()

    // One filter per name; a device that passes any one of them is reported.
    val filters = devicesNames.map {
      ScanFilter.Builder().setDeviceName(it).build()
    }

    val resultChannel = Channel<IneboxBuilder>(
      Channel.BUFFERED,
      BufferOverflow.SUSPEND
    ) {
      Timber.w("buffer is full, unable to deliver $it")
    }


    val callback = ScannerCallback(resultChannel)
    // The hook is registered before the scan starts, so closing the channel stops the scan. This
    // covers a close by the consumer and the close from onScanFailed.
    resultChannel.invokeOnClose { btAdapter.bluetoothLeScanner?.stopScan(callback) }
    btAdapter.bluetoothLeScanner.startScan(filters, settings, callback)
    return resultChannel
  }

  private fun toScanFailMsg(errorCode: Int) =
    when (errorCode) {
      ScanCallback.SCAN_FAILED_ALREADY_STARTED -> "SCAN_FAILED_ALREADY_STARTED"
      ScanCallback.SCAN_FAILED_APPLICATION_REGISTRATION_FAILED -> "SCAN_FAILED_APPLICATION_REGISTRATION_FAILED"
      ScanCallback.SCAN_FAILED_INTERNAL_ERROR -> "SCAN_FAILED_INTERNAL_ERROR"
      ScanCallback.SCAN_FAILED_FEATURE_UNSUPPORTED -> "SCAN_FAILED_FEATURE_UNSUPPORTED"
      ScanCallback.SCAN_FAILED_OUT_OF_HARDWARE_RESOURCES -> "SCAN_FAILED_OUT_OF_HARDWARE_RESOURCES"
      ScanCallback.SCAN_FAILED_SCANNING_TOO_FREQUENTLY -> "SCAN_FAILED_SCANNING_TOO_FREQUENTLY"
      else -> "Unknown $errorCode"
    }


  private inner class ScannerCallback(
    val resultChannel: SendChannel<IneboxBuilder>
  ) : ScanCallback() {

    // every advertisement is offered, so that the receiver knows the box is still in range
    private fun offerResult(result: ScanResult) = runCatching {
      Timber.v("offering ${result.scanRecord}")
      val advertisingData = result.scanRecord?.manufacturerSpecificData
        ?.takeIf { it.size() > 0 }?.valueAt(0)

      val inebox = if (advertisingData != null) {
        AdvertisingIneboxBuilder(this@IneboxFactory, result.device, ByteBuffer.wrap(advertisingData))
      } else {
        createFromDevice(result.device)
      }
      // trySend never suspends the Bluetooth callback. If it fails, for instance when the buffer
      // is full or the channel is closed, this result is simply not delivered.
      val offerResult = resultChannel.trySend(inebox)
      if (offerResult.isSuccess) {
        Timber.i("device sent")
      }
    }.onFailure { if (it !is CancellationException) Timber.w(it) }


    override fun onScanResult(callbackType: Int, result: ScanResult) {
      super.onScanResult(callbackType, result)
      Timber.v("scan result $result")
      offerResult(result)
    }

    override fun onBatchScanResults(results: MutableList<ScanResult>) {
      super.onBatchScanResults(results)
      Timber.v("batchscan result $results")
      results.forEach {
        offerResult(it)
      }
    }

    override fun onScanFailed(errorCode: Int) {
      super.onScanFailed(errorCode)
      Timber.d("scan error code:$errorCode")
      // The receiver sees the ScanFailException when it reads from the channel.
      resultChannel.close(ScanFailException(toScanFailMsg(errorCode)))
    }

  }

  private class ScanFailException(msg: String) : Exception(msg)


  private class AdvertisingIneboxBuilder(
    private val scanner: IneboxFactory,
    override val device: BluetoothDevice,
    val advertisingData: ByteBuffer?
  ) : IneboxBuilder {


    override suspend fun matchMaster(longId: String, shortId: String): Boolean {
      Timber.d("check master matching $longId $shortId")
      return matchLongId(longId) || matchShortId(shortId)
    }

    /**
     * Reads the first four bytes as a big-endian int. For example, 00 00 01 02 gives 258, which
     * matches the shortId "258". A non-numeric shortId or fewer than four bytes throws inside
     * runCatching and yields false.
     */
    fun matchShortId(shortId: String): Boolean = runCatching {
      advertisingData?.let {
        it.rewind()
        val testShortId = it.int.toLong()
        Timber.d("test shortid $testShortId")
        return@matchShortId shortId.toLong() == testShortId
      }
      return@runCatching false
    }.onFailure { Timber.d(it) }.getOrDefault(false)

    fun matchLongId(serial: String) = runCatching {
      if (advertisingData == null) return@runCatching false
      advertisingData.rewind()
      // array() returns the whole backing array whatever the position, so the rewind does not
      // change it.
      val masterLongId = advertisingData.array().toHexString().lowercase(Locale.ROOT)
      val testLongId = serial.lowercase(Locale.ROOT).replace(":", "").replace(" ", "")
      Timber.d("test longid $masterLongId")
      if (masterLongId.isEmpty() || testLongId.isEmpty()) return@runCatching false
      // The serial has its colons and spaces removed. It matches when it contains the advertised
      // string anywhere, so with "ab12" advertised, "00:AB:12" matches.
      testLongId.contains(masterLongId)
    }.onFailure { Timber.d(it) }.getOrDefault(false)

    private val inebox by lazy { scanner.createBox(device) }

    override suspend fun getBox(): IneBox = inebox

    override fun toString(): String = "AdvertisingIneboxBuilder(${device.address})"
  }

  private class ConnectIneboxBuilder(
    private val context: Context,
    private val factory: IneboxFactory,
    override val device: BluetoothDevice
  ) : IneboxBuilder {

    private val inebox by lazy { factory.createBox(device) }


    /**
     * Any failure to connect or to read the id returns false instead of throwing. The connection
     * is kept only when the box turns out to be the master. On failure it is closed, so
     * non-matching boxes are not left connected.
     */
    override suspend fun matchMaster(longId: String, shortId: String): Boolean {
      val connect = runCatching {
        inebox.connect(context, 0, 5000)
        val isMaster = runCatching { inebox.longId.await().equals(longId, ignoreCase = true) }
          .onFailure { Timber.w(it) }.getOrDefault(false)
        if (!isMaster) inebox.disconnect()
        isMaster
      }.onFailure { Timber.w(it) }.getOrDefault(false)
      return connect
    }

    override suspend fun getBox(): IneBox = inebox

    override fun toString(): String = "ConnectIneboxBuilder(${device.address})"
  }

}
