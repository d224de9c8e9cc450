/*
 * Carries the three required arguments for the device detail screen (a SavedBox, a BluetoothDevice
 * and a box name) and converts them to and from a Bundle or a SavedStateHandle. Both directions
 * use the same three string keys, so what toBundle or toSavedStateHandle writes is read back by
 * fromBundle or fromSavedStateHandle. Object arguments are stored as Parcelable when their class
 * implements it, otherwise as Serializable, chosen by a runtime type check. Reading throws
 * IllegalArgumentException when a key is absent or holds null, so no property can end up null.
 */
package com.calveren.ineboxdemo.demo.detail

import android.bluetooth.BluetoothDevice
import android.os.Bundle
import android.os.Parcelable
import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NavArgs
import com.calveren.ineboxdemo.model.SavedBox
import java.io.Serializable

data class DeviceFragmentArgs(
    val ineboxdata: SavedBox,
    val device: BluetoothDevice,
    val boxName: String
) : NavArgs {
    /**
     * The guards below make each interface cast run only when the class really implements that
     * interface, so the suppressed warning never turns into a failure here.
     */
    @Suppress("CAST_NEVER_SUCCEEDS")
    fun toBundle(): Bundle {
        val result = Bundle()
        // Parcelable is checked before Serializable, so a class implementing both is stored as
        // Parcelable under "ineboxdata", the key fromBundle reads.
        if (Parcelable::class.java.isAssignableFrom(SavedBox::class.java)) {
            result.putParcelable("ineboxdata", this.ineboxdata as Parcelable)
        } else if (Serializable::class.java.isAssignableFrom(SavedBox::class.java)) {
            result.putSerializable("ineboxdata", this.ineboxdata as Serializable)
        } else {
            // Reached only if SavedBox implements neither interface; then no Bundle is returned at
            // all.
            throw UnsupportedOperationException(SavedBox::class.java.name +
                    " must implement Parcelable or Serializable or must be an Enum.")
        }
        // BluetoothDevice implements Parcelable on Android, so this first branch is the one taken.
        if (Parcelable::class.java.isAssignableFrom(BluetoothDevice::class.java)) {
            result.putParcelable("device", this.device as Parcelable)
        } else if (Serializable::class.java.isAssignableFrom(BluetoothDevice::class.java)) {
            result.putSerializable("device", this.device as Serializable)
        } else {
            throw UnsupportedOperationException(BluetoothDevice::class.java.name +
                    " must implement Parcelable or Serializable or must be an Enum.")
        }
        // A String needs no type check and is stored directly.
        result.putString("boxName", this.boxName)
        return result
    }

    /**
     * Mirrors toBundle with the same keys and the same Parcelable-before-Serializable order,
     * writing into a fresh SavedStateHandle.
     */
    @Suppress("CAST_NEVER_SUCCEEDS")
    fun toSavedStateHandle(): SavedStateHandle {
        val result = SavedStateHandle()
        if (Parcelable::class.java.isAssignableFrom(SavedBox::class.java)) {
            result.set("ineboxdata", this.ineboxdata as Parcelable)
        } else if (Serializable::class.java.isAssignableFrom(SavedBox::class.java)) {
            result.set("ineboxdata", this.ineboxdata as Serializable)
        } else {
            throw UnsupportedOperationException(SavedBox::class.java.name +
                    " must implement Parcelable or Serializable or must be an Enum.")
        }
        if (Parcelable::class.java.isAssignableFrom(BluetoothDevice::class.java)) {
            result.set("device", this.device as Parcelable)
        } else if (Serializable::class.java.isAssignableFrom(BluetoothDevice::class.java)) {
            result.set("device", this.device as Serializable)
        } else {
            throw UnsupportedOperationException(BluetoothDevice::class.java.name +
                    " must implement Parcelable or Serializable or must be an Enum.")
        }
        result.set("boxName", this.boxName)
        return result
    }

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): DeviceFragmentArgs {
            // The Bundle needs this app's class loader to unparcel custom Parcelable classes such
            // as SavedBox; without it reading can fail with ClassNotFoundException.
            bundle.setClassLoader(DeviceFragmentArgs::class.java.classLoader)
            val __ineboxdata : SavedBox?
            if (bundle.containsKey("ineboxdata")) {
                if (Parcelable::class.java.isAssignableFrom(SavedBox::class.java) ||
                        Serializable::class.java.isAssignableFrom(SavedBox::class.java)) {
                    // Casting to the nullable type lets a stored null reach the explicit null
                    // check instead of failing inside the cast.
                    __ineboxdata = bundle.get("ineboxdata") as SavedBox?
                } else {
                    throw UnsupportedOperationException(SavedBox::class.java.name +
                            " must implement Parcelable or Serializable or must be an Enum.")
                }
                if (__ineboxdata == null) {
                    throw IllegalArgumentException("Argument \"ineboxdata\" is marked as non-null but was passed a null value.")
                }
            } else {
                throw IllegalArgumentException("Required argument \"ineboxdata\" is missing and does not have an android:defaultValue")
            }
            val __device : BluetoothDevice?
            if (bundle.containsKey("device")) {
                if (Parcelable::class.java.isAssignableFrom(BluetoothDevice::class.java) ||
                        Serializable::class.java.isAssignableFrom(BluetoothDevice::class.java)) {
                    __device = bundle.get("device") as BluetoothDevice?
                } else {
                    throw UnsupportedOperationException(BluetoothDevice::class.java.name +
                            " must implement Parcelable or Serializable or must be an Enum.")
                }
                if (__device == null) {
                    throw IllegalArgumentException("Argument \"device\" is marked as non-null but was passed a null value.")
                }
            } else {
                throw IllegalArgumentException("Required argument \"device\" is missing and does not have an android:defaultValue")
            }
            val __boxName : String?
            if (bundle.containsKey("boxName")) {
                // getString returns null both for a stored null and for a non-String value under
                // this key, so both cases end at the null check below.
                __boxName = bundle.getString("boxName")
                // Only null is rejected; an empty name such as "" is accepted.
                if (__boxName == null) {
                    throw IllegalArgumentException("Argument \"boxName\" is marked as non-null but was passed a null value.")
                }
            } else {
                throw IllegalArgumentException("Required argument \"boxName\" is missing and does not have an android:defaultValue")
            }
            // All three locals are proven non-null by this point, so smart casts let them go to
            // the non-null constructor.
            return DeviceFragmentArgs(__ineboxdata, __device, __boxName)
        }

        /**
         * Applies the same keys and the same absence and null checks as fromBundle, but reads from
         * a SavedStateHandle, which needs no class loader setup.
         */
        @JvmStatic
        fun fromSavedStateHandle(savedStateHandle: SavedStateHandle):
                DeviceFragmentArgs {
            val __ineboxdata : SavedBox?
            if (savedStateHandle.contains("ineboxdata")) {
                if (Parcelable::class.java.isAssignableFrom(SavedBox::class.java) ||
                        Serializable::class.java.isAssignableFrom(SavedBox::class.java)) {
                    __ineboxdata = savedStateHandle.get<SavedBox?>("ineboxdata")
                } else {
                    throw UnsupportedOperationException(SavedBox::class.java.name +
                            " must implement Parcelable or Serializable or must be an Enum.")
                }
                if (__ineboxdata == null) {
                    throw IllegalArgumentException("Argument \"ineboxdata\" is marked as non-null but was passed a null value")
                }
            } else {
                throw IllegalArgumentException("Required argument \"ineboxdata\" is missing and does not have an android:defaultValue")
            }
            val __device : BluetoothDevice?
            if (savedStateHandle.contains("device")) {
                if (Parcelable::class.java.isAssignableFrom(BluetoothDevice::class.java) ||
                        Serializable::class.java.isAssignableFrom(BluetoothDevice::class.java)) {
                    __device = savedStateHandle.get<BluetoothDevice?>("device")
                } else {
                    throw UnsupportedOperationException(BluetoothDevice::class.java.name +
                            " must implement Parcelable or Serializable or must be an Enum.")
                }
                if (__device == null) {
                    throw IllegalArgumentException("Argument \"device\" is marked as non-null but was passed a null value")
                }
            } else {
                throw IllegalArgumentException("Required argument \"device\" is missing and does not have an android:defaultValue")
            }
            val __boxName : String?
            if (savedStateHandle.contains("boxName")) {
                __boxName = savedStateHandle.get<String?>("boxName")
                if (__boxName == null) {
                    throw IllegalArgumentException("Argument \"boxName\" is marked as non-null but was passed a null value")
                }
            } else {
                throw IllegalArgumentException("Required argument \"boxName\" is missing and does not have an android:defaultValue")
            }
            return DeviceFragmentArgs(__ineboxdata, __device, __boxName)
        }
    }
}
