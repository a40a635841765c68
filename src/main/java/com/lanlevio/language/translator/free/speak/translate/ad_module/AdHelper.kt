/*
 * Wraps the interstitial, reward, native and banner ad components behind one object and forwards
 * each interface call to its own implementation built from the same context. A Room-backed Prem
 * record drives two paths. A flow collector, started at construction, publishes whether ads apply:
 * the stored prIdNeeded flag combined with the current online state. init() reads the same record
 * once and, if the flag is set, configures and starts the Mobile Ads SDK and then preloads the
 * interstitial, native and reward ads. Availability and connectivity checks are delegated to
 * AvailableControl.
 */
package com.lanlevio.language.translator.free.speak.translate.ad_module

import android.app.Activity
import android.content.Context
import android.widget.FrameLayout
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.lanlevio.language.translator.free.speak.translate.ad_module.banner.BannerAd
import com.lanlevio.language.translator.free.speak.translate.ad_module.banner.BannerAdImp
import com.lanlevio.language.translator.free.speak.translate.ad_module.inter.InterAd
import com.lanlevio.language.translator.free.speak.translate.ad_module.inter.InterAdImp
import com.lanlevio.language.translator.free.speak.translate.ad_module.nativeads.NativeAdUnit
import com.lanlevio.language.translator.free.speak.translate.ad_module.nativeads.NativeAdUnitImp
import com.lanlevio.language.translator.free.speak.translate.ad_module.reward.RewardAd
import com.lanlevio.language.translator.free.speak.translate.ad_module.reward.RewardAdImp
import com.lanlevio.language.translator.free.speak.translate.database.data.Prem
import com.lanlevio.language.translator.free.speak.translate.database.db.AppDatabase
import com.google.android.gms.ads.MobileAds
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.koin.core.KoinComponent
import org.koin.core.inject

class AdHelper(val context: Context) : InterAd, RewardAd, NativeAdUnit, BannerAd,
    KoinComponent {
    /**
     * Koin's inject() resolves lazily, so the database is first fetched inside the coroutine that
     * the init block launches.
     */
    private val database: AppDatabase by inject()

    /**
     * Written only from coroutines on the Main dispatcher, which LiveData's value setter requires.
     */
    private val _adEventLiveData = MutableLiveData<Boolean>()
    val adEventLiveData: LiveData<Boolean>
        get() = _adEventLiveData

    /**
     * Built on first use, which is normally the collector's isOnline() call on the first emission.
     */
    private val availableControl by lazy { AvailableControl(context) }
    /**
     * The Main dispatcher lets collectors set LiveData directly, while database work switches to
     * IO.
     */
    private val scope = CoroutineScope(Dispatchers.Main + Job())
    private val interAd: InterAd = InterAdImp(context)
    private val nativeAd: NativeAdUnit = NativeAdUnitImp(context)
    private val bannerAd: BannerAd = BannerAdImp(context)
    private val rewardAd: RewardAd = RewardAdImp(context)

    /**
     * Runs at construction, so observers get values before init() is ever called.
     */
    init {
        initAdEvents()
    }

    private fun initAdEvents() {
        scope.launch {
            // A missing record becomes a default Prem, so the collector always receives an object;
            // flowOn keeps the query on IO while collect runs on Main.
            val adEvents = database.premDao().getPremFlow()
                .map { it ?: Prem() }
                .flowOn(Dispatchers.IO)
            adEvents.collect {
                // Connectivity is sampled only when the record emits; with prIdNeeded true but
                // offline at that moment, false is posted until the next emission.
                _adEventLiveData.value = it.prIdNeeded && isOnline()
            }
        }
    }

    /**
     * A single read of the record, not a subscription, gates the SDK start and all preloads.
     */
    fun init() {
        scope.launch {
            try {
                val prem = withContext(Dispatchers.IO) {
                    database.premDao().getPrem() ?: Prem()
                }
                if (prem.prIdNeeded) {
                    // Rebuilds the current configuration unchanged and applies it before
                    // initialize, keeping that call order.
                    val requestConfiguration = MobileAds.getRequestConfiguration().toBuilder().build()
                    MobileAds.setRequestConfiguration(requestConfiguration)
                    MobileAds.initialize(context)

                    // Starts another collector alongside the one launched at construction; both
                    // post the same computed value.
                    initAdEvents()
                    // Banner ads get no preload here; showBanner goes straight to its
                    // implementation.
                    loadAllInter()
                    nativeAd.loadAllNative()
                    rewardAd.loadAllReward()
                }
            } catch (e: Exception) {
                // Ad setup failures are ignored
            }
        }
    }

    /**
     * The probability is passed unchanged to AvailableControl, which alone decides the result.
     */
    suspend fun isAvailable(
        probability: Int
    ): Boolean {
        return availableControl.isInterAvailable(probability)
    }

    suspend fun isNativeAvailable(): Boolean {
        return availableControl.isNativeAvailable()
    }

    /**
     * Not suspending, so the flow collector can call it inline for each emission.
     */
    fun isOnline(): Boolean {
        return availableControl.isOnline()
    }

    /**
     * This and the remaining overrides forward one-to-one to the matching component, adding no
     * checks of their own.
     */
    override fun loadAllInter() {
        interAd.loadAllInter()
    }

    override suspend fun loadAllNative() {
        nativeAd.loadAllNative()
    }

    override suspend fun loadAllReward() {
        rewardAd.loadAllReward()
    }

    override suspend fun requestReward(activity: Activity, action: (Boolean) -> Unit) {
        rewardAd.requestReward(activity, action)
    }

    override fun showBanner(activity: Activity, view: FrameLayout) {
        bannerAd.showBanner(activity, view)
    }

    override suspend fun showInterWhenLoaded(activity: Activity, adClose: () -> Unit) {
        interAd.showInterWhenLoaded(activity, adClose)
    }

    override suspend fun showInterWhenLoadedSplash(activity: Activity, adClose: () -> Unit) {
        interAd.showInterWhenLoadedSplash(activity, adClose)
    }

    override suspend fun showInterstitial(activity: Activity, probability: Int,adClose: () -> Unit) {
        interAd.showInterstitial(activity, probability,adClose)
    }

    override suspend fun showInterstitialPreScreen(
        activity: Activity, probability: Int,adClose: () -> Unit
    ) {
        interAd.showInterstitialPreScreen(activity, probability,adClose)
    }

    override suspend fun showNative(
        activity: Activity, view: FrameLayout, small: Boolean?
    ) {
        nativeAd.showNative(activity, view, small)
    }

    override suspend fun showNativePreScreen(
        activity: Activity, view: FrameLayout, small: Boolean?
    ) {
        nativeAd.showNativePreScreen(activity, view, small)
    }

    override suspend fun showNativeTranslator(
        activity: Activity,
        view: FrameLayout,
        small: Boolean?,
        isTranslateBig: Boolean
    ) {
        nativeAd.showNativeTranslator(activity, view, small, isTranslateBig)
    }

    override suspend fun showNativeTranslatorSmall(
        activity: Activity,
        view: FrameLayout,
        small: Boolean?,
        isTranslateBig: Boolean
    ) {
        nativeAd.showNativeTranslatorSmall(activity, view, small, isTranslateBig)
    }

}
