/*
 * Limits the floating translation overlay with a launch counter stored in default shared
 * preferences under "launchCount". updateUsage adds one to it in the background, and
 * startFloatingTranslationService reads it to choose between the premium screen and restarting
 * TranslateService. Both count only while prIsNeeded is true. Koin must be started before either
 * method runs.
 */
package com.lanlevio.language.utils

import android.app.Activity
import android.content.Context
import androidx.preference.PreferenceManager
import com.lanlevio.language.activity.PremActivity
import com.lanlevio.language.floating_translate.TranslateService
import com.lanlevio.language.translator.free.speak.translate.database.data.SettingsDB
import com.lanlevio.language.translator.free.speak.translate.database.db.AppDatabase
import com.lanlevio.language.translator.free.speak.translate.purchase_module.PurchaseService
import com.google.firebase.analytics.FirebaseAnalytics
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.koin.core.KoinComponent
import org.koin.core.inject

object FloatingTranslationUsage : KoinComponent {

    private val localScope = CoroutineScope(Dispatchers.IO)

    val database: AppDatabase by inject()

    private val prHelper: PurchaseService by inject()

    fun updateUsage(context: Context) {
        localScope.launch {
            if (prHelper.prIsNeeded()) {
                // A missing key reads as 1, so the first counted use stores 2.
                val launchCount = PreferenceManager.getDefaultSharedPreferences(context)
                    .getInt("launchCount", 1)
                PreferenceManager.getDefaultSharedPreferences(context)
                    .edit()
                    .putInt("launchCount", launchCount + 1)
                    .apply()
            }
        }
    }

    suspend fun startFloatingTranslationService(activity: Activity) {
        val launchCount = PreferenceManager.getDefaultSharedPreferences(activity)
            .getInt("launchCount", 1)
        // Starting from the default 1, three counted updates give 4, which passes > 3. At 3 or
        // below the service still starts.
        if (prHelper.prIsNeeded() && launchCount > 3) {
            localScope.launch {
                withContext(Dispatchers.IO) {
                    // Saves a new SettingsDB with overlay false in the background. It is not
                    // awaited before the premium screen opens.
                    database.settingsDao().updateSettingsLang(SettingsDB().apply {
                        overlay = false
                    })
                }
            }
            FirebaseAnalytics.getInstance(activity).logEvent("prem_floating_window_limit", null)
            PremActivity.start(activity)
        } else {
            // Stops the service before starting it, so each call restarts it.
            TranslateService.stopService(activity)
            TranslateService.start(activity)
        }
    }
}
