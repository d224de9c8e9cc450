/*
 * Models an emergency call's GPS fixes and adds ByteBuffer readers that decode packed coordinates,
 * dilution values and timestamps in order.
 */
package com.calveren.common.domain.inebox

import com.calveren.common.model.Time
import java.nio.ByteBuffer
import kotlin.math.abs
import kotlin.math.sign

data class EcallLocations(
    val emergencyId: Long,
    val timestamp: Time,
    val locations: List<GpsLocation>,
)

// Coordinate is encoded as degrees * 1000000 plus minutes * 10000
fun ByteBuffer.getCoordinate(): Double{
    with (getInt()){
        val degree = this / 1000000
        // The remainder holds minutes times 10000, so dividing by 600000 yields fractional
        // degrees: 45301234 gives 45 plus 301234/600000, about 45.50206.
        val decimal = (abs(this) % 1000000) / 600000.0
        return degree + sign(toDouble()) * decimal
    }
}

internal fun ByteBuffer.getHdop() = getShort().toInt()
/**
 * The int is read as unsigned seconds and scaled to milliseconds.
 */
internal fun ByteBuffer.getTime() = Time(getInt().toUInt().toLong() * 1000)
