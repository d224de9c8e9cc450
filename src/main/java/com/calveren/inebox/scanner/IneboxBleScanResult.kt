/*
 * Pairs a found device with its optional box id bytes, tests those bytes against short or long id
 * strings, and is passed between components as a Parcelable. Equality and hashing use only the
 * device address, so results for one device compare equal whatever their boxId.
 */
package com.calveren.inebox.scanner

import android.bluetooth.BluetoothDevice
import android.os.Parcel
import android.os.Parcelable
import com.calveren.common.utils.toHexString
import java.nio.ByteBuffer

data class IneboxBleScanResult(
    val device: BluetoothDevice,
    val boxId: ByteBuffer?
):Parcelable {

    fun matchMaster(longId:String, shortId:String): Boolean {
        return matchShortId(shortId) || matchLongId(longId)
    }

    /**
     * Rewinds, then reads the first four bytes as a big-endian int; for example 00 00 01 02 gives
     * 258 and matches "258". A non-numeric shortId throws NumberFormatException.
     */
    fun matchShortId(shortId: String): Boolean {
        return boxId?.let {
            it.rewind()
            shortId.toLong() == it.int.toLong()

        } ?: false
    }

    /**
     * Lowercases the serial and strips colons and spaces, then checks that it contains the
     * lowercased toHexString of the whole backing array.
     */
    fun matchLongId(serial: String): Boolean {
        return boxId?.let {
            it.rewind()
            serial.lowercase().replace(":", "").replace(" ", "").contains(
                it.array().toHexString().lowercase()
            )
        } ?: false
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as IneboxBleScanResult

        if (device.address != other.device.address) return false

        return true
    }

    override fun hashCode(): Int {
        return device.address.hashCode()
    }

    override fun describeContents(): Int {
       return 0
    }

    /**
     * createFromParcel must read the device, then the nullable byte array, in this same order.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
         dest.writeParcelable(device,flags)
        dest.writeValue(boxId?.array())
    }

    companion object  {
     @JvmField
     val CREATOR: Parcelable.Creator<IneboxBleScanResult> = object : Parcelable.Creator<IneboxBleScanResult>{
            override fun createFromParcel(source: Parcel): IneboxBleScanResult {
                return IneboxBleScanResult(
                    source.readParcelable<BluetoothDevice>(IneboxBleScanResult::class.java.getClassLoader())!!,
                    (source.readValue(IneboxBleScanResult::class.java.getClassLoader()) as ByteArray?)?.let { ByteBuffer.wrap(it) }
                )
            }

            override fun newArray(size: Int): Array<IneboxBleScanResult?> {
                return arrayOfNulls(size)
            }
        }
    }


}
