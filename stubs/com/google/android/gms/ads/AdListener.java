// Stand-in for AdMob's AdListener (not served).
package com.google.android.gms.ads;

/** Stand-in for AdMob's AdListener (not served): load events of a banner or native ad. */
public abstract class AdListener {
    public void onAdLoaded() {}

    public void onAdFailedToLoad(LoadAdError error) {}
}
