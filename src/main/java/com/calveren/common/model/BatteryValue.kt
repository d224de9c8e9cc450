/*
 * Pairs a battery level with whether the battery is charging.
 */
package com.calveren.common.model

data class BatteryValue(val level: Int, val charging: Boolean)
