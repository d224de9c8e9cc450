/*
 * Identifies a riding algorithm by a byte ID, keeping a deprecated legacy id alongside it. Eight
 * known modes are predefined, and lookups fall back to ad hoc instances for unknown bytes.
 * Equality, hashing and display depend only on algorithmId, and the Parcelable form writes a
 * presence flag before the optional legacy id.
 */
package com.calveren.common.model

import android.os.Parcel
import android.os.Parcelable
import com.calveren.common.utils.toDisplayString
import com.calveren.common.utils.toPositiveInt

data class AlgorithmMode(
    @Deprecated("use algorithm ID") val id: Byte?,
    val algorithmId: Byte
) : Parcelable {
    companion object {
        val MOTO_ROAD = AlgorithmMode(2.toByte(), 0.toByte())
        val MOTO_TRACK = AlgorithmMode(4.toByte(), 1.toByte())
        val MOTO_GP = AlgorithmMode(3.toByte(), 2.toByte())
        val MOTO_OFFROAD = AlgorithmMode(5.toByte(), 3.toByte())
        val EBIKE = AlgorithmMode(6.toByte(), 4.toByte())
        val HORSE = AlgorithmMode(7.toByte(), 5.toByte())
        val QUAD_OFFROAD = AlgorithmMode(8.toByte(), 6.toByte())
        val MOTO_OFFROAD_PRO = AlgorithmMode(9.toByte(), 7.toByte())

        @JvmField
        val CREATOR: Parcelable.Creator<AlgorithmMode> = object : Parcelable.Creator<AlgorithmMode> {
            // Reads in the same order that writeToParcel writes: the presence flag, the optional
            // legacy id, then algorithmId.
            override fun createFromParcel(parcel: Parcel) = AlgorithmMode(
                if (parcel.readInt() != 0) parcel.readByte() else null,
                parcel.readByte()
            )

            override fun newArray(size: Int): Array<AlgorithmMode?> {
                return Array(size) { null }
            }

        }

        /**
         * Unknown legacy ids map to algorithmId id minus one, so 10 becomes 9. The known modes do
         * not all follow this offset, for example MOTO_ROAD pairs 2 with 0.
         */
        @Deprecated(message = "use algorithm ID")
        fun fromByte(id: Byte) = values().firstOrNull { it.id?.equals(id) ?: false }
            ?: AlgorithmMode(id, (id - 1).toByte())

        fun fromAlgorithmId(algorithmId: Byte) = values().firstOrNull { it.algorithmId.equals(algorithmId) }
            ?: AlgorithmMode(null, algorithmId)
        fun values() = listOf(MOTO_ROAD, MOTO_GP, MOTO_TRACK, MOTO_OFFROAD, EBIKE, HORSE, QUAD_OFFROAD, MOTO_OFFROAD_PRO)
    }

    /**
     * Formats the unsigned value with two digits, so algorithmId 3 gives "MODE_03".
     */
    val name = "MODE_%02d".format(algorithmId.toPositiveInt())

    override fun toString(): String = when (algorithmId.toInt()) {
        0 -> "MOTO_ROAD"
        1 -> "MOTO_TRACK"
        2 -> "MOTO_GP"
        3 -> "MOTO_OFFROAD"
        4 -> "EBIKE"
        5 -> "HORSE"
        6 -> "QUAD_OFFROAD"
        7 -> "MOTO_OFFROAD_PRO"
        else -> "AlgorithmMode(${algorithmId.toDisplayString()})"
    }

    /**
     * The legacy id is ignored, so a mode read through fromByte equals a predefined one that
     * shares its algorithmId.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as AlgorithmMode

        if (algorithmId != other.algorithmId) return false

        return true
    }

    override fun hashCode(): Int {
        return algorithmId.hashCode()
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        if (id == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeByte(id)
        }
        parcel.writeByte(algorithmId)
    }

}
