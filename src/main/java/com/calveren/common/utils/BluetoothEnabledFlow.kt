/*
 * Tracks whether the Bluetooth adapter is enabled as a StateFlow<Boolean>. The value is read when
 * the object is built and updated by a broadcast receiver on adapter state changes once register
 * has been called. Invoking the instance refreshes the value and returns the same flow, and each
 * unregister must follow a register.
 */
package com.calveren.common.utils

import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothManager
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import timber.log.Timber

class BluetoothEnabledFlow(
    private val context: Context
) {

    private val blemanager = context.getSystemService(Context.BLUETOOTH_SERVICE) as BluetoothManager
    /**
     * A device with no adapter reads as false, and StateFlow does not re-emit a value equal to the
     * current one.
     */
    private val bleStateFlow = MutableStateFlow(blemanager.adapter?.isEnabled ?: false)


    private val receiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            Timber.d("onReceive ${intent.action}")

            if(intent.action == BluetoothAdapter.ACTION_STATE_CHANGED) {
                bleStateFlow.value = blemanager.adapter?.isEnabled ?: false
            }
        }
    }

    fun register() {
        Timber.d("register receiver ${receiver.hashCode()}")
        context.registerReceiver(
            receiver,
            IntentFilter(BluetoothAdapter.ACTION_STATE_CHANGED)
        )
    }

    fun unregister() {
        Timber.d("unregister receiver ${receiver.hashCode()}")
        // Android throws here if the receiver is not registered.
        context.unregisterReceiver(receiver)
    }

    operator fun invoke(): StateFlow<Boolean> {
        bleStateFlow.value = blemanager.adapter?.isEnabled ?: false
        return bleStateFlow
    }

}
