// Stand-in base of AdMob's full-screen ads (not served).
package com.google.android.gms.ads;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

/**
 * Stand-in base of AdMob's full-screen ads (not served): loads answer at once, on the main
 * thread as the real SDK does; show() reports the ad shown, then (a user watched it) dismissed.
 */
public abstract class FullScreenAd {
    private static final String TAG = "AdsStandIn";
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private final String adUnitId;
    private FullScreenContentCallback fullScreenContentCallback;

    protected FullScreenAd(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public String getAdUnitId() {
        return adUnitId;
    }

    public FullScreenContentCallback getFullScreenContentCallback() {
        return fullScreenContentCallback;
    }

    public void setFullScreenContentCallback(FullScreenContentCallback callback) {
        this.fullScreenContentCallback = callback;
    }

    /** Hands a freshly loaded ad to the callback on the main thread. */
    protected static <T> void answerLoad(final AdLoadCallback<T> callback, final T ad) {
        Log.d(TAG, "ad loaded: " + ad);
        MAIN.post(() -> callback.onAdLoaded(ad));
    }

    protected static void post(Runnable r) {
        MAIN.post(r);
    }

    /** Shows the ad: shown, then whatever the watch grants, then dismissed. */
    protected void showAd(Activity activity, final Runnable whileShowing) {
        Log.d(TAG, "show " + getClass().getSimpleName() + " " + adUnitId + " over " + activity);
        MAIN.post(() -> {
            FullScreenContentCallback cb = fullScreenContentCallback;
            if (cb != null) cb.onAdShowedFullScreenContent();
        });
        // Dismissal follows on the next pass with no activity started; AdMob opens AdActivity and
        // reports dismissal only when the user closes the ad.
        MAIN.post(() -> {
            if (whileShowing != null) whileShowing.run();
            FullScreenContentCallback cb = fullScreenContentCallback;
            if (cb != null) cb.onAdDismissedFullScreenContent();
        });
    }

    @Override
    public String toString() {
        return getClass().getSimpleName() + "(" + adUnitId + ")";
    }
}
