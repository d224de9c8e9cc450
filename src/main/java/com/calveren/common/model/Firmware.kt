/*
 * Parses a firmware string of the form type_stability_version and orders firmware by version
 * number. Ordering looks only at major, minor, build and revision. Equality and hashing use
 * stability and version but not type.
 */
package com.calveren.common.model

import kotlin.text.split

data class Firmware(
    val mType: String,
    val stability: String,
    val mVersion: Version
) : Comparable<Firmware> {

    companion object {
        @JvmStatic
        fun parseFromString(firmwareString: String): Firmware {
            val parts = firmwareString.split("_")
            if (parts.size != 3)
                throw Exception("Missing part in \"$firmwareString\"")
            return Firmware(parts[0], parts[1], Version.fromString(parts[2]))
        }
    }

    override fun toString(): String {
        return "%s %s".format(stability, mVersion.toString())
    }

    /**
     * Compares fields from major down to revision and stops at the first that differs. Stability
     * is not compared, so two builds can compare as 0 while equals is false.
     */
    override fun compareTo(other: Firmware): Int {
        return when {
            mVersion.major != other.mVersion.major -> mVersion.major - other.mVersion.major
            mVersion.minor != other.mVersion.minor -> mVersion.minor - other.mVersion.minor
            mVersion.build != other.mVersion.build -> mVersion.build - other.mVersion.build
            else -> mVersion.revision - other.mVersion.revision
        }
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as Firmware

        if (stability != other.stability) return false
        if (mVersion != other.mVersion) return false

        return true
    }

    override fun hashCode(): Int {
        var result = stability.hashCode()
        result = 31 * result + mVersion.hashCode()
        return result
    }

}
