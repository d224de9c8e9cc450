package com.calveren.common.connection

import android.Manifest
import android.bluetooth.BluetoothManager
import android.content.Context
import android.content.pm.PackageManager.PERMISSION_GRANTED
import android.location.LocationManager
import android.os.Build
import com.calveren.common.connection.CheckResult.BluetoothDisabled
import com.calveren.common.connection.CheckResult.NeedLocationServiceActivated
import com.calveren.common.connection.CheckResult.NeedPermission
import com.calveren.common.connection.CheckResult.ReadyToScan
import timber.log.Timber

/**
 * Check if device is ready to scan ble service
 */
class CheckBleUseCase(private val context: Context) {

    /**
     * Permissions required for ble scan
     */
    private val permissions = if (Build.VERSION.SDK_INT >= 31) {
        // From API 31 scanning needs the Bluetooth runtime permissions rather than location.
        arrayOf(
            Manifest.permission.BLUETOOTH_SCAN,
            Manifest.permission.BLUETOOTH_CONNECT
        )
    } else {
        // Below API 31, BLE scanning requires fine location permission.
        arrayOf(Manifest.permission.ACCESS_FINE_LOCATION)
    }

    /**
     * Return the permissions that are not granted
     */
    private fun checkPermissions(context: Context, vararg permissions: String): Array<String> {
        val listPermissionNeeded = mutableListOf<String>()
        for (permission in permissions) {
            if (context.checkSelfPermission(permission) != PERMISSION_GRANTED) {
                listPermissionNeeded.add(permission)
            }
        }

        // An empty array means every required permission is already granted.
        return listPermissionNeeded.toTypedArray()
    }

    /**
     * Check if permission for scan ble is granted, gps or network location are enabled and
     * bt is turned on
     */
    operator fun invoke(): CheckResult {

        // check if permission are granted
        val listPermissionNeeded = checkPermissions(context, *permissions)

        // Checks run in order: permissions, then location, then Bluetooth; the first failure is
        // returned.
        if (listPermissionNeeded.isNotEmpty()) {
            return NeedPermission(listPermissionNeeded)
        }

        // check if gps or network is enabled
        val locationManager = context.getSystemService(Context.LOCATION_SERVICE) as LocationManager
        var gpsEnabled = false
        var networkEnabled = false

        // A failing provider query counts as disabled rather than aborting the check.
        try {
            gpsEnabled = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)
        } catch (ex: Exception) {
            Timber.w(ex)
        }

        try {
            networkEnabled = locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)
        } catch (ex: Exception) {
            Timber.w(ex)
        }

        // Either provider being enabled is enough to continue.
        if (!gpsEnabled && !networkEnabled) {
            Timber.i("no gps or network provider")
            return NeedLocationServiceActivated()
        }

        // check if bluetooth is turned on
        val bluetoothManager =
            context.getSystemService(Context.BLUETOOTH_SERVICE) as BluetoothManager
        val bluetoothAdapter = bluetoothManager.adapter
        // A null adapter, meaning no Bluetooth hardware, counts as disabled.
        val isBluetoothEnabled = bluetoothAdapter?.isEnabled ?: false

        if (!isBluetoothEnabled) {
            Timber.i("bluetooth disabled")
            return BluetoothDisabled()
        }

        return ReadyToScan()

    }
}
