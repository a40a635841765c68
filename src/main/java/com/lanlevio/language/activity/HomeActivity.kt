/*
 * Home screen that routes the user to the app's translation, learning and settings features.
 * onCreate first builds an image-crop launcher whose result opens TranslatorActivity, then applies
 * the saved locale, inflates the layout and hooks ad events, the drawer and the main buttons. Each
 * click logs analytics and usually starts a suspend helper in lifecycleScope. The overlay switch
 * mirrors the overlay flag from the settings LiveData, and updateSettingsOverlay writes that flag
 * and starts or stops the floating translation service.
 */
package com.lanlevio.language.activity

import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.content.res.Configuration
import android.net.Uri
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import androidx.activity.result.ActivityResultLauncher
import androidx.appcompat.widget.SwitchCompat
import androidx.lifecycle.lifecycleScope
import com.lanlevio.language.R
import com.lanlevio.language.databinding.ActivityHomeBinding
import com.lanlevio.language.floating_translate.TranslateService
import com.lanlevio.language.translator.free.speak.translate.database.data.SettingsDB
import com.lanlevio.language.utils.EventUtil
import com.lanlevio.language.utils.FloatingTranslationUsage
import com.lanlevio.language.utils.ImageRecognitionUtil
import com.lanlevio.language.utils.InAppUpdates
import com.lanlevio.language.utils.PermissionOverlay
import com.lanlevio.language.utils.ShowRateUs
import com.lanlevio.language.utils.other.DarkLightTheme
import com.lanlevio.language.utils.setDebounceClickListener
import com.android.facebook.ads
import com.canhub.cropper.CropImageContractOptions
import com.google.mlkit.nl.languageid.LanguageIdentification
import com.google.mlkit.nl.languageid.LanguageIdentifier
import java.util.Locale
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class HomeActivity : BaseActivity() {
    /**
     * Created in onCreate and closed in onDestroy with a non-null assertion, so it must be
     * assigned before the activity can be destroyed.
     */
    private var identifier: LanguageIdentifier? = null
    /**
     * Reassigned in showPayWall to the "AppPrefAd" file, so it holds whichever preferences file
     * was opened last.
     */
    lateinit var sharedPreferences: SharedPreferences
    /**
     * Used by the overlay switch listener, which is attached only after this is created in
     * onCreate.
     */
    lateinit var overlays: PermissionOverlay
    private lateinit var appUpdates: InAppUpdates
    lateinit var cropper: ActivityResultLauncher<CropImageContractOptions>

    lateinit var binding: ActivityHomeBinding

    /**
     * A missing "current_locale" key falls back to "non", which leaves the system locale in place.
     */
    private fun getLocale() {
        val shprLocale = getSharedPreferences("Locale", MODE_PRIVATE)
        val locale = shprLocale.getString("current_locale", "non")
        if (locale != "non") {
            setLocale(locale!!)
        }
    }

    /**
     * "zh-cn" and "zh-tw" map to Locale.CHINA and Locale.TAIWAN; any other code is used as a bare
     * language, for example "fr" becomes Locale("fr") with no country. A fresh Configuration
     * carrying only that locale is applied to the base context's resources.
     */
    private fun setLocale(langCode: String) {
        var locale = Locale(langCode)
        if (langCode == "zh-cn") {
            locale = Locale.CHINA
        } else if (langCode == "zh-tw") {
            locale = Locale.TAIWAN
        }
        val res = baseContext.resources
        val config = Configuration()
        config.locale = locale
        res.updateConfiguration(config, res.displayMetrics)
    }

    /**
     * The callback is handed to the rewarded-ad request, so what happens next depends on that
     * callback rather than on this method.
     */
    private fun goToCamera() {
        lifecycleScope.launch {
            adHelper.requestReward(this@HomeActivity, HomeCameraPermissionCallback(this@HomeActivity))
        }
    }

    private fun goToChat() {
        lifecycleScope.launch {
            adHelper.requestReward(this@HomeActivity, HomeChatPermissionCallback(this@HomeActivity))
        }
    }

    /**
     * Increments a launch counter on every call and opens the premium screen on even counts when
     * status is true. For example, a stored 3 becomes 4, 4 % 2 == 0, so PremActivity starts; on
     * the next call 5 skips it. apply() updates the in-memory value at once, so the re-read sees
     * the new count.
     */
    private fun showPayWall() {
        isPr { status ->
            sharedPreferences = getSharedPreferences("AppPrefAd", Context.MODE_PRIVATE)
            var startAppVal = sharedPreferences.getInt("startAppKey", 0)
            sharedPreferences.edit().putInt("startAppKey", ++startAppVal).apply()

            if (sharedPreferences.getInt("startAppKey", 0) % 2 == 0 && status) {
                PremActivity.start(this)
            }
        }
    }

    /**
     * Runs on every ad event emission, whether the event is true or false.
     */
    private fun loadNativeAds() {
        lifecycleScope.launch {
            adHelper.showNativePreScreen(this@HomeActivity, binding.adHolder2)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Built before anything else so the shortcut check below can launch it. An empty text or
        // language code shows a toast instead of opening the translator.
        cropper = ImageRecognitionUtil.createCropper(this, lifecycleScope) { text, langCode ->
            if (text != "" && langCode != "") {
                val intent = Intent(this, TranslatorActivity::class.java)
                intent.putExtra("TextRez", text)
                intent.putExtra("langCode", langCode)
                startActivity(intent)
            } else {
                Toast.makeText(this, "Unknown language", Toast.LENGTH_SHORT).show()
            }
        }

        try {
            // The "cam" shortcut extra opens the camera crop straight away. A missing extra
            // compares as false, and any exception is swallowed so startup continues.
            if (intent.getStringExtra("shortcut").equals("cam")) {
                ImageRecognitionUtil.startCameraCrop(this, cropper)
            }
        } catch (e: Exception) {
        }

        firebaseTag = "main_prem"
        super.onCreate(savedInstanceState)

        DarkLightTheme.statusBarColor(this)
        // Applied before the layout is inflated, so strings resolved during inflation use the
        // updated configuration.
        getLocale()

        identifier = LanguageIdentification.getClient()


        binding = ActivityHomeBinding.inflate(layoutInflater)
        setContentView(binding.root)


        // Must be created here because onResume calls appUpdates.onResume on every resume.
        appUpdates = InAppUpdates(this)
        appUpdates.triggerUpdate()

        overlays = PermissionOverlay(this)

        initAd()
        // A true event shows the two images and the premium drawer item. A false event hides the
        // images as INVISIBLE, keeping their space, but makes the drawer item GONE, collapsing its
        // row.
        adHelper.adEventLiveData.observe(this) { event ->
            loadNativeAds()
            if (event) {
                binding.imageView7.visibility = View.VISIBLE
                binding.imageView25.visibility = View.VISIBLE
                binding.navView.getHeaderView(0).findViewById<View>(R.id.item7).visibility =
                    View.VISIBLE
            } else {
                binding.imageView7.visibility = View.INVISIBLE
                binding.imageView25.visibility = View.INVISIBLE
                binding.navView.getHeaderView(0).findViewById<View>(R.id.item7).visibility =
                    View.GONE
            }
        }

        // Each drawer item sends an event, logs an analytics name and, for most items, launches a
        // suspend helper in lifecycleScope.
        binding.navView.getHeaderView(0).apply {

            findViewById<View>(R.id.item1).setOnClickListener {
                EventUtil.sendEvent(applicationContext,"burger_change_language")
                firebaseAnalytics.logEvent("menu_lang", null)
                lifecycleScope.launch { showLanguageSettingsInterstitial() }
            }
            findViewById<View>(R.id.item2).setOnClickListener {
                EventUtil.sendEvent(applicationContext,"burger_contact_us")
                firebaseAnalytics.logEvent("menu_contact", null)
                lifecycleScope.launch { HomeSendMailCallback(this@HomeActivity)() }
            }
            findViewById<View>(R.id.item3).setOnClickListener {
                EventUtil.sendEvent(applicationContext,"burger_rate_us")
                firebaseAnalytics.logEvent("menu_rate", null)
                lifecycleScope.launch { rateUs(this@HomeActivity) }
            }
            findViewById<View>(R.id.item4).setOnClickListener {
                EventUtil.sendEvent(applicationContext,"burger_share_app")
                firebaseAnalytics.logEvent("menu_share", null)
                lifecycleScope.launch { shareApp(this@HomeActivity) }
            }
            findViewById<View>(R.id.item5).setOnClickListener {
                EventUtil.sendEvent(applicationContext,"burger_privacy_policy")
                firebaseAnalytics.logEvent("menu_policy", null)
                lifecycleScope.launch { privacyPolicy(this@HomeActivity) }
            }
            findViewById<View>(R.id.item6).setOnClickListener {
                EventUtil.sendEvent(applicationContext,"burger_more_apps")
                firebaseAnalytics.logEvent("menu_more", null)
                lifecycleScope.launch { moreApps(this@HomeActivity) }
            }
            findViewById<View>(R.id.item7).setOnClickListener {
                EventUtil.sendEvent(applicationContext,"burger_buy_premium")
                firebaseAnalytics.logEvent("menu_prem", null)
                lifecycleScope.launch { buyPremium(this@HomeActivity) }
            }
            // Restore purchases only logs and closes the drawer.
            findViewById<View>(R.id.item8).setOnClickListener {
                EventUtil.sendEvent(applicationContext,"burger_restore_purchases")
                firebaseAnalytics.logEvent("menu_restore", null)
                binding.drawL.closeDrawer(Gravity.LEFT)
            }
            findViewById<View>(R.id.item9).setOnClickListener {
                EventUtil.sendEvent(applicationContext,"burger_dark_mode")
                firebaseAnalytics.logEvent("menu_mode", null)
                lifecycleScope.launch { toggleDarkMode(this@HomeActivity) }
            }
            findViewById<View>(R.id.item10).setOnClickListener {
                EventUtil.sendEvent(applicationContext,"burger_auto_speak")

            }
            findViewById<View>(R.id.item14).setOnClickListener { }

            // A null row is replaced by a default SettingsDB, so the switch shows the default
            // overlay flag until settings exist.
            database.settingsDao().getSettingsLiveData().observe(this@HomeActivity) { settings ->
                val safeSettings = settings ?: SettingsDB()

                val switchOverlay = findViewById<SwitchCompat>(R.id.switch_widget)
                switchOverlay?.isChecked = safeSettings.overlay
            }

            findViewById<SwitchCompat>(R.id.switch_widget)?.apply {
                // Setting isChecked from the observer also fires this listener. The isPressed
                // check limits permission requests to real touches, so database updates don't
                // trigger them again.
                setOnCheckedChangeListener { buttonView, isChecked ->
                    if (buttonView.isPressed) {
                        overlays.requestOverlayPerm(
                            this@HomeActivity, HomeOverlayPermissionCallback(this@HomeActivity)
                        )
                    }
                }
            }

            findViewById<View>(R.id.item11).setOnClickListener {
                EventUtil.sendEvent(applicationContext,"burger_offline")
                lifecycleScope.launch { showLanguagesOfflineInterstitial() }
            }
        }

        val darkModeIcon = binding.navView.getHeaderView(0).findViewById<ImageView>(R.id.imageView36)
        val darkModeText = binding.navView.getHeaderView(0).findViewById<TextView>(R.id.textView57)
        // Detect current theme and update the icon/text accordingly
        when (resources.configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK) {
            Configuration.UI_MODE_NIGHT_YES -> {
                darkModeIcon.setImageResource(R.drawable.ic_bi_sun)
                darkModeText.text = getString(R.string.light_mode)

            }
            Configuration.UI_MODE_NIGHT_NO -> {
                darkModeIcon.setImageResource(R.drawable.item9)
                darkModeText.text = getString(R.string.dark_mode_1)
            }
            Configuration.UI_MODE_NIGHT_UNDEFINED -> {
                darkModeIcon.setImageResource(R.drawable.ic_bi_sun)
                darkModeText.text = getString(R.string.light_mode)

            }
        }


        binding.goToSettingsButton.setOnClickListener {
            EventUtil.sendEvent(this, "main_burger")
            firebaseAnalytics.logEvent("main_menu", null)
            lifecycleScope.launch { openMainMenu(this@HomeActivity) }
        }

        // Uses the debounce listener, unlike the other buttons, so rapid taps don't start voice
        // translation twice.
        binding.translateButton.setDebounceClickListener {
            EventUtil.sendEvent(this, "main_translate")
            firebaseAnalytics.logEvent("main_voice", null)
            lifecycleScope.launch {
                startVoiceTranslation(this@HomeActivity)
            }
        }

        binding.learningButton.setOnClickListener {
            firebaseAnalytics.logEvent("main_learning", null)
            lifecycleScope.launch { openLearning(this@HomeActivity) }
        }

        binding.conversationButton.setOnClickListener {
            EventUtil.sendEvent(this, "main_conversation")
            firebaseAnalytics.logEvent("main_conv", null)
            goToChat()
        }

        binding.cameraButton.setOnClickListener {
            EventUtil.sendEvent(this, "main_camera_translation")
            firebaseAnalytics.logEvent("main_camera", null)
            goToCamera()
        }

        binding.documentButton.setOnClickListener {
            lifecycleScope.launch { openDocuments(this@HomeActivity) }
        }

        binding.phraseButton.setOnClickListener {
            EventUtil.sendEvent(this, "main_phrase_book")
            firebaseAnalytics.logEvent("main_book", null)
            lifecycleScope.launch { showPhraseBookInterstitial() }
        }

        binding.historyButton.setOnClickListener {
            EventUtil.sendEvent(this, "main_translation_history")
            firebaseAnalytics.logEvent("main_history", null)
            lifecycleScope.launch { showHistoryInterstitial() }
        }

        // Runs last, so the premium screen opens over a fully built home screen.
        showPayWall()
    }

    override fun onResume() {
        ads.get(this)

        super.onResume()
        appUpdates.onResume()

    }


    override fun onDestroy() {
        super.onDestroy()
        identifier!!.close()
    }

    /**
     * The first back press ever shows the rate dialog and stores "firstL" = true instead of
     * closing the activity. Every later press falls through to the default back behavior.
     */
    override fun onBackPressed() {
        EventUtil.sendEvent(applicationContext,"burger_back")
        val shr = getSharedPreferences("SharedPref", MODE_PRIVATE)
        val rateShown = shr.getBoolean("firstL", false)
        if (!rateShown) {
            shr.edit().putBoolean("firstL", true).apply()
            ShowRateUs.show(this, true, firebaseAnalytics)
        } else {
            super.onBackPressed()
        }

    }

    fun showLink(url: String) {
        // The URL is parsed as given and passed to whichever activity handles ACTION_VIEW for it.
        val browserIntent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
        startActivity(browserIntent)
    }

    /**
     * A null status toggles the stored flag, and true or false sets it. For example, with a stored
     * false and null status the flag becomes true and the floating service starts. The read and
     * write run on the IO dispatcher, and a missing row is replaced by a default SettingsDB and
     * then written.
     */
    internal suspend fun updateSettingsOverlay(status: Boolean? = null) {
        withContext(Dispatchers.IO) {
            var settings = database.settingsDao().getSettings()
            if (settings == null) {
                settings = SettingsDB()
            }
            settings.overlay = status ?: !settings.overlay
            database.settingsDao().updateSettingsLang(settings)
            if (settings.overlay) {
                // Launched in lifecycleScope, which runs on the main dispatcher, so the service
                // start leaves the IO context.
                lifecycleScope.launch { FloatingTranslationUsage.startFloatingTranslationService(this@HomeActivity) }
            } else {
                TranslateService.stopService(this@HomeActivity)
            }
        }
    }


    companion object {
        @JvmField
        var PAY_REZ = 10080
    }


}
