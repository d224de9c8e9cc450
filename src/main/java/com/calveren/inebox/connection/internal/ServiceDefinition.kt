package com.calveren.inebox.connection.internal

/**
 * Each subclass supplies one service and characteristic pair per box function, plus the
 * PincodeValidation flag.
 */
sealed class ServiceDefinition(
    val PincodeValidation: Boolean,
    val Battery:UUIDFunction,
    val Inflator:UUIDFunction,
    val LongId: UUIDFunction,
    val PinCode: UUIDFunction,
    val PassthroughRx:UUIDFunction,
    val PassthroughTx:UUIDFunction,
    val Trigger:UUIDFunction,
    val RadioFirmwareVersion:UUIDFunction,
    val ecall:UUIDFunction,
    val hardwareRevision:UUIDFunction,
    val ineboxState: UUIDFunction,
    val synchroWifi: UUIDFunction)
