// Stand-in for AdMob's AdRequest (com.google.android.gms.ads, not served).
package com.google.android.gms.ads;

/** Stand-in for AdMob's AdRequest (com.google.android.gms.ads, not served): an empty request. */
public class AdRequest {
    private AdRequest() {}

    public static class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
