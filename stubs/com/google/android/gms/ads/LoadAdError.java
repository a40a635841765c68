// Stand-in for AdMob's LoadAdError (not served).
package com.google.android.gms.ads;

/** Stand-in for AdMob's LoadAdError (not served): the error a failed load reports. */
public class LoadAdError extends AdError {
    public LoadAdError(int code, String message) {
        super(code, message);
    }
}
