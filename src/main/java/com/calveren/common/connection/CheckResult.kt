/*
 * Sealed outcomes of CheckBleUseCase; only NeedPermission carries data, the array of permissions
 * not yet granted.
 */
package com.calveren.common.connection

/**
 * The result of the check of the ble service implemented by [CheckBleUseCase]
 */
sealed class CheckResult {
    class ReadyToScan : CheckResult()
    class NeedLocationServiceActivated : CheckResult()
    data class NeedPermission(val permission: Array<String>) : CheckResult() {
        /**
         * Arrays compare by reference, so equality and hashing use array contents: the same
         * permissions in the same order are equal.
         */
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is NeedPermission) return false

            if (!permission.contentEquals(other.permission)) return false

            return true
        }

        override fun hashCode(): Int {
            return permission.contentHashCode()
        }
    }

    class BluetoothDisabled : CheckResult()

}
