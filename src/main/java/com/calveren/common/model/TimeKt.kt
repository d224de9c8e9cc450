@file:JvmName("TimeKt")

package com.calveren.common.model

/**
 * All these values are milliseconds.
 */
const val Seconds: Long = 1000
const val Minutes: Long = Seconds * 60
const val Hours: Long = Minutes * 60
const val Days: Long = Hours * 24

fun Int.Seconds(): Long = Seconds * this

/**
 * 2.Minutes() is 120 seconds, giving 120000 ms.
 */
fun Int.Minutes(): Long = (60 * this).Seconds()

fun Int.Hours(): Long = (60 * this).Minutes()

fun Int.Days(): Long = (24 * this).Hours()
