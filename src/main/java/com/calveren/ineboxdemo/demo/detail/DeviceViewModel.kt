/*
 * Drives one device's detail screen: it connects to and authenticates a box taken from the
 * navigation arguments, then exposes its state as LiveData. The connection, authentication, status
 * text, battery level and inflator flows all derive from the repository's connection state and
 * current box. Each derived flow uses a "latest" operator, so switching to another box cancels
 * collection from the previous one. connect() publishes failures through the one-shot direction
 * event. inflate() reads the first current box from the repository.
 */
package com.calveren.ineboxdemo.demo.detail

import androidx.annotation.StringRes
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.asFlow
import androidx.lifecycle.asLiveData
import androidx.lifecycle.viewModelScope
import com.calveren.common.connection.IneboxFactory
import com.calveren.common.utils.timberExceptionHandler
import com.calveren.inebox.connection.AuthenticateResult
import com.calveren.inebox.connection.ConnectionResult
import com.calveren.inebox.connection.ConnectionState
import com.calveren.inebox.connection.IneboxConnectionState
import com.calveren.inebox.connection.IneboxRepository
import com.calveren.ineboxdemo.R
import com.calveren.ineboxdemo.usecases.LogInflationUseCase
import com.calveren.ineboxdemo.utils.SingleLiveEvent
import javax.inject.Inject
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.mapLatest
import kotlinx.coroutines.flow.transformLatest
import kotlinx.coroutines.launch
import timber.log.Timber

class DeviceViewModel @Inject constructor(
    val ineboxFactory: IneboxFactory,
    val ineboxRepository: IneboxRepository,
    val logInflationUseCase: LogInflationUseCase,
    savedStateHandle: SavedStateHandle,
) : ViewModel() {

    private val args = DeviceFragmentArgs.fromSavedStateHandle(savedStateHandle)

    /**
     * True only while the state is Authenticated; every other connection state maps to false.
     */
    private val authenticatedFlow = ineboxRepository.connectionStateFlow.mapLatest {
        it is ConnectionState.Authenticated
    }

    /**
     * Each box's inflator state is awaited and then followed until the repository emits a
     * different box.
     */
    private val inflatorState = ineboxRepository.currentInebox.transformLatest {
        emitAll(it.inflatorState.await())
    }

    sealed class Direction {
        class Disconnected(@StringRes val errorMsg: Int) : Direction()
    }

    val direction = SingleLiveEvent<Direction>()

    val connected = authenticatedFlow.asLiveData(timberExceptionHandler)

    val inflator = inflatorState.asLiveData(timberExceptionHandler)

    /**
     * Shows the connecting text until the state is Authenticated, then follows that box's inflator
     * state, for example true gives the detected text.
     */
    val statusText = ineboxRepository.connectionStateFlow.transformLatest {
        emitAll(if (it !is ConnectionState.Authenticated) {
            flowOf(R.string.BOX_CONNECT_CONNECTING)
        } else {
            it.inebox.inflatorState.await().mapLatest {
                if (it) R.string.BOX_CONNECT_INFLATOR_DETECTED else R.string.BOX_CONNECT_INFLATOR_NOT_DETECTED
            }
        })
    }
        .asLiveData(timberExceptionHandler)

    /**
     * Formats the level with a space before the sign, so a level of 80 shows as "80 %".
     */
    val batteryLevel = ineboxRepository.currentInebox.transformLatest {
        emitAll(it.batteryLevel.await())
    }
        .mapLatest { "${it.level} %" }
        .asLiveData(timberExceptionHandler)

    val skipInflatorCheck = MutableLiveData(false)

    val locked = MutableLiveData(true)

    /**
     * On success this coroutine does not finish, because collecting the box state keeps it running
     * so that any later disconnect can still be reported.
     */
    fun connect() = viewModelScope.launch {
        try {
            val result = ineboxFactory.createFromDevice(args.device).run {
                ineboxRepository.connect(getBox())
            }
            when (result) {
                is ConnectionResult.Connected -> {
                    val authResult =
                        result.inebox.authenticate(args.ineboxdata.pincode)
                    // Only FAILED is treated as a wrong pin; any other result goes on to watch the
                    // connection.
                    if (authResult == AuthenticateResult.FAILED) {
                        result.inebox.disconnect()
                        direction.value =
                            Direction.Disconnected(R.string.BOX_CONNECT_ERROR_WRONG_PIN)
                    } else
                        result.inebox.state.collect {
                            if (it == IneboxConnectionState.Disconnected) {
                                direction.value =
                                    Direction.Disconnected(R.string.BOX_CONNECT_ERROR_DISCONNECTED)
                            }
                        }
                }
                else -> {
                    // Any result other than Connected drops the repository's connection before
                    // reporting it.
                    ineboxRepository.disconnect()
                    direction.value =
                        Direction.Disconnected(R.string.BOX_CONNECT_ERROR_UNABLE_TO_CONNECT)
                }
            }
        } catch (t: Throwable) {
            Timber.w(t)
            direction.value =
                Direction.Disconnected(R.string.BOX_CONNECT_ERROR_UNABLE_TO_CONNECT)
        }
    }

    /**
     * combine emits only after all three flows have each emitted once; authenticated true,
     * inflator false and skip true gives true.
     */
    val triggerEnabled =
        combine(
            authenticatedFlow, inflatorState, skipInflatorCheck.asFlow()
        ) { authenticated, inflatorPresent, skipCheck ->
            authenticated && (inflatorPresent || skipCheck)
        }
            .asLiveData(timberExceptionHandler)

    fun inflate() = viewModelScope.launch(timberExceptionHandler) {
        val inebox = ineboxRepository.currentInebox.first()
        // The presence check runs only when the value is exactly false; a null value skips it.
        if (skipInflatorCheck.value == false) {
            val inflatorState =
                inebox.inflatorState.await().first()
            // Returns before logging or triggering, and locked is left unchanged.
            if (!inflatorState) return@launch
        }
        try {
            logInflationUseCase.invoke(args.ineboxdata.shortId)
            inebox.trigger()
        } catch (t: Throwable) {
            Timber.w(t)
        }
        // Runs whether or not the trigger call threw, so the screen is locked again after every
        // attempt.
        locked.postValue(true)
    }
}
