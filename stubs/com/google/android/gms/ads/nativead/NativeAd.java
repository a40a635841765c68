// Stand-in for AdMob's NativeAd (not served).
package com.google.android.gms.ads.nativead;

import android.graphics.drawable.Drawable;
import java.util.Collections;
import java.util.List;

/** Stand-in for AdMob's NativeAd (not served): a plain text ad with no images. */
public class NativeAd {
    private final String adUnitId;

    public NativeAd(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public String getHeadline() {
        // The headline is fixed here; AdMob's NativeAd returns the served ad's own headline.
        return "Sponsored";
    }

    public String getBody() {
        return "Ad " + adUnitId;
    }

    public String getCallToAction() {
        return "Open";
    }

    public List<Image> getImages() {
        return Collections.emptyList();
    }

    /** Holds no resources here, so there is nothing to release. */
    public void destroy() {
    }

    public abstract static class Image {
        public abstract Drawable getDrawable();
    }

    public interface OnNativeAdLoadedListener {
        void onNativeAdLoaded(NativeAd ad);
    }
}
