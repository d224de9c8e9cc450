package com.calveren.common.connection.internal

import com.calveren.inebox.connection.internal.UUIDFunction
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.onCompletion

/**
 * collect a notification flow and publish data to a mutable flow.
 * Once the notification flow completes, the scope is cancelled; failures are swallowed.
 */
internal suspend fun CoroutineScope.collectAndPublish(
    impl: GattImpl,
    function: UUIDFunction,
    flow: MutableStateFlow<ByteArray>
) {
    // Failures from the flow are caught and never rethrown.
    runCatching {
        impl.notification(function)
            .onCompletion {
                // Cancels the receiving scope itself, stopping every sibling job once
                // notifications end.
                cancel("completed")
            }
            .collectLatest {
                flow.emit(it)
            }
    }
}
