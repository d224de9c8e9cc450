/*
 * Passes a box's short id to AnalyticsManager so that each airbag demo trigger is logged as an
 * analytics event.
 */
package com.calveren.ineboxdemo.usecases

import com.calveren.ineboxdemo.utils.AnalyticsManager
import javax.inject.Inject

/**
 * Records that the airbag demo was triggered on the box [shortId].
 */
class LogInflationUseCase @Inject constructor(private val analyticsManager: AnalyticsManager) {
    suspend operator fun invoke(shortId: String) = analyticsManager.logInflation(shortId)
}
