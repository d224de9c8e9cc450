/*
 * Adds data-binding attributes for a view's visibility, a TextView's start drawable and a
 * SlideToActView's outer color; @JvmStatic lets the generated binding code call them as static
 * methods.
 */
package com.calveren.ineboxdemo.utils

import android.graphics.drawable.Drawable
import android.view.View
import android.widget.TextView
import androidx.databinding.BindingAdapter
import com.ncorti.slidetoact.SlideToActView

object BindingAdapters {

    @JvmStatic
    @BindingAdapter("visibleOrGone")
    fun visibleOrGone(view: View, visible: Boolean) {
        // Uses GONE rather than INVISIBLE, so a hidden view also gives up its layout space.
        view.visibility = if (visible) View.VISIBLE else View.GONE
    }

    @JvmStatic
    @BindingAdapter("drawableStart")
    fun setDrawableStart(view: TextView, drawable: Drawable?) {
        // Uses the relative start, so the drawable moves to the other side in right-to-left
        // layouts; null clears it.
        view.setCompoundDrawablesRelativeWithIntrinsicBounds(drawable, null, null, null)
    }

    @JvmStatic
    @BindingAdapter("outerColor")
    fun setOuterColor(view: SlideToActView, color: Int) {
        view.outerColor = color
    }
}
