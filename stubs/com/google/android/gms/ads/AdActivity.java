// Stand-in for AdMob's AdActivity (not served).
package com.google.android.gms.ads;

import android.app.Activity;

/** Stand-in for AdMob's AdActivity (not served): the screen a full-screen ad would use. */
public class AdActivity extends Activity {
}
