/*
 * Shows Google Mobile Ads native ads inside a caller's FrameLayout, taking each ad from one of
 * four NativeAdLoader instances, one per Screen value. Each public show method routes to the
 * private showNative. That method checks AvailableControl, picks a layout (fixed by the small flag
 * or measured from the container's height), inflates it and asks createNativeAd for a loaded ad.
 * When the loader's callback delivers a non-null ad, it is recorded in nativeAdList, marked as
 * showing on all four loaders and bound by populateUnifiedNativeAdView. Only then is the inflated
 * form swapped into the container.
 */
package com.lanlevio.language.translator.free.speak.translate.ad_module.nativeads

import android.app.Activity
import android.content.Context
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.constraintlayout.widget.ConstraintLayout
import com.lanlevio.language.translator.free.speak.translate.ad_module.AvailableControl
import com.lanlevio.language.translator.free.speak.translate.ad_module.R
import com.lanlevio.language.translator.free.speak.translate.ad_module.model.NativeModel
import com.lanlevio.language.translator.free.speak.translate.ad_module.model.Screen
import com.google.android.gms.ads.nativead.MediaView
import com.google.android.gms.ads.nativead.NativeAd
import com.google.android.gms.ads.nativead.NativeAdView
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine

class NativeAdUnitImp(val context: Context) : NativeAdUnit {

    private val availableControl: AvailableControl by lazy {
         AvailableControl(context)
    }
    /**
     * Each loader is created lazily, but destroyNative calls setShowing on all four, so the first
     * displayed ad instantiates every loader.
     */
    private val nativeAdLoader: NativeAdLoader by lazy {
        NativeAdLoader(context,Screen.ALL)
    }
    private val nativeAdLoaderPreScreen: NativeAdLoader by lazy {
        NativeAdLoader(context,Screen.PRE_SCREEN)
    }
    private val nativeAdLoaderTranslator: NativeAdLoader by lazy {
        NativeAdLoader(context,Screen.TRANSLATOR)
    }

    private val nativeAdLoaderTranslatorSmall: NativeAdLoader by lazy {
        NativeAdLoader(context,Screen.TRANSLATOR_SMALL)
    }



    /**
     * Every ad handed back by a loader callback is appended here before its null check;
     * destroyNative removes and destroys the oldest entry so recent ads stay referenced.
     */
    internal val  nativeAdList =   ArrayList<NativeAd?>()
/**
 * Nothing happens on the view until the loader invokes the callback; done runs only after a
 * non-null ad has been bound, so otherwise the caller's container keeps its current contents.
 */
private suspend fun createNativeAd(loader:NativeAdLoader, adView: NativeAdView, done:()->Unit) {
      loader.getLoadedNative(object : NativeAdLoader.CallBack {
        override fun nativeComplete(nativeModel: NativeModel) {
          Log.d("tagDataAds","callback getLoadedNative ${nativeModel.gmsId}")
          // A fresh scope with its own Job runs this on the main thread, and it is not cancelled
          // when the coroutine that called createNativeAd is cancelled.
          CoroutineScope(Dispatchers.Main + Job()).launch {

              // The deferred is completed before await, so await returns at once with the entry
              // just appended.
              val deferred = CompletableDeferred<NativeAd?>()
              nativeAdList.add(nativeModel.nativeAd)
              deferred.complete(nativeAdList.last())
              val nativeAd = deferred.await()

            if (nativeAd != null) {
                // Marking the model as showing and trimming the list happen before the ad is bound
                // and before done swaps the view in.
                destroyNative(nativeModel)
                Log.d("tagDataAdsRelease","populateUnifiedNativeAdView ${nativeModel.gmsId}")
                populateUnifiedNativeAdView(nativeAd,adView)
                done()
            }
            else{
                // No ad arrived, so this loader starts loading again and done is never called.
                loader.loadAllNative()

            }
        }
        }
      })


    }

    /**
     * This runs right after an add, so once the list grows to 11, dropping (and destroying) the
     * oldest entry keeps it at 10.
     */
    internal fun destroyNative(nativeModel: NativeModel){
        // The model is marked showing on every loader, whichever one supplied it.
        nativeAdLoader.setShowing(nativeModel)
        nativeAdLoaderPreScreen.setShowing(nativeModel)
        nativeAdLoaderTranslator.setShowing(nativeModel)
        nativeAdLoaderTranslatorSmall.setShowing(nativeModel)

        // Any exception from removing or destroying is swallowed, so trimming never stops the
        // caller from binding the ad.
        try {
            if (nativeAdList.size > 10) {
                nativeAdList.removeAt(0)?.destroy()
            }
        } catch (e:Exception){

        }
    }



    /**
     * Suspends until the container's first global layout pass and returns a layout chosen by its
     * measured height.
     */
    private suspend fun getLayoutRes(view: FrameLayout): Int{
      return  suspendCancellableCoroutine { continuation ->
            val listener = object : ViewTreeObserver.OnGlobalLayoutListener {
                override fun onGlobalLayout() {
                    Log.d("tagDataAds","onGlobalLayout getLayoutRes")
                    // Remove the listener to prevent multiple calls
                    view.viewTreeObserver.removeOnGlobalLayoutListener(this)

                    // Check the height and return the appropriate layout
                    val targetHeightInDp = 230
                    // For example, with density 2.75, 230 dp is 632 px, so a 600 px tall container
                    // gets the small layout and a 700 px one gets the big layout.
                    val scale = context.resources.displayMetrics.density
                    val heightInPixels = (targetHeightInDp * scale).toInt()

                    if (view.height < heightInPixels) {
                        // The lambda passed to resume runs only if the coroutine was cancelled
                        // before the value could be delivered.
                        continuation.resume(R.layout.navive_ad_small) {
                            view.viewTreeObserver.removeOnGlobalLayoutListener(this)
                        }
                    } else {
                        continuation.resume(R.layout.navive_ad_big) {
                            view.viewTreeObserver.removeOnGlobalLayoutListener(this)
                        }
                    }
                }
            }

            view.viewTreeObserver.addOnGlobalLayoutListener(listener)

            // If the waiting coroutine is cancelled before layout happens, the listener is
            // detached so it cannot fire later.
            continuation.invokeOnCancellation {
                view.viewTreeObserver.removeOnGlobalLayoutListener(listener)
                view.viewTreeObserver.removeOnGlobalLayoutListener(listener)
            }
        }

    }

    internal  fun populateUnifiedNativeAdView(
        nativeAd: NativeAd,
        adView: NativeAdView
    ) {
        // The headline view is cast to TextView unconditionally, and the body and icon views are
        // cast when their content exists, so every layout used here must supply those ids with
        // matching types.
        val native_btn = adView.findViewById<View>(R.id.nativeButton)
        val native_cta_text = adView.findViewById<TextView>(R.id.callToActionText)
        val native_headline = adView.findViewById<View>(R.id.nativeHeadline)
        val native_body = adView.findViewById<View>(R.id.nativeBody)
        val native_icon = adView.findViewById<View>(R.id.nativeIcon)
        val native_mediaview = adView.findViewById<MediaView>(R.id.nativeMedia)

        native_cta_text?.text = nativeAd.callToAction

        // Asset views are registered on the NativeAdView so the SDK knows which child views show
        // each ad asset.
        adView.callToActionView = native_btn
        adView.headlineView = native_headline
        adView.bodyView = native_body
        adView.imageView = native_icon
        if (native_mediaview != null) {
            adView.mediaView = native_mediaview
            adView.mediaView?.setImageScaleType(ImageView.ScaleType.CENTER_CROP)
        }
        (adView.headlineView as TextView).text = nativeAd.headline
        if (nativeAd.body == null) {
            // INVISIBLE keeps the body's space in the layout, whereas the icon below uses GONE and
            // collapses.
            adView.bodyView?.visibility = View.INVISIBLE
        } else {
            adView.bodyView?.visibility = View.VISIBLE
            (adView.bodyView as TextView).text = nativeAd.body
        }

        // Only the first image is used, as the icon drawable; an empty list hides the icon.
        if (nativeAd.images.size == 0) {
            adView.imageView?.visibility = View.GONE
        } else {
            (adView.imageView as ImageView).setImageDrawable(nativeAd.images[0].drawable)
            adView.imageView?.visibility = View.VISIBLE
        }


        // Assigned last, after every asset view and its content have been set on adView.
        adView.nativeAd = nativeAd

    }


    /**
     * Shared path for all public show methods: loader picks the ad pool, and isTranslateBig picks
     * the translator big layout and a LinearLayout root.
     */
    private suspend fun  showNative(
        activity: Activity,
        view: FrameLayout,
        small: Boolean?,
        loader:NativeAdLoader,
        isTranslateBig:Boolean
    ) {
        Log.d("tagDataAds","showNative call ${activity.localClassName}")
        // When native ads are not available, the container is emptied and hidden but keeps its
        // space, and no ad is requested.
        if(!availableControl.isNativeAvailable()){
            view.removeAllViews()
            view.visibility = View.INVISIBLE
            return
        }
        // small true gives the small layout; false gives the translator big layout when
        // isTranslateBig is set, else the big layout; null defers to getLayoutRes, which waits for
        // the container's layout.
        val layoutId =
            when (small) {
                true -> R.layout.navive_ad_small
                false -> {
                    when{
                        isTranslateBig->R.layout.navive_ad_big_translate

                        else-> R.layout.navive_ad_big
                    }


                }

                else -> {
                    getLayoutRes(view)
                }
            }

        // Inflating with attachToRoot false leaves the container untouched until an ad is ready.
        val nativeForm =
            if(isTranslateBig){LayoutInflater.from(activity)
                .inflate(layoutId, view, false) as LinearLayout
            }
            else{
                LayoutInflater.from(activity)
                    .inflate(layoutId, view, false) as CardView
            }

        val unifiedNativeAdView =
            nativeForm.findViewById<NativeAdView>(R.id.unifiedNativeAdView)
        // The previous contents stay visible until this block runs.
        createNativeAd(loader,unifiedNativeAdView) {
            // Only an explicit false wraps the form in the holder_f ConstraintLayout; true and
            // null add it directly.
            if(small==false) {
                val holder =
                    LayoutInflater.from(activity)
                        .inflate(R.layout.holder_f, view, false) as ConstraintLayout
                holder.addView(nativeForm)
                // Clearing first leaves exactly one ad form in the container.
                view.removeAllViews()
                view.addView(holder)
                view.visibility = View.VISIBLE
            }
            else{
                view.removeAllViews()
                view.addView(nativeForm)
                view.visibility = View.VISIBLE
            }





        }


    }

    /**
     * Starts loading on each of the four loaders in turn, pre-screen first and the general one
     * last.
     */
    override suspend fun loadAllNative() {
        nativeAdLoaderPreScreen.loadAllNative()
        nativeAdLoaderTranslator.loadAllNative()
        nativeAdLoaderTranslatorSmall.loadAllNative()
        nativeAdLoader.loadAllNative()

    }

    override suspend fun showNative(
        activity: Activity,
        view: FrameLayout,
        small: Boolean?
    ) {
        // The general and pre-screen entry points always pass isTranslateBig as false, so they
        // never use the translator big layout.
        showNative(activity,view,small,nativeAdLoader,false)
    }

    override suspend fun showNativePreScreen(
        activity: Activity,
        view: FrameLayout,
        small: Boolean?
    ) {
        showNative(activity,view,small,nativeAdLoaderPreScreen,false)

    }

    override suspend fun showNativeTranslator(
        activity: Activity,
        view: FrameLayout,
        small: Boolean?,
        isTranslateBig:Boolean
    ) {
        // The two translator entry points differ only in which loader supplies the ad.
        showNative(activity,view,small,nativeAdLoaderTranslator,isTranslateBig)

    }

    override suspend fun showNativeTranslatorSmall(
        activity: Activity,
        view: FrameLayout,
        small: Boolean?,
        isTranslateBig:Boolean
    ) {
        showNative(activity,view,small,nativeAdLoaderTranslatorSmall,isTranslateBig)

    }
}
