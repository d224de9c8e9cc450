/*
 * Holds one GPS fix built either from an Android Location or from a binary buffer, and flags fixes
 * whose coordinates or time are zero as unusable.
 */
package com.calveren.common.domain.inebox

import android.location.Location
import com.calveren.common.model.Time
import java.nio.ByteBuffer

data class GpsLocation(
    val latitude: Double,
    val longitude: Double,
    val hdop: Int,
    val timestamp: Time
) {
    companion object {
        // Factory methods
        fun fromPhone(location: Location) = GpsLocation(
            latitude = location.latitude,
            longitude = location.longitude,
            hdop = location.accuracy.toInt(),
            timestamp = Time(location.time)
        )

        @JvmStatic
        fun fromBuffer(buffer: ByteBuffer) = GpsLocation(
            latitude = buffer.getCoordinate(),
            longitude = buffer.getCoordinate(),
            hdop = buffer.getHdop(),
            timestamp = buffer.getTime()
        )
    }

    fun isValid(): Boolean {
        return latitude != 0.0 && longitude != 0.0 && timestamp.toSeconds() != 0
    }
}
