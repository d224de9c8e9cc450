/*
 * Lists the hotspot modes, each sent as a one-byte value.
 */
package com.calveren.common.connection.internal

enum class HotspotMode(val mode: Byte) {
    OFF(0),
    WEP(1),
    OPEN(2);
}
