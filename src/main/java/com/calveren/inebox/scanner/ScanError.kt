/*
 * Maps integer scan failure codes to named errors; fromCode searches the entries linearly, and any
 * unmatched code, such as 0 or 7, becomes UNKNOWN.
 */
package com.calveren.inebox.scanner

enum class ScanError(val code: Int) {
    SCAN_FAILED_ALREADY_STARTED(1),
    SCAN_FAILED_APPLICATION_REGISTRATION_FAILED(2),
    SCAN_FAILED_INTERNAL_ERROR(3),
    SCAN_FAILED_FEATURE_UNSUPPORTED(4),
    SCAN_FAILED_OUT_OF_HARDWARE_RESOURCES(5),
    SCAN_FAILED_SCANNING_TOO_FREQUENTLY(6),
    UNKNOWN(-1);

    companion object {
        fun fromCode(code: Int): ScanError = values().find {
            it.code == code
        } ?: UNKNOWN
    }
}
