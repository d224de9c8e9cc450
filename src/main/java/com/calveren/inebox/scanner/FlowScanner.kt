/*
 * Finds boxes over Bluetooth LE and hands each one out at most once through a channel.
 * checkBeforeScan reports the first unmet precondition, and scanBoxes returns that result if there
 * is one. Otherwise scanBoxes starts a name-filtered scan whose callback pushes results into the
 * channel wrapped in ScanResultFlow. Closing that channel, whether by the consumer or by a scan
 * failure, stops the scan.
 */
package com.calveren.inebox.scanner

import android.Manifest
import android.Manifest.permission.ACCESS_FINE_LOCATION
import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothDevice
import android.bluetooth.BluetoothManager
import android.bluetooth.le.ScanCallback
import android.bluetooth.le.ScanFilter
import android.bluetooth.le.ScanSettings
import android.content.Context
import android.location.LocationManager
import android.os.Build
import com.calveren.common.utils.checkPermissions
import timber.log.Timber
import java.nio.ByteBuffer
import java.util.concurrent.CancellationException
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.channels.SendChannel
import kotlinx.coroutines.delay
import kotlinx.coroutines.withTimeout

class FlowScanner(
    private val context: Context
) {

    private val devicesNames = listOf("Inbox_dev_V1", "In&box", "In_Et_Motion")

    private val mBtAdapter: BluetoothAdapter by lazy {
        val bluetoothManager = context.getSystemService(Context.BLUETOOTH_SERVICE) as BluetoothManager
        // Resolved on first use, and shared by every method; the !! throws there if the manager
        // reports no adapter.
        bluetoothManager.adapter!!
    }


    /**
     * Asks the adapter to turn on, then polls every 500 ms. The loop waits before its first check,
     * so even an already enabled adapter costs 500 ms. After 30 s, about 60 polls, withTimeout
     * throws TimeoutCancellationException.
     */
    suspend fun enableBluetooth() {
        mBtAdapter.enable()
        withTimeout(30000) {
            do {
                delay(500)
            } while (!mBtAdapter.isEnabled)
        }
    }

    /**
     * Keeps paired devices whose name equals one of devicesNames exactly; a device with a null
     * name is dropped.
     */
    fun getBondedBoxes(): List<BluetoothDevice> {
        return mBtAdapter.bondedDevices.toList().filter {
            devicesNames.contains(it.name)


        }
    }

    /**
     * Returns the first unmet precondition, checked in the order permissions, location provider,
     * Bluetooth state, or null when scanning may start. From API 31 (S), BLUETOOTH_SCAN is
     * required as well as fine location.
     */
    fun checkBeforeScan(): ScanResult? {
        val neededPermission =
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S)
                arrayOf(Manifest.permission.BLUETOOTH_SCAN, ACCESS_FINE_LOCATION) else arrayOf(
                ACCESS_FINE_LOCATION
            )

        if (!context.checkPermissions(*neededPermission)) {
            Timber.i("no location permission")
            return ScanResult.NeedLocationPermission(neededPermission)
        }
        val locationManager = context.getSystemService(Context.LOCATION_SERVICE) as LocationManager
        // A provider query that throws counts as disabled rather than aborting the check; either
        // provider being on is enough.
        val gpsEnabled = try {
            locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)
        } catch (ex: Exception) {
            Timber.w(ex)
            false
        }
        val networkEnabled = try {
            locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)
        } catch (ex: Exception) {
            Timber.w(ex)
            false
        }

        if (!(gpsEnabled || networkEnabled)) {
            Timber.i("no gps or network provider")
            return ScanResult.NeedLocationServiceActivated()
        }
        if (!mBtAdapter.isEnabled) {
            Timber.i("bluetooth disabled")
            return ScanResult.BluetoothDisabled()
        }
        return null
    }

    fun scanBoxes(): ScanResult {
        checkBeforeScan()?.let {
            return it
        }

        val scanSettings = ScanSettings.Builder().setScanMode(ScanSettings.SCAN_MODE_LOW_LATENCY)
            .setReportDelay(0).build()
        val scanFilter = devicesNames.map {
            ScanFilter.Builder().setDeviceName(it).build()
        }
        // The callback uses trySend, which fails instead of suspending once the buffered capacity
        // is full. The address is then not recorded, so a later advertisement from that device can
        // still be delivered.
        val channel = Channel<IneboxBleScanResult>(Channel.BUFFERED, BufferOverflow.SUSPEND){
            Timber.w("buffer is full, unable to deliver $it")
        }
        val scanCallback=  ScannerCallback(channel)
        // Registered before the scan starts, so any close stops the scan with the same callback
        // object. This covers both a consumer cancel and onScanFailed closing with a cause.
        channel.invokeOnClose {
            mBtAdapter.bluetoothLeScanner?.stopScan(scanCallback)
        }

        mBtAdapter.bluetoothLeScanner.startScan(scanFilter, scanSettings, scanCallback)
        return ScanResult.ScanResultFlow(
            channel
        )
    }

    private class ScannerCallback(val resultChannel: SendChannel<IneboxBleScanResult>) :
        ScanCallback() {
        /**
         * Addresses already delivered; only successful sends are recorded, so repeated
         * advertisements from one device reach the channel once.
         */
        private val sentAddresses = mutableSetOf<String>()

        private fun offerResult(result: android.bluetooth.le.ScanResult) {
            try {
                if (!sentAddresses.contains(result.device.address)) {
                    Timber.v("offering ${result.scanRecord}")
                    // Bytes of the first manufacturer-specific data entry, or null when there is
                    // no scan record or no such entry.
                    val boxId =
                        result.scanRecord?.manufacturerSpecificData?.takeIf { it.size() > 0 }?.valueAt(0)
                            ?.let { ByteBuffer.wrap(it) }
                    val toSend = IneboxBleScanResult(
                        result.device,
                        boxId
                    )
                    if (resultChannel.trySend(
                            toSend
                        ).isSuccess
                    ) {
                        Timber.i("device sent")
                        sentAddresses.add(result.device.address)
                    }
                }
            } catch (exception: Throwable) {
                // Cancellation is ignored silently; any other error is logged and that result is
                // dropped.
                when (exception) {
                    is CancellationException -> {}
                    else -> Timber.w(exception)
                }
            }
        }

        override fun onScanResult(callbackType: Int, result: android.bluetooth.le.ScanResult) {
            super.onScanResult(callbackType, result)
            Timber.v("scan result $result")
            offerResult(result)
        }

        override fun onBatchScanResults(results: MutableList<android.bluetooth.le.ScanResult>) {
            super.onBatchScanResults(results)
            Timber.v("batchscan result $results")
            results.forEach {
                offerResult(it)
            }
        }

        override fun onScanFailed(errorCode: Int) {
            super.onScanFailed(errorCode)
            Timber.d("scan error code:$errorCode")
            // Closing with ScanFailException ends the consumer's stream with that error and fires
            // the invokeOnClose handler that stops the scan.
            resultChannel.close(ScanFailException(ScanError.fromCode(errorCode)))
        }
    }
}
