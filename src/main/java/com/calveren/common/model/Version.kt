/*
 * Models a dotted version number with an optional revision, which is parsed from text, printed
 * back and ordered field by field. fromString matches the whole string against one pattern, fills
 * a missing build or revision with 0 and builds the instance, and toString reverses that.
 * compareTo, equals and hashCode all use the same four fields, so equal versions also compare as
 * 0.
 */
package com.calveren.common.model

import java.util.regex.Pattern

data class Version(
    val major: Int,
    val minor: Int,
    val build: Int,
    val revision: Int = 0
) : Comparable<Version> {
    /**
     * Checks major, then minor, then build, then revision, and returns the difference of the first
     * unequal pair; e.g. 6.5.0 against 6.4.9 returns 5 - 4 = 1, which is positive.
     */
    override fun compareTo(other: Version): Int {
        return if (major == other.major) {
            if (minor == other.minor) {
                if (build == other.build) {
                    revision - other.revision
                } else {
                    build - other.build
                }
            } else {
                minor - other.minor
            }
        } else {
            major - other.major
        }
    }

    override fun toString(): String {
        // A zero revision is left out, so Version(6, 5, 0, 0) prints as 6.5.0 and parses back to
        // an equal value through fromString.
        return if (revision > 0) {
            String.format("%d.%d.%d-%d", major, minor, build, revision)
        } else {
            String.format("%d.%d.%d", major, minor, build)
        }
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as Version

        if (major != other.major) return false
        if (minor != other.minor) return false
        if (build != other.build) return false
        return revision == other.revision
    }

    override fun hashCode(): Int {
        var result = major
        result = 31 * result + minor
        result = 31 * result + build
        result = 31 * result + revision
        return result
    }

    companion object {
        // major.minor[.build][-revision]
        private val pattern = Pattern.compile("(\\d+)\\.(\\d+)\\.?(\\d*)-?(\\d*)")

        @JvmStatic
        fun fromString(versionStr: String): Version {
            val matcher = pattern.matcher(versionStr)
            // matches() needs the whole string to fit the pattern, so "6.5.0 beta" throws below,
            // while "6.5" gives build 0 and "6.5.0-3" gives revision 3.
            if (matcher.matches()) {
                val major = matcher.group(1)?.toInt() ?: 0
                val minor = matcher.group(2)?.toInt() ?: 0
                val build = matcher.group(3)?.let { if (it.isNotEmpty()) it.toInt() else 0 } ?: 0
                // An empty or unparsable revision falls back to 0
                val revision = runCatching {
                    matcher.group(4)?.toInt() ?: 0
                }.getOrDefault(0)
                return Version(major, minor, build, revision)
            }
            throw IllegalArgumentException(String.format("wrong version format \"%s\"", versionStr))
        }

        fun version650(): Version = fromString("6.5.0")

        fun version640(): Version = fromString("6.4.0")
    }
}
