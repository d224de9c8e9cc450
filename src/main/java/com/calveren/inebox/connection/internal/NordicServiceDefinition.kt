/*
 * Defines the ServiceDefinition singleton that gives every function slot a UUIDFunction and sets
 * longIdSupported to true. Battery, inflator, ecall, ineboxState and synchroWifi share one first
 * UUID string and differ only in the second. The two pass-through entries share another first
 * string and are told apart by their second string. Pincode and Trigger each have their own pair.
 */
package com.calveren.inebox.connection.internal

/**
 * The longid, RadioFirmwareVersion and hardwareRevision entries use 16-bit Bluetooth SIG UUIDs
 * expanded onto the standard base UUID ending 0000-1000-8000-00805f9b34fb. All three sit under
 * 180A, the standard Device Information service.
 */
internal object NordicServiceDefinition : ServiceDefinition(
    longIdSupported = true,
    batteryUUID = UUIDFunction(
        "battery",
        "496e0050-0000-696f-6e01-000000000000",
        "496e0052-0000-696f-6e01-000000000000"
    ),
    inflatorUUID = UUIDFunction(
        "inflator",
        "496e0050-0000-696f-6e01-000000000000",
        "496e0053-0000-696f-6e01-000000000000"
    ),
    longIdUUID = UUIDFunction(
        "longid",
        "0000180a-0000-1000-8000-00805f9b34fb",
        "00002a25-0000-1000-8000-00805f9b34fb"
    ),
    pinCodeUUID = UUIDFunction(
        "pincode",
        "496e0040-0000-696f-6e01-000000000000",
        "496e0041-0000-696f-6e01-000000000000"
    ),
    passthroughRxUUID = UUIDFunction(
        "passthrougRx",
        "496e0060-0000-696f-6e01-000000000000",
        "496e0062-0000-696f-6e01-000000000000"
    ),
    passthroughTxUUID = UUIDFunction(
        "passthrougTx",
        "496e0060-0000-696f-6e01-000000000000",
        "496e0061-0000-696f-6e01-000000000000"
    ),
    triggerUUID = UUIDFunction(
        "Trigger",
        "496e0030-0000-696f-6e01-000000000000",
        "496e0033-0000-696f-6e01-000000000000"
    ),
    radioFirmwareVersionUUID = UUIDFunction(
        "RadioFirmwareVersion",
        "0000180A-0000-1000-8000-00805f9b34fb",
        "00002A26-0000-1000-8000-00805f9b34fb"
    ),
    ecallUUID = UUIDFunction(
        "ecall",
        "496e0050-0000-696f-6e01-000000000000",
        "496e0056-0000-696f-6e01-000000000000"
    ),
    hardwareRevisionUUID = UUIDFunction(
        "hardwareRevision",
        "0000180a-0000-1000-8000-00805f9b34fb",
        "00002a27-0000-1000-8000-00805f9b34fb"
    ),
    ineboxStateUUID = UUIDFunction(
        "ineboxState",
        "496e0050-0000-696f-6e01-000000000000",
        "496e0057-0000-696f-6e01-000000000000"
    ),
    synchroWifiUUID = UUIDFunction(
        "synchroWifi",
        "496e0050-0000-696f-6e01-000000000000",
        "496e0058-0000-696f-6e01-000000000000"
    )
)
