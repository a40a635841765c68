/*
 * Two viewBinding helpers: a fragment gets a delegate tied to its view lifecycle, and an activity
 * gets a lazy value inflated with its own layoutInflater.
 */
package com.lanlevio.language.learning.common

import android.view.LayoutInflater
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.viewbinding.ViewBinding

/**
 * Creates an [FragmentViewBindingDelegate] associated with this fragment.
 */
fun <T : ViewBinding> Fragment.viewBinding(viewBindingFactory: (View) -> T): FragmentViewBindingDelegate<T> {
    return FragmentViewBindingDelegate(this, viewBindingFactory)
}

/**
 * Inflates on first access, not at construction. NONE skips locking, so the value must only be
 * read from the main thread.
 */
fun <T : ViewBinding> AppCompatActivity.viewBinding(
    bindingInflater: (LayoutInflater) -> T
) = lazy(LazyThreadSafetyMode.NONE) {
    // This only inflates; the activity must still pass binding.root to setContentView.
    bindingInflater.invoke(layoutInflater)
}
