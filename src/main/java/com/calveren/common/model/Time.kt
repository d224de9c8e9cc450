/*
 * Wraps a millisecond timestamp as a Parcelable value and supplies Long millisecond constants plus
 * Int extensions that turn seconds, minutes, hours and days into milliseconds.
 */
package com.calveren.common.model

import android.os.Parcel
import android.os.Parcelable
import java.util.Date

data class Time(val timestamp: Long) : Parcelable {

    /**
     * Integer division drops the milliseconds, so a timestamp of 1999 gives 1.
     */
    fun toSeconds(): Int = (timestamp / 1000).toInt()

    override fun toString(): String = Date(timestamp).toString()

    override fun describeContents(): Int = 0

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeLong(timestamp)
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<Time> {

            // Reads back the single Long that writeToParcel wrote, so both sides must keep the
            // same one-field order.
            override fun createFromParcel(parcel: Parcel): Time {
                return Time(parcel.readLong())
            }

            override fun newArray(size: Int): Array<Time?> {
                return arrayOfNulls(size)
            }
        }

        fun now(): Time {
            return Time(System.currentTimeMillis())
        }
    }
}

const val Seconds: Long = 1000
const val Minutes: Long = Seconds * 60
const val Hours: Long = Minutes * 60
const val Days: Long = Hours * 24

fun Int.Seconds(): Long = Seconds * this

fun Int.Minutes(): Long = (60 * this).Seconds()

fun Int.Hours(): Long = (60 * this).Minutes()

/**
 * Each unit multiplies and hands down to Seconds, e.g. 1.Days() = 24.Hours() = 1440.Minutes() =
 * 86400.Seconds() = 86,400,000 ms.
 */
fun Int.Days(): Long = (24 * this).Hours()
