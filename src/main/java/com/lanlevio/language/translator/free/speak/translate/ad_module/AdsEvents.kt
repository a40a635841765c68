/*
 * Reports interstitial ad requests to Firebase Analytics, with each event carrying a "time" string
 * parameter. The constants name one event for each placement (splash, prescreen, other) and each
 * tier (low, mid, high). sendRequestAdEvent matches an ad unit id to one of these names and passes
 * it to sendEvent, which builds the parameter bundle, writes a debug log line and logs the event.
 */
package com.lanlevio.language.translator.free.speak.translate.ad_module

import android.content.Context
import android.os.Bundle
import android.util.Log
import com.google.firebase.analytics.FirebaseAnalytics
import java.text.SimpleDateFormat
import java.util.Date

const val INTER_OTHER_LOW_REQUEST = "inter_other_low_request"
const val INTER_OTHER_MID_REQUEST = "inter_other_mid_request"
const val INTER_OTHER_HIGH_REQUEST = "inter_other_high_request"

const val INTER_PRESCREEN_LOW_REQUEST = "inter_prescreen_low_request"
const val INTER_PRESCREEN_MID_REQUEST = "inter_prescreen_mid_request"
const val INTER_PRESCREEN_HIGH_REQUEST = "inter_prescreen_high_request"

const val SPLASH_INTER_LOW_REQUEST = "splash_inter_low_request"
const val SPLASH_INTER_MID_REQUEST = "splash_inter_mid_request"
const val SPLASH_INTER_HIGH_REQUEST = "splash_inter_high_request"


object AdsEvents {


    private fun getCurrentDate(): String {
        // This uses the device's default locale and time zone, with day/month/year and 24-hour
        // time down to seconds; a new formatter is built on every call.
        val dateFormat = SimpleDateFormat("dd/MM/yyyy HH:mm:ss")
        val date = Date()
        return dateFormat.format(date)
    }


    /**
     * This lets Java callers invoke it as a static method on AdsEvents.
     */
    @JvmStatic
    fun sendEvent(context: Context, eventName: String) {
        val firebaseAnalytics: FirebaseAnalytics = FirebaseAnalytics.getInstance(context)
        val bundle = Bundle()
        // The timestamp is the only parameter sent, stored under the key "time".
        bundle.putString("time", getCurrentDate())
        Log.d("tagDataIvent", eventName)
        // Each call fetches the FirebaseAnalytics instance for the given context, so callers need
        // no setup step first.
        firebaseAnalytics.logEvent(eventName, bundle)
    }

    fun sendRequestAdEvent(context: Context, adId: String) {
        // Only exact matches on these literal ids send an event; the when has no else branch, so
        // any other id logs nothing.
        when (adId) {
            "YOUR_SPLASH_INTER_LOW_AD_UNIT_ID" -> {
                sendEvent(context, SPLASH_INTER_LOW_REQUEST)
            }

            "YOUR_SPLASH_INTER_MID_AD_UNIT_ID" -> {
                sendEvent(context, SPLASH_INTER_MID_REQUEST)
            }

            "YOUR_SPLASH_INTER_HIGH_AD_UNIT_ID" -> {
                sendEvent(context, SPLASH_INTER_HIGH_REQUEST)
            }

            "YOUR_INTER_OTHER_LOW_AD_UNIT_ID" -> {
                sendEvent(context, INTER_OTHER_LOW_REQUEST)
            }

            "YOUR_INTER_OTHER_MID_AD_UNIT_ID" -> {
                sendEvent(context, INTER_OTHER_MID_REQUEST)
            }

            "YOUR_INTER_OTHER_HIGH_AD_UNIT_ID" -> {
                sendEvent(context, INTER_OTHER_HIGH_REQUEST)
            }

            "YOUR_INTER_PRESCREEN_LOW_AD_UNIT_ID" -> {
                sendEvent(context, INTER_PRESCREEN_LOW_REQUEST)
            }

            "YOUR_INTER_PRESCREEN_MID_AD_UNIT_ID" -> {
                sendEvent(context, INTER_PRESCREEN_MID_REQUEST)
            }

            "YOUR_INTER_PRESCREEN_HIGH_AD_UNIT_ID" -> {
                sendEvent(context, INTER_PRESCREEN_HIGH_REQUEST)
            }

        }
    }



}
