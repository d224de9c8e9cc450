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
    passthrougRxUUID: UUIDFunction,
    passthrougTxUUID: UUIDFunction,
    triggerUUID: UUIDFunction,
    radioFirmwareVersionUUID: UUIDFunction,
    ecallNUUID: UUIDFunction,
    hardwareRevisionNUUID: UUIDFunction,
    ineboxStateNUUID: UUIDFunction,
    synchroWifiNUUID: UUIDFunction
) {
    val pincodeValidation: Boolean = longIdSupported
    val battery: UUIDFunction = batteryUUID
    val inflator: UUIDFunction = inflatorUUID
    val longId: UUIDFunction = longIdUUID
    val pinCode: UUIDFunction = pinCodeUUID
    val passthroughRx: UUIDFunction = passthrougRxUUID
    val passthroughTx: UUIDFunction = passthrougTxUUID
    val trigger: UUIDFunction = triggerUUID
    val radioFirmwareVersion: UUIDFunction = radioFirmwareVersionUUID
    val ecall: UUIDFunction = ecallNUUID
    val hardwareRevision: UUIDFunction = hardwareRevisionNUUID
    val ineboxState: UUIDFunction = ineboxStateNUUID
    val synchroWifi: UUIDFunction = synchroWifiNUUID
}
