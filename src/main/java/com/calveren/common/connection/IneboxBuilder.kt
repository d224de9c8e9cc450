package com.calveren.common.connection

import android.bluetooth.BluetoothDevice
import com.calveren.inebox.connection.IneBox

/**
 * A builder for getting a [IneBox] instance or a [BluetoothDevice] because sometime is easier to get a
 * [BluetoothDevice] and create an instance on demand of the [IneBox].
 *
 * [getBox] must return the same instance since it does some time consuming computation.
 */

interface IneboxBuilder {

    /**
     * Return the instance of the box. This method can do some times consuming work as inits etc.
     * The method MUST return always the same instance
     */
    suspend fun getBox(): IneBox

    /**
     * Return the bluetooth device on which this builder is based
     */
    val device: BluetoothDevice

    /**
     * Check if this builder belong to ine master or slave
     */
    suspend fun matchMaster(longId: String, shortId: String): Boolean

}
