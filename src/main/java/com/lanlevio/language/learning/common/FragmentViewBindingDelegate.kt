/*
 * getValue builds the binding from requireView on first read and caches it. An observer on the
 * view lifecycle drops the cache at ON_DESTROY, so a recreated view gets a fresh binding.
 */
package com.lanlevio.language.learning.common

import android.view.View
import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.viewbinding.ViewBinding
import kotlin.properties.ReadOnlyProperty
import kotlin.reflect.KProperty

/**
 * Binds the fragment's view on first read and keeps that binding until the view is destroyed, so
 * it must only be read while the view exists.
 */
class FragmentViewBindingDelegate<T : ViewBinding>(
    val fragment: Fragment,
    val viewBindingFactory: (View) -> T
) : ReadOnlyProperty<Fragment, T> {

    private var binding: T? = null

    override fun getValue(thisRef: Fragment, property: KProperty<*>): T {
        binding?.let { return it }
        val viewLifecycle = fragment.viewLifecycleOwner.lifecycle
        val newBinding = viewBindingFactory(fragment.requireView())
        // When the view lifecycle is already destroyed, the binding is returned but not cached and
        // no observer is added.
        if (viewLifecycle.currentState != Lifecycle.State.DESTROYED) {
            binding = newBinding
            viewLifecycle.addObserver(LifecycleEventObserver { _, event ->
                if (event == Lifecycle.Event.ON_DESTROY) binding = null
            })
        }
        return newBinding
    }
}
