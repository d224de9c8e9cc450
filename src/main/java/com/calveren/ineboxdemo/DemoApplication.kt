/*
 * Hilt generates this application's components, and onCreate plants a debug tree and a
 * crash-reporting tree, so every Timber call reaches both.
 */
package com.calveren.ineboxdemo

import com.calveren.ineboxdemo.utils.CrashlyticsReportingTree
import dagger.hilt.android.HiltAndroidApp
import timber.log.Timber

@HiltAndroidApp
class DemoApplication : Hilt_DemoApplication() {
    override fun onCreate() {
        super.onCreate()
        Timber.plant(Timber.DebugTree())
        Timber.plant(CrashlyticsReportingTree())
    }
}
