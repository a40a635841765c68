/*
 * Sets up the app process, and only the main process. There, onCreate starts Koin with four
 * modules, resolves the purchase and ad services from its root scope, and parses data.json from
 * assets into phData. It then builds two fixed menu lists, itemData and learningData, from that
 * data and from drawable and string resources. Each list has an ad entry in second place. The
 * companion holds mutable globals shared across the app, including instance, which points at this
 * object once setup has run; other processes skip all of it, so their lateinit members stay unset.
 */
package com.lanlevio.language.share

import android.app.ActivityManager
import android.content.Context
import android.content.res.AssetManager
import android.os.Process
import android.os.StrictMode

import androidx.multidex.MultiDex
import androidx.multidex.MultiDexApplication

import com.lanlevio.language.R
import com.lanlevio.language.activity.LearnItem
import com.lanlevio.language.activity.LearningItem
import com.lanlevio.language.activity.NativeAd
import com.lanlevio.language.activity.NativeAdLearn
import com.lanlevio.language.activity.PhraseBookItem
import com.lanlevio.language.activity.PhraseItem
import com.lanlevio.language.data.PrData
import com.lanlevio.language.translator.free.speak.translate.ad_module.AdHelper
import com.lanlevio.language.translator.free.speak.translate.ad_module.adModule
import com.lanlevio.language.translator.free.speak.translate.ad_module.open.OpenAds
import com.lanlevio.language.translator.free.speak.translate.database.databaseModule
import com.lanlevio.language.translator.free.speak.translate.purchase_module.PurchaseService
import com.lanlevio.language.translator.free.speak.translate.purchase_module.purchaseModule
import com.lanlevio.language.utils.GMailSender
import com.lanlevio.language.utils.other.DarkLightTheme
import com.lanlevio.language.di.mainModule
import com.appizona.yehiahd.fastsave.FastSave
import com.google.gson.Gson


import org.koin.android.ext.android.getKoin
import org.koin.android.ext.koin.androidContext
import org.koin.core.context.startKoin

class MyApplication : MultiDexApplication() {

    companion object {

        @JvmField
        var selected_lang_pos: Int = 0
        /**
         * Each of these three strings starts out equal to its own name, and since each is a var,
         * any caller can change it.
         */
        @JvmField
        var FIRST_LANG_CODE: String = "FIRST_LANG_CODE"
        @JvmField
        var SEC_LANG_CODE: String = "SEC_LANG_CODE"
        @JvmField
        var FIRST_AUTO: String = "FIRST_AUTO"
        /**
         * Set only in onCreate of the main process, so reading it before then, or in any other
         * process, throws UninitializedPropertyAccessException.
         */
        lateinit var instance: MyApplication

        @JvmField
        var hide_auto_detect: Boolean = false
    }

    /**
     * Resolved from Koin's root scope on first access, so startKoin must already have run. NONE
     * means no locking, so the first access is expected on a single thread.
     */
    val adHelper: AdHelper by lazy(LazyThreadSafetyMode.NONE) {
        getKoin()._scopeRegistry.rootScope.get<AdHelper>(AdHelper::class, null, null)
    }

    val prHelper: PurchaseService by lazy(LazyThreadSafetyMode.NONE) {
        getKoin()._scopeRegistry.rootScope.get<PurchaseService>(PurchaseService::class, null, null)
    }

    private val appOpenAds: OpenAds by lazy(LazyThreadSafetyMode.NONE) {
        getKoin()._scopeRegistry.rootScope.get<OpenAds>(OpenAds::class, null, null)
    }

    /**
     * Scans the running processes for the entry whose pid matches this one and returns its name.
     * Gives null for a null context or when no entry matches.
     */
    private fun getProcessName(context: Context?): String? {
        if (context == null) return null
        val manager =
            context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
        for (processInfo in manager.runningAppProcesses) {
            if (processInfo.pid == Process.myPid()) {
                return processInfo.processName
            }
        }
        return null
    }

    /**
     * The main process is named after the package by default, so a secondary process with a
     * suffixed name gives false here.
     */
    private fun isMainProcess(): Boolean {
        return packageName == getProcessName(this)
    }

    /**
     * Reads the whole asset as text and closes the reader through use; a missing file throws an
     * IOException.
     */
    private fun AssetManager.readAssetsFile(fileName : String): String = open(fileName).bufferedReader().use{it.readText()}

    lateinit var itemData: List<PhraseItem>
    lateinit var learningData: List<LearnItem>
    lateinit var phData: PrData

    override fun onCreate() {
        super.onCreate()

        // All setup below is gated here, so it runs once for the app rather than once per process.
        if (isMainProcess()) {

            // Must come before any of the lazy services below is touched, since each one resolves
            // from the root scope this creates.
            startKoin {
                androidContext(this@MyApplication)
                modules(listOf(
                    databaseModule, adModule,
                    purchaseModule, mainModule))
            }

            MultiDex.install(this)
            instance = this
            FastSave.init(applicationContext)

            // Installs a VM policy built with no detections enabled, replacing any VM policy set
            // earlier.
            val builder = StrictMode.VmPolicy.Builder()
            StrictMode.setVmPolicy(builder.build())

            // Resolve the injected services now so they are created at startup
            prHelper
            appOpenAds
            adHelper.init()
            DarkLightTheme.getMode(this)

            val gson = Gson()
            // phData must be parsed before itemData is built, because each phrase book entry takes
            // one of its phrase lists.
            phData = gson.fromJson(assets.readAssetsFile("data.json"), PrData::class.java)

            // The first number in each PhraseBookItem runs from 0 to 14 but stops matching the
            // list index after the ad. NativeAd sits at index 1, so the entry numbered 1 is at
            // index 2 and the entry numbered 14 is at index 15, in a list of 16.
            itemData = listOf(
                PhraseBookItem(
                    0, R.drawable.ph1, R.string.conversation_item,
                    phData.phrasesConversation, "phrase_conv"
                ),
                NativeAd(),
                PhraseBookItem(
                    1, R.drawable.ph2, R.string.num_text,
                    phData.phrasesNumbers, "phrase_num"
                ),
                PhraseBookItem(
                    2, R.drawable.ph3, R.string.date__text,
                    phData.phrasesDate, "phrase_date"
                ),
                PhraseBookItem(
                    3, R.drawable.ph4, R.string.wk_text,
                    phData.phrasesWeek, "phrase_week"
                ),
                PhraseBookItem(
                    4, R.drawable.ph5, R.string.mt_text,
                    phData.phrasesMonth, "phrase_month"
                ),
                PhraseBookItem(
                    5, R.drawable.ph6, R.string.ht_text,
                    phData.phrasesHotel, "phrase_hotel"
                ),
                PhraseBookItem(
                    6, R.drawable.ph7, R.string.cr_text,
                    phData.phrasesCar, "phrase_car"
                ),
                PhraseBookItem(
                    7, R.drawable.ph8, R.string.sg_text,
                    phData.phrasesSigns, "phrase_sign"
                ),
                PhraseBookItem(
                    8, R.drawable.ph9, R.string.tr_text,
                    phData.phrasesTransportation, "phrase_transport"
                ),
                PhraseBookItem(
                    9, R.drawable.ph10, R.string.sv_text,
                    phData.phrasesServices, "phrase_services"
                ),
                PhraseBookItem(
                    10, R.drawable.ph11, R.string.rs_text,
                    phData.phrasesRestaurant, "phrase_cafe"
                ),
                PhraseBookItem(
                    11, R.drawable.ph12, R.string.pm_text,
                    phData.phrasesPayment, "phrase_pay"
                ),
                PhraseBookItem(
                    12, R.drawable.ph13, R.string.str_text,
                    phData.phrasesStore, "phrase_store"
                ),
                PhraseBookItem(
                    13, R.drawable.ph14, R.string.clr_text,
                    phData.phrasesColor, "phrase_color"
                ),
                PhraseBookItem(
                    14, R.drawable.ph15, R.string.sck,
                    phData.phrasesSickness, "phrase_sick"
                )
            )

            // Same layout: NativeAdLearn is at index 1, so the LearningItem numbered 2 is at index
            // 3, and the list holds 6 entries.
            learningData = listOf(
                LearningItem(
                    0, R.drawable.ic_learning_level_of_eng,
                    R.string.learning_level_of_english
                ),
                NativeAdLearn(),
                LearningItem(1, R.drawable.ic_learning_phrases, R.string.learning_phrase),
                LearningItem(2, R.drawable.ic_learning_cards, R.string.learning_cards),
                LearningItem(3, R.drawable.ic_learning_audiobook, R.string.learning_audiobooks),
                LearningItem(
                    4, R.drawable.ic_learning_teachers_method,
                    R.string.learning_teachers_method
                )
            )
        }
    }

    /** Returns whether the mail went out; a failure to send gives false. */
    fun sendEmail(subject: String, body : String, recipients : String): Boolean {
        // GMailSender is built inside the try too, so a failure in building it or in sending,
        // including any Error, becomes false instead of propagating.
        try {
            val sender = GMailSender(resources.getString(R.string.mail_adress), resources.getString(R.string.mail_pass))
            sender.sendMail(subject, body, recipients)
        } catch (e: Throwable) {
            return false
        }
        return true
    }
}
