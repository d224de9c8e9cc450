/*
 * Actions a scan-list snackbar can offer; there is one, scanning a QR code.
 */
package com.calveren.ineboxdemo.demo.scanning

enum class SnackAction {
    SCAN_QRCODE,
}
