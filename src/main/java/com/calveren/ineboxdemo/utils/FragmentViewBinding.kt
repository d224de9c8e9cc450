/*
 * Gives fragments a view binding that is built on first read and rebuilt whenever the fragment
 * gets a new view, because a fragment can outlive its views.
 */
package com.calveren.ineboxdemo.utils

import android.view.View
import androidx.fragment.app.Fragment
import androidx.viewbinding.ViewBinding
import kotlin.properties.ReadOnlyProperty
import kotlin.reflect.KProperty

/**
 * The binding of the fragment's current view, made by [bind] once per view.
 */
fun <T : ViewBinding> Fragment.viewBinding(bind: (View) -> T): ReadOnlyProperty<Fragment, T> =
    object : ReadOnlyProperty<Fragment, T> {
        private var binding: T? = null

        override fun getValue(thisRef: Fragment, property: KProperty<*>): T {
            // Throws when read before the view exists or after it is destroyed.
            val view = thisRef.requireView()
            // Reuses the cached binding only if it wraps this very view; a binding left over from
            // an earlier view is replaced.
            binding?.takeIf { it.root === view }?.let { return it }
            return bind(view).also { binding = it }
        }
    }
