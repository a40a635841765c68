// Stand-in for `com.android.facebook.ads` (imported by HomeActivity, served by no registry):
// get(context) only writes a log line.
package com.android.facebook

import android.content.Context
import android.util.Log

@Suppress("ClassName")
object ads {
    fun get(context: Context) {
        Log.d("ads", "get ${context.javaClass.simpleName}")
    }
}
