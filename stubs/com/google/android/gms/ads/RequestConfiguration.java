// Stand-in for AdMob's RequestConfiguration (not served).
package com.google.android.gms.ads;

/** Stand-in for AdMob's RequestConfiguration (not served): holds no settings. */
public class RequestConfiguration {
    public Builder toBuilder() {
        // AdMob's toBuilder copies the current settings; here there are none.
        return new Builder();
    }

    public static class Builder {
        public RequestConfiguration build() {
            return new RequestConfiguration();
        }
    }
}
