/*
 * Describes, per protocol variant, which Bluetooth service and characteristic pair serves each box
 * function. Each constructor argument is exposed unchanged as a public read-only property for the
 * same role, and the sealed hierarchy keeps the set of variants closed.
 */
package com.calveren.inebox.connection.internal

/**
 * Each subclass supplies one service and characteristic pair per box function, plus the
 * pincodeValidation flag.
 */
sealed class ServiceDefinition(
    longIdSupported: Boolean,
    batteryUUID: UUIDFunction,
    inflatorUUID: UUIDFunction,
    longIdUUID: UUIDFunction,
    pinCodeUUID: UUIDFunction,
    passthroughRxUUID: UUIDFunction,
    passthroughTxUUID: UUIDFunction,
    triggerUUID: UUIDFunction,
    radioFirmwareVersionUUID: UUIDFunction,
    ecallUUID: UUIDFunction,
    hardwareRevisionUUID: UUIDFunction,
    ineboxStateUUID: UUIDFunction,
    synchroWifiUUID: UUIDFunction
) {
    /**
     * Copied from longIdSupported, so a variant that supports the long id is also one that
     * requires PIN validation.
     */
    val pincodeValidation: Boolean = longIdSupported
    val battery: UUIDFunction = batteryUUID
    val inflator: UUIDFunction = inflatorUUID
    val longId: UUIDFunction = longIdUUID
    val pinCode: UUIDFunction = pinCodeUUID
    val passthroughRx: UUIDFunction = passthroughRxUUID
    val passthroughTx: UUIDFunction = passthroughTxUUID
    val trigger: UUIDFunction = triggerUUID
    val radioFirmwareVersion: UUIDFunction = radioFirmwareVersionUUID
    val ecall: UUIDFunction = ecallUUID
    val hardwareRevision: UUIDFunction = hardwareRevisionUUID
    val ineboxState: UUIDFunction = ineboxStateUUID
    val synchroWifi: UUIDFunction = synchroWifiUUID
}
