/*
 * Base activity for other screens: on creation it applies a saved language choice to the base
 * context's resources and opens the default shared preferences. The ad, purchase and database
 * services are pulled from Koin lazily, on first access. initAd ties a switch icon and the banner
 * and native ad holders to the ad helper's live data. isPr reports the purchase check through a
 * callback from a coroutine. isOfflineTranslate reads mSharedPreferences, so it works only after
 * onCreate has run.
 */
package com.lanlevio.language.activity

import android.content.Context
import android.content.SharedPreferences
import android.content.res.Configuration
import android.os.Bundle
import android.preference.PreferenceManager
import android.widget.ImageView

import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.lifecycleScope

import com.lanlevio.language.R
import com.lanlevio.language.translator.free.speak.translate.ad_module.AdHelper
import com.lanlevio.language.translator.free.speak.translate.database.db.AppDatabase
import com.lanlevio.language.translator.free.speak.translate.purchase_module.PurchaseService
import com.lanlevio.language.utils.EventUtil
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.analytics.ktx.analytics
import com.google.firebase.ktx.Firebase

import java.util.Locale

import kotlinx.coroutines.launch

import org.koin.android.ext.android.getKoin

open class BaseActivity : AppCompatActivity() {

    /**
     * These lazy delegates take no lock, so two threads reading the same property at the same
     * moment could each resolve it from Koin.
     */
    val adHelper by lazy(LazyThreadSafetyMode.NONE) { getKoin().get<AdHelper>() }
    val prHelper by lazy(LazyThreadSafetyMode.NONE) { getKoin().get<PurchaseService>() }
    val database by lazy(LazyThreadSafetyMode.NONE) { getKoin().get<AppDatabase>() }
    lateinit var mSharedPreferences: SharedPreferences
    var firebaseTag: String? = null
    lateinit var firebaseAnalytics: FirebaseAnalytics

    /* Locale */
    private fun getLocale() {
        val prefs =
            this.getSharedPreferences("Locale", Context.MODE_PRIVATE)
        // The value "non" means no language was saved, so the system locale is left unchanged.
        val langName = prefs.getString("current_locale", "non")
        if (langName != "non") setLocale(langName!!)
    }

    private fun setLocale(langName: String) {
        var locale = Locale(langName)
        // These two codes map to locales that carry a country, because Locale("zh-cn") would treat
        // the whole string as the language.
        if (langName == "zh-cn") {
            locale = Locale.CHINA
        } else if (langName == "zh-tw") {
            locale = Locale.TAIWAN
        }
        val conf = Configuration()
        conf.locale = locale
        baseContext.resources.updateConfiguration(conf, baseContext.resources.displayMetrics)
    }


    /* Ads */
    fun initAd() {
        val adSwitch: ImageView? = findViewById(R.id.adSwitch)
        // On every emission, true shows the off icon and makes a click open the premium screen,
        // while false only logs firebaseTag when clicked.
        adHelper.adEventLiveData.observe(this) {
            if (it) {
                adSwitch?.setImageResource(R.drawable.off)
                adSwitch?.setOnClickListener { _ ->
                    EventUtil.sendEvent(this, "open_premium_screen")
                    firebaseTag?.let { tag ->
                        firebaseAnalytics.logEvent(tag, null)
                    }
                    PremActivity.start(this)
                }
            } else {
                adSwitch?.setOnClickListener { _ ->
                    firebaseTag?.let { tag ->
                        firebaseAnalytics.logEvent(tag, null)
                    }
                }
                adSwitch?.setImageResource(R.drawable.on)
            }
            // Each emission starts a new coroutine, and the two try blocks are separate so that a
            // banner failure still lets the native ad load.
            lifecycleScope.launch {
                try {
                    adHelper.showBanner(this@BaseActivity, findViewById(R.id.adHolderB))
                } catch (e: Exception) {
                }
                try {
                    adHelper.showNative(this@BaseActivity, findViewById(R.id.nativeHolder))
                } catch (e: Exception) {
                }
            }
        }
    }


    /* Offline mode */
    private val OFFLINE = "offline"

    fun isOfflineTranslate(): Boolean = mSharedPreferences.getBoolean(OFFLINE, false)


    /* Pr */
    fun isPr(res: (Boolean) -> Unit) {
        // The coroutine belongs to the activity's lifecycle, so the callback never runs if the
        // activity is destroyed before prIsNeeded returns.
        lifecycleScope.launch {
            res.invoke(prHelper.prIsNeeded())
        }
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        firebaseAnalytics = Firebase.analytics

        getLocale()
        mSharedPreferences = PreferenceManager.getDefaultSharedPreferences(this)
    }
}
