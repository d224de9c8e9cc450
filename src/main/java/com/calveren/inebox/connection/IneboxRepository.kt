/*
 * Tracks the connection to one IneBox and publishes it as a StateFlow of ConnectionState. connect
 * moves the state to Connecting, then starts two collectors in the box's own scope: one maps the
 * box's state to repository states, and one forces Disconnected when Bluetooth turns off. bind and
 * unbind keep a set of named users. When the set becomes empty, a delayed job disconnects after
 * two seconds unless a new bind cancels it first. bindDuring holds one binding for a fixed time.
 */
package com.calveren.inebox.connection

import android.content.Context
import com.calveren.common.utils.BluetoothEnabledFlow
import com.calveren.common.utils.launchCatching
import com.calveren.common.utils.timberExceptionHandler
import java.util.Collections
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.mapLatest
import timber.log.Timber

class IneboxRepository(
    val context: Context,
    val bleEnableFlow: BluetoothEnabledFlow,
    val scope: CoroutineScope = CoroutineScope(Dispatchers.IO + timberExceptionHandler)
) {


    /**
     * Pending delayed disconnect started by unbind; bind cancels it so that a rebind within the
     * grace period keeps the link.
     */
    private var cancellingTask: Job? = null

    val connectionStateFlow: StateFlow<ConnectionState>
        get() = stateChannel.asStateFlow()

    /**
     * Starts as Disconnected and is the only source of connectionStateFlow; connect, disconnect
     * and the Bluetooth watcher all write to it.
     */
    internal val stateChannel = MutableStateFlow<ConnectionState>(ConnectionState.Disconnected())

    /**
     * Synchronized because the delayed job in unbind reads it on the scope's dispatcher, while
     * bind and unbind run on the callers' threads.
     */
    private val bindedConnection = Collections.synchronizedSet(mutableSetOf<String>())

    /**
     * Emits the box each time the state becomes Authenticated and skips every other state.
     */
    val currentInebox: Flow<IneBox>
        get() = connectionStateFlow
            .filter { it is ConnectionState.Authenticated }
            .mapLatest { (it as ConnectionState.Authenticated).inebox }


    /**
     * Returns Connected as soon as box.connect returns, before authentication; later changes
     * arrive only through stateChannel.
     */
    suspend fun connect(box: IneBox): ConnectionResult {
        stateChannel.emit(ConnectionState.Connecting(box))
        return try {
            box.connect(context)

            box.scope.launchCatching {
                box.state.collectLatest {

                    Timber.i("connection state change " + it)
                    when (it) {
                        IneboxConnectionState.Disconnected -> {
                            Timber.i("disconnected")
                            stateChannel.emit(ConnectionState.Disconnected())
                        }
                        IneboxConnectionState.Connected -> {
                            Timber.i("connected")
                            stateChannel.emit(ConnectionState.Connected(box))
                        }
                        IneboxConnectionState.Authenticated -> {
                            Timber.i("authenticated")
                            stateChannel.emit(ConnectionState.Authenticated(box))
                        }
                        else -> Timber.i("current state is " + it)
                    }
                }
            }
            box.scope.launchCatching {
                // Turning Bluetooth off forces Disconnected even if the box has not yet reported
                // it.
                bleEnableFlow().collectLatest {
                    Timber.i("bluetooth state change " + it)
                    if (!it) stateChannel.emit(ConnectionState.Disconnected())
                }
            }

            ConnectionResult.Connected(box)
        } catch (e: Throwable) {
            Timber.w(e)
            // Wrapped so that a second failure while disconnecting cannot escape the catch block.
            runCatching { box.disconnect() }
            stateChannel.emit(ConnectionState.Disconnected())
            ConnectionResult.Fail()
        }

    }

    suspend fun disconnect() {
        // On a StateFlow, first returns the current value at once, and only a Connected state
        // causes the box itself to be disconnected.
        val state = connectionStateFlow.first()
        if (state is ConnectionState.Connected) {
            state.inebox.disconnect()
        }
        stateChannel.emit(ConnectionState.Disconnected())
    }

    fun hasBindedConnection() : Boolean = bindedConnection.isNotEmpty()

    fun bind(name: String) {
        Timber.d("connection is binded to " + name)
        bindedConnection.add(name)
        cancellingTask?.cancel()
    }

    fun unbind(name: String) {
        Timber.d("connection is unbinded from " + name)
        bindedConnection.remove(name)
        if (bindedConnection.isEmpty()) {
            // Disconnect only if no new binding arrives during the grace period
            cancellingTask = scope.launchCatching {
                Timber.d("no binding left, wait for disconnection")
                // Example: unbind at 0 ms and bind at 1500 ms, so the job is cancelled; with no
                // bind, disconnect runs at 2000 ms.
                delay(2000)
                if (bindedConnection.isEmpty()) {
                    Timber.d("no binding left, diconnecting now")
                    disconnect()
                }
            }
        }
    }

    fun bindDuring(name: String, timeInMillis: Long): Job = scope.launchCatching {
        bind(name)
        // Catching the cancellation of delay lets unbind still run, so the binding is always
        // released.
        runCatching { delay(timeInMillis) }
        unbind(name)
    }

}
