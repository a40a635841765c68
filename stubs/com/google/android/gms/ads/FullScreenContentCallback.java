// Stand-in for AdMob's FullScreenContentCallback (not served).
package com.google.android.gms.ads;

/** Stand-in for AdMob's FullScreenContentCallback (not served): events of a shown full-screen ad. */
public abstract class FullScreenContentCallback {
    public void onAdShowedFullScreenContent() {}

    public void onAdDismissedFullScreenContent() {}

    public void onAdFailedToShowFullScreenContent(AdError error) {}

    public void onAdClicked() {}
}
