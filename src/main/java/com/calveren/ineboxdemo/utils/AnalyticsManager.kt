/*
 * Sends the airbag demo trigger to Firebase Analytics as an "inflation" event that carries the
 * box's short id.
 */
package com.calveren.ineboxdemo.utils

import android.content.Context
import androidx.core.os.bundleOf
import com.google.firebase.analytics.FirebaseAnalytics
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject

/**
 * Sends the app's usage events to Firebase Analytics.
 */
class AnalyticsManager @Inject constructor(@ApplicationContext context: Context) {

    /**
     * Taken from the application context, so this manager never holds on to an activity.
     */
    private val analytics = FirebaseAnalytics.getInstance(context)

    fun logInflation(shortId: String) {
        analytics.logEvent("inflation", bundleOf("short_id" to shortId))
    }
}
