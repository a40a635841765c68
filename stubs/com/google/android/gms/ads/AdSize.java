// Stand-in for AdMob's AdSize (not served).
package com.google.android.gms.ads;

import android.content.Context;

/** Stand-in for AdMob's AdSize (not served): a banner size in dp. */
public class AdSize {
    private final int width;
    private final int height;

    public AdSize(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    /** An anchored adaptive banner: the given width, a height of about a sixth of it (50..90 dp). */
    public static AdSize getCurrentOrientationAnchoredAdaptiveBannerAdSize(Context context, int width) {
        // The context is ignored here; AdMob also uses the device's screen to size the banner.
        return new AdSize(width, Math.max(50, Math.min(90, width / 6)));
    }
}
