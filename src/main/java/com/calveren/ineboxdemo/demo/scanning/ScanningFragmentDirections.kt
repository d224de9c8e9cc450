/*
 * Builds the navigation actions that leave the scanning screen. Each companion factory returns a
 * NavDirections whose action id picks the destination and whose getArguments packs the constructor
 * values into a Bundle under fixed keys. The receiving screen must read the same key names.
 */
package com.calveren.ineboxdemo.demo.scanning

import android.bluetooth.BluetoothDevice
import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavDirections
import com.calveren.ineboxdemo.R
import com.calveren.ineboxdemo.model.SavedBox
import java.io.Serializable

/**
 * The constructor is private, so instances are never made; only the companion factories are used.
 */
class ScanningFragmentDirections private constructor() {
  private data class ActionScanningFragmentToConnectFragment(
    val longId: String,
    val shortId: String
  ) : NavDirections {
    override fun getActionId(): Int = R.id.action_scanningFragment_to_connectFragment

    /**
     * A new Bundle is built on every call, and its keys must match the argument names the
     * destination reads.
     */
    override fun getArguments(): Bundle {
        val result = Bundle()
        result.putString("longId", this.longId)
        result.putString("shortId", this.shortId)
        return result
      }
  }

  private data class ActionScanningFragmentToDetailBoxFragment(
    val ineboxdata: SavedBox,
    val device: BluetoothDevice,
    val boxName: String
  ) : NavDirections {
    override fun getActionId(): Int = R.id.action_scanningFragment_to_detailBoxFragment

    override fun getArguments(): Bundle {
        val result = Bundle()
        // Parcelable is tried before Serializable. A type that implements neither makes
        // getArguments throw rather than silently dropping the argument.
        if (Parcelable::class.java.isAssignableFrom(SavedBox::class.java)) {
          result.putParcelable("ineboxdata", this.ineboxdata as Parcelable)
        } else if (Serializable::class.java.isAssignableFrom(SavedBox::class.java)) {
          result.putSerializable("ineboxdata", this.ineboxdata as Serializable)
        } else {
          throw UnsupportedOperationException(SavedBox::class.java.name +
              " must implement Parcelable or Serializable or must be an Enum.")
        }
        // The same rule applies to the device. Android's BluetoothDevice implements Parcelable, so
        // the first branch is taken.
        if (Parcelable::class.java.isAssignableFrom(BluetoothDevice::class.java)) {
          result.putParcelable("device", this.device as Parcelable)
        } else if (Serializable::class.java.isAssignableFrom(BluetoothDevice::class.java)) {
          result.putSerializable("device", this.device as Serializable)
        } else {
          throw UnsupportedOperationException(BluetoothDevice::class.java.name +
              " must implement Parcelable or Serializable or must be an Enum.")
        }
        result.putString("boxName", this.boxName)
        return result
      }
  }

  public companion object {
    public fun actionScanningFragmentToConnectFragment(longId: String, shortId: String):
        NavDirections = ActionScanningFragmentToConnectFragment(longId, shortId)

    public fun actionScanningFragmentToDetailBoxFragment(
      ineboxdata: SavedBox,
      device: BluetoothDevice,
      boxName: String
    ): NavDirections = ActionScanningFragmentToDetailBoxFragment(ineboxdata, device, boxName)
  }
}
