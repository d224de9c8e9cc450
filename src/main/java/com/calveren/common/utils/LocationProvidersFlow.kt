/*
 * Tracks whether the GPS location provider is enabled as a StateFlow<Boolean>. The value is read
 * when the object is built and updated on provider-change broadcasts while registered. Invoking
 * the instance re-reads the provider before returning the same flow, so collectors see a current
 * value even without register.
 */
package com.calveren.common.utils

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.location.LocationManager
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import timber.log.Timber

class LocationProvidersFlow(
    private val context: Context
) {

    private val lm =
        context.getSystemService(Context.LOCATION_SERVICE) as LocationManager

    private val locationStateFlow = MutableStateFlow(lm.isProviderEnabled(LocationManager.GPS_PROVIDER))

    // Create the Receiver
    private val receiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            Timber.d("onReceive ${intent.action}")

            // The broadcast does not say which provider changed, so GPS is re-read, and an
            // unchanged GPS state sets an equal value that the flow does not re-emit.
            if(intent.action == LocationManager.PROVIDERS_CHANGED_ACTION) {
                locationStateFlow.value = lm.isProviderEnabled(LocationManager.GPS_PROVIDER)
            }

        }

    }

    fun register() {
        Timber.d("register receiver ${receiver.hashCode()}")
        context.registerReceiver(
            receiver,
            IntentFilter(LocationManager.PROVIDERS_CHANGED_ACTION)
        )

    }

    fun unregister() {
        Timber.d("unregister receiver ${receiver.hashCode()}")
        context.unregisterReceiver(receiver)
    }

    operator fun invoke(): StateFlow<Boolean> {
        locationStateFlow.value = lm.isProviderEnabled(LocationManager.GPS_PROVIDER)
        return locationStateFlow
    }

}
