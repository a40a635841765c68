package com.lanlevio.language.utils

import android.view.View

// Ignores clicks that follow the previous one within the debounce delay (ms)
fun View.setDebounceClickListener(action: (view: View) -> Unit) {
    val debounceDelay = 600
    this.setOnClickListener(object : View.OnClickListener {
        private var lastClickTime: Long = 0
        override fun onClick(view: View) {
            val currentTimeMillis = System.currentTimeMillis()
            if (currentTimeMillis - lastClickTime > debounceDelay) {
                action(view)
            }
            // Updated on ignored clicks too, so taps spaced under 600 ms apart keep being ignored.
            // The first tap always passes.
            lastClickTime = currentTimeMillis
        }
    })

}
