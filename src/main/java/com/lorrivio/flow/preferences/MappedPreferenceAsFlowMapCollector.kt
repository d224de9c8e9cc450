/*
 * Passes each upstream value through the preference's mapper before emitting it, so downstream
 * collectors receive mapped values.
 */
package com.lorrivio.flow.preferences

import kotlinx.coroutines.flow.FlowCollector

internal class MappedPreferenceAsFlowMapCollector<T>(
    private val collector: FlowCollector<T>,
    private val preference: MappedPreference<T>,
) : FlowCollector<T> {

    override suspend fun emit(value: T) {
        collector.emit(preference.mapper(value))
    }
}
