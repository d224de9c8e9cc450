/*
 * Closed set of outcomes a caller must handle: three report an unmet requirement, and
 * ScanResultFlow streams results through a channel.
 */
package com.calveren.inebox.scanner

import kotlinx.coroutines.channels.Channel

sealed class ScanResult {
    class BluetoothDisabled : ScanResult()
    class NeedLocationPermission(val permission: Array<String>) : ScanResult()
    class NeedLocationServiceActivated : ScanResult()
    class ScanResultFlow(val results: Channel<IneboxBleScanResult>) : ScanResult()
}
