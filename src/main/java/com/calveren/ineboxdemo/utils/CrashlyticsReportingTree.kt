/*
 * A Timber tree that forwards log messages to Crashlytics; once planted, it receives every Timber
 * call and filters by priority.
 */
package com.calveren.ineboxdemo.utils

import android.util.Log
import com.google.firebase.crashlytics.FirebaseCrashlytics
import timber.log.Timber

/**
 * Reports info and above to Crashlytics as breadcrumbs, and the throwables of warnings and errors
 * as non-fatal exceptions.
 */
class CrashlyticsReportingTree : Timber.Tree() {
    override fun log(priority: Int, tag: String?, message: String, t: Throwable?) {
        // Verbose and debug messages go nowhere.
        if (priority < Log.INFO) return
        val crashlytics = FirebaseCrashlytics.getInstance()
        crashlytics.log(message)
        // At info level a throwable is dropped and only the message remains.
        if (t != null && priority >= Log.WARN) crashlytics.recordException(t)
    }
}
