/*
 * Hands out preferences that share one key-change flow over the same SharedPreferences; getString
 * is the only kind offered, and its default value is the empty string.
 */
package com.lorrivio.flow.preferences

import android.content.SharedPreferences
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.callbackFlow

/**
 * Wraps [sharedPreferences] so that each preference can be read, written and watched as a Flow.
 */
class FlowSharedPreferences(private val sharedPreferences: SharedPreferences) {

    /**
     * Emits the key of every change while collected (null when the whole file is cleared).
     */
    private val keyFlow: Flow<String?> = callbackFlow {
        // trySend does not suspend inside the callback; if the flow's buffer is full, the key is
        // dropped.
        val listener = SharedPreferences.OnSharedPreferenceChangeListener { _, key -> trySend(key) }
        sharedPreferences.registerOnSharedPreferenceChangeListener(listener)
        // The listener stays registered only while a collector runs, and each collector registers
        // its own listener.
        awaitClose { sharedPreferences.unregisterOnSharedPreferenceChangeListener(listener) }
    }

    fun getString(key: String, defaultValue: String = ""): Preference<String> =
        StringPreference(keyFlow, sharedPreferences, key, defaultValue)
}
