/*
 * Turns the shared stream of changed keys into a stream of this preference's values; subclasses
 * supply get and setAndCommit.
 */
package com.lorrivio.flow.preferences

import android.content.SharedPreferences
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.onStart

abstract class BasePreference<T>(
    private val keyFlow: Flow<String?>,
    protected val sharedPreferences: SharedPreferences,
    val key: String,
) : Preference<T> {

    override fun asFlow(): Flow<T> = flow {
        // Emits its own key first, so a collector gets the current value before any change
        // happens.
        keyFlow
            .onStart { emit(key) }
            .collect(BasePreferenceAsFlowFilterCollector(BasePreferenceAsFlowMapCollector(this, this@BasePreference), this@BasePreference))
    }
}
