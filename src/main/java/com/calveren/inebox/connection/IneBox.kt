package com.calveren.inebox.connection

import com.calveren.common.model.Version

internal const val DEFAULT_PIN = "0000"
internal const val V6_FIX_PIN = "````"

/**
 * Parsed once, when the file's top-level values are initialised.
 */
internal val NEW_MODES = Version.fromString("5.4.2")
