/*
 * Shows an anchored adaptive AdMob banner in a FrameLayout when AvailableControl allows it, and
 * otherwise empties and hides the adHolderB frame. showBanner checks availability on the main
 * dispatcher. setBanner then adds a fresh AdView, sizes it to the frame width, and has loadBanner
 * request the first unit id from BannerList. Each load failure calls reloadBanner, which takes
 * another id from BannerList and loads again on the same AdView. Ids are tried in turn until one
 * loads or the list returns null.
 */
package com.lanlevio.language.translator.free.speak.translate.ad_module.banner

import android.app.Activity
import android.content.Context
import android.util.DisplayMetrics
import android.util.Log
import android.view.View
import android.widget.FrameLayout
import com.lanlevio.language.translator.free.speak.translate.ad_module.AvailableControl
import com.lanlevio.language.translator.free.speak.translate.ad_module.R
import com.lanlevio.language.translator.free.speak.translate.ad_module.model.BannerList
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdSize
import com.google.android.gms.ads.AdView
import com.google.android.gms.ads.LoadAdError
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

class BannerAdImp(val context: Context) : BannerAd {

    /**
     * Created on first use and shared by setBanner and reloadBanner, so both take ids from the
     * same BannerList.
     */
    private val bannerList by lazy { BannerList() }

    private val availableControl by lazy {
        AvailableControl(context)
    }

    /**
     * Converts the frame's pixel width to dp, falling back to the screen width when the frame is
     * not laid out yet (width 0). For example, 1080 px at density 2.75 gives 392 dp.
     */
    private fun getAdSize(activity: Activity,adFrame: FrameLayout): AdSize {
        val display = activity.windowManager.defaultDisplay
        val outMetrics = DisplayMetrics()
        display.getMetrics(outMetrics)
        val density: Float = outMetrics.density
        var adWidthPixels: Float = adFrame.width.toFloat()
        if (adWidthPixels == 0f) {
            adWidthPixels = outMetrics.widthPixels.toFloat()
        }
        val adWidth = (adWidthPixels / density).toInt()
        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(activity, adWidth)
    }

    private fun loadBanner(
        adView: AdView,
        uid: String?,
        adSize: AdSize
    ) {

        Log.d("tagDataAds", "loadBanner $uid")
        // A null id means there is no unit to try, so the AdView is left empty.
        if (uid == null) return


        adView.adUnitId = uid
        adView.setAdSize(adSize)

        // Create an ad request.
        val adRequest = AdRequest.Builder().build()

        // The listener captures this uid, so a failure hands the id that just failed to
        // reloadBanner.
        adView.adListener = object : AdListener() {

            override fun onAdFailedToLoad(adError: LoadAdError) {
                super.onAdFailedToLoad(adError)
                Log.d(
                    "tagDataAdsRelease",
                    "onAdFailedToLoad Banner ${uid}"
                )
                reloadBanner(adView,adSize, uid)
            }

            override fun onAdLoaded() {
                super.onAdLoaded()
                Log.d(
                    "tagDataAdsRelease",
                    "onAdLoaded Banner  ${uid}"
                )
            }
        }
        adView.loadAd(adRequest)

    }

     fun reloadBanner(
        adView: AdView,
        adSize: AdSize,
        currentUid: String?
    ) {

        // BannerList.getNext chooses the following id from currentUid. A null result ends the
        // retry chain, and any other result loads again with the same size.
        val nextItem = bannerList.getNext(currentUid)


        Log.d("tagDataAds", "reloadBanner nextItem $nextItem")

        if (nextItem != null) {
            loadBanner(adView,nextItem, adSize)
        }

    }

    private fun setBanner(activity: Activity, view: FrameLayout) {
        val adWidget = AdView(activity)
        view.addView(adWidget)
        // The size is measured at this call, so the frame's width at that moment decides the
        // banner width.
        loadBanner(adWidget, bannerList.getItem()?.gmsId, getAdSize(activity,view))

    }

    override fun showBanner(activity: Activity, view: FrameLayout) {
        // Each call starts its own main-dispatcher scope, so the view changes below run on the UI
        // thread.
        CoroutineScope(Dispatchers.Main + Job()).launch {


            val isAvailable = availableControl.isBannerAvailable()

            if (isAvailable) {
                try {
                    setBanner(activity,view)
                } catch (ex: Throwable) {
                }
            } else {
                // INVISIBLE hides the emptied holder but still keeps its layout space.
                val adFrame =
                    if (view != null) view.findViewById<FrameLayout?>(R.id.adHolderB) else activity.findViewById<FrameLayout?>(
                        R.id.adHolderB
                    )
                adFrame?.removeAllViews()
                adFrame?.visibility = View.INVISIBLE
            }

        }

    }

}
