/*
 * Validates and splits dash-separated IDs, and a null string is treated as empty and fails.
 */
package com.calveren.common.utils

fun String?.isIneboxQrCodeValid(): Boolean {
    (this ?: "").split("-").let {
        return it.size == 2 && it.first().length >= 8
    }

}

fun String?.splitLongAndShortId(): Pair<String, String> {
    requireNotNull(this) { "The given value can't be null" }
    this.split("-").let {
        return it.first() to it.last()
    }
}
