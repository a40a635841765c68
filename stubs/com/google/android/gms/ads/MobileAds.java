// Stand-in for AdMob's MobileAds (not served).
package com.google.android.gms.ads;

import android.content.Context;
import android.util.Log;

/** Stand-in for AdMob's MobileAds (not served): keeps the request configuration, initialises nothing. */
public class MobileAds {
    private static RequestConfiguration requestConfiguration = new RequestConfiguration();

    private MobileAds() {}

    public static RequestConfiguration getRequestConfiguration() {
        return requestConfiguration;
    }

    public static void setRequestConfiguration(RequestConfiguration configuration) {
        requestConfiguration = configuration;
    }

    public static void initialize(Context context) {
        // This only logs; AdMob's initialize starts the SDK and its mediation adapters.
        Log.d("AdsStandIn", "MobileAds.initialize");
    }
}
