/*
 * Applies mapper to every value that is read or emitted; setAndCommit is delegated unchanged, so
 * stored values are not mapped.
 */
package com.lorrivio.flow.preferences

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

/**
 * [preference] seen through [mapper], when read and when watched.
 */
class MappedPreference<T>(
    private val preference: Preference<T>,
    val mapper: (T) -> T,
) : Preference<T> by preference {

    override fun get(): T = mapper(preference.get())

    override fun asFlow(): Flow<T> = flow {
        preference.asFlow().collect(MappedPreferenceAsFlowMapCollector(this, this@MappedPreference))
    }
}
