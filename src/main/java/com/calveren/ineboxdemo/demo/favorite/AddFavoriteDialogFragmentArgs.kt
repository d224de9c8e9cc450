/*
 * Carries the two string arguments of the add-favorite dialog and converts them to and from a
 * Bundle and a SavedStateHandle under the keys "longId" and "shortId". The to-methods write both
 * keys. The from-methods read both keys back and reject input where either key is absent or holds
 * null, so a round trip gives an equal object. AddFavoriteViewModel reads its arguments through
 * fromSavedStateHandle.
 */
package com.calveren.ineboxdemo.demo.favorite

import android.os.Bundle
import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NavArgs

data class AddFavoriteDialogFragmentArgs(
    val longId: String,
    val shortId: String
) : NavArgs {
    /**
     * Both values are non-null by type, so the Bundle always holds both keys and fromBundle
     * accepts it.
     */
    fun toBundle(): Bundle {
        val result = Bundle()
        result.putString("longId", this.longId)
        result.putString("shortId", this.shortId)
        return result
    }

    fun toSavedStateHandle(): SavedStateHandle {
        val result = SavedStateHandle()
        result.set("longId", this.longId)
        result.set("shortId", this.shortId)
        return result
    }

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): AddFavoriteDialogFragmentArgs {
            // Gives the Bundle this class's loader for unparcelling its contents before any key is
            // read.
            bundle.setClassLoader(AddFavoriteDialogFragmentArgs::class.java.classLoader)
            // A missing key and a key holding null both throw IllegalArgumentException, but with
            // different messages, so the message tells which case occurred.
            val __longId : String?
            if (bundle.containsKey("longId")) {
                __longId = bundle.getString("longId")
                if (__longId == null) {
                    throw IllegalArgumentException("Argument \"longId\" is marked as non-null but was passed a null value.")
                }
            } else {
                throw IllegalArgumentException("Required argument \"longId\" is missing and does not have an android:defaultValue")
            }
            val __shortId : String?
            if (bundle.containsKey("shortId")) {
                __shortId = bundle.getString("shortId")
                if (__shortId == null) {
                    throw IllegalArgumentException("Argument \"shortId\" is marked as non-null but was passed a null value.")
                }
            } else {
                throw IllegalArgumentException("Required argument \"shortId\" is missing and does not have an android:defaultValue")
            }
            // Both locals are smart-cast to non-null here, because each null path has already
            // thrown.
            return AddFavoriteDialogFragmentArgs(__longId, __shortId)
        }

        @JvmStatic
        fun fromSavedStateHandle(savedStateHandle: SavedStateHandle): AddFavoriteDialogFragmentArgs {
            // Uses the same checks and messages as fromBundle, but no class loader is involved.
            val __longId : String?
            if (savedStateHandle.contains("longId")) {
                // The type for the indexed get is inferred from the declared String? variable.
                __longId = savedStateHandle["longId"]
                if (__longId == null) {
                    throw IllegalArgumentException("Argument \"longId\" is marked as non-null but was passed a null value")
                }
            } else {
                throw IllegalArgumentException("Required argument \"longId\" is missing and does not have an android:defaultValue")
            }
            val __shortId : String?
            if (savedStateHandle.contains("shortId")) {
                __shortId = savedStateHandle["shortId"]
                if (__shortId == null) {
                    throw IllegalArgumentException("Argument \"shortId\" is marked as non-null but was passed a null value")
                }
            } else {
                throw IllegalArgumentException("Required argument \"shortId\" is missing and does not have an android:defaultValue")
            }
            return AddFavoriteDialogFragmentArgs(__longId, __shortId)
        }
    }
}
