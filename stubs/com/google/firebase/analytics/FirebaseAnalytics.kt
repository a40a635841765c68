// Stand-in for Firebase Analytics' FirebaseAnalytics (com.google.firebase:firebase-analytics, not
// served): logEvent only writes a log line.
package com.google.firebase.analytics

import android.content.Context
import android.os.Bundle
import android.util.Log

class FirebaseAnalytics private constructor() {

    fun logEvent(name: String, params: Bundle?) {
        // This only writes a debug log line; Firebase Analytics records the event and uploads it.
        Log.d("Analytics", if (params == null) name else "$name $params")
    }

    companion object {
        private val instance by lazy { FirebaseAnalytics() }

        @JvmStatic
        fun getInstance(context: Context?): FirebaseAnalytics = instance
    }
}
