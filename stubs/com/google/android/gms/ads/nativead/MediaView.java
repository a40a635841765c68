// Stand-in for AdMob's MediaView (not served).
package com.google.android.gms.ads.nativead;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.ImageView;

/** Stand-in for AdMob's MediaView (not served): an empty frame where an ad's media would show. */
public class MediaView extends FrameLayout {
    private ImageView.ScaleType imageScaleType;

    public MediaView(Context context) {
        super(context);
    }

    public MediaView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MediaView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setImageScaleType(ImageView.ScaleType scaleType) {
        // The scale type is only stored; AdMob's MediaView scales its shown image with it.
        this.imageScaleType = scaleType;
    }
}
