package com.calveren.common.domain.inebox

import com.calveren.common.model.Time

/**
 * Groups GPS fixes under one emergencyId with a single timestamp.
 */
data class EcallLocations(
    val emergencyId: Long,
    val timestamp: Time,
    val locations: List<GpsLocation>,
)
