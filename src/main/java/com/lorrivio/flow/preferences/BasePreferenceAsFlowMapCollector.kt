/*
 * Turns each incoming key event into the preference's current value, reading it afresh and
 * emitting that downstream.
 */
package com.lorrivio.flow.preferences

import kotlinx.coroutines.flow.FlowCollector

internal class BasePreferenceAsFlowMapCollector<T>(
    private val collector: FlowCollector<T>,
    private val preference: BasePreference<T>,
) : FlowCollector<String?> {

    override suspend fun emit(value: String?) {
        collector.emit(preference.get())
    }
}
