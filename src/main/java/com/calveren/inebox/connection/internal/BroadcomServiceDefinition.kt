/*
 * Defines a fixed ServiceDefinition singleton with longIdSupported set to false. Only battery,
 * inflator, pincode and trigger get a UUIDFunction, each built from a label and two UUID strings.
 * Every other slot is set to emptyUUID.
 */
package com.calveren.inebox.connection.internal

/**
 * Battery and inflator share the same first UUID string and differ only in the second. Pincode and
 * trigger each use their own pair.
 */
internal object BroadcomServiceDefinition : ServiceDefinition(
    longIdSupported = false,
    batteryUUID = UUIDFunction(
        "battery",
        "496e264d-6f74-696f-6e01-500000000000",
        "496e264d-6f74-696f-6e01-520000000000"
    ),
    inflatorUUID = UUIDFunction(
        "inflator",
        "496e264d-6f74-696f-6e01-500000000000",
        "496e264d-6f74-696f-6e01-530000000000"
    ),
    longIdUUID = emptyUUID,
    pinCodeUUID = UUIDFunction(
        "pincode",
        "496e264d-6f74-696f-6e01-400000000000",
        "496e264d-6f74-696f-6e01-410000000000"
    ),
    passthroughRxUUID = emptyUUID,
    passthroughTxUUID = emptyUUID,
    triggerUUID = UUIDFunction(
        "trigger",
        "496e264d-6f74-696f-6e01-300000000000",
        "496e264d-6f74-696f-6e01-330000000000"
    ),
    radioFirmwareVersionUUID = emptyUUID,
    ecallUUID = emptyUUID,
    hardwareRevisionUUID = emptyUUID,
    ineboxStateUUID = emptyUUID,
    synchroWifiUUID = emptyUUID
)
