/*
 * Hotspot connection limits: two timeouts in milliseconds and a retry count.
 */
package com.calveren.common.utils

private const val CONNECT_HOTSPOT_TIMEOUT_MS = 30_000

private const val CONNECT_HOTSPOT_TIMEOUT_Q_MS = 90_000

private const val CONNECT_HOTSPOT_RETRY = 2
