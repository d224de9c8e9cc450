package com.lorrivio.flow.preferences

import kotlinx.coroutines.flow.FlowCollector

internal class BasePreferenceAsFlowFilterCollector<T>(
    private val collector: FlowCollector<T>,
    private val preference: BasePreference<*>,
) : FlowCollector<T> {

    override suspend fun emit(value: T) {
        // If event's key is not matching the preference's key then stop propagating
        val key = value as String?
        if (key != preference.key && key != null) return

        collector.emit(value)
    }
}
