package com.calveren.inebox.connection.internal

/**
 * Parses like any other UUIDFunction, so it can fill a slot; toString gives "empty".
 */
val emptyUUID = UUIDFunction("empty", "00000000-0000-0000-0000-000000000000", "00000000-0000-0000-0000-000000000000")
