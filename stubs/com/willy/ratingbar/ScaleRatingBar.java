// Stand-in for com.willy.ratingbar.ScaleRatingBar (SimpleRatingBar, JitPack only).
package com.willy.ratingbar;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Stand-in for ScaleRatingBar (com.github.ome450901:SimpleRatingBar, JitPack only): a row of five
 * star views; tapping the n-th star sets the rating to n and tells the listener (fromUser true).
 */
public class ScaleRatingBar extends LinearLayout {
    /**
     * There are always five stars here; the library's star-count attribute is not read from attrs.
     */
    private static final int NUM_STARS = 5;
    private static final int COLOR_ON = Color.rgb(0xFF, 0xB3, 0x00);
    private static final int COLOR_OFF = Color.LTGRAY;

    public interface OnRatingChangeListener {
        void onRatingChange(ScaleRatingBar ratingBar, float rating, boolean fromUser);
    }

    private float rating;
    private OnRatingChangeListener listener;

    public ScaleRatingBar(Context context) {
        this(context, null);
    }

    public ScaleRatingBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
        for (int i = 1; i <= NUM_STARS; i++) {
            final int stars = i;
            TextView star = new TextView(context);
            star.setText("\u2605");
            star.setTextSize(32f);
            star.setPadding(8, 0, 8, 0);
            star.setContentDescription(stars + " stars");
            star.setOnClickListener(v -> pick(stars));
            addView(star);
        }
        showRating();
    }

    public void setOnRatingChangeListener(OnRatingChangeListener listener) {
        this.listener = listener;
    }

    /**
     * Only whole stars from a tap are set, and there is no setRating or getRating, unlike the
     * library's bar.
     */
    private void pick(int stars) {
        rating = stars;
        showRating();
        if (listener != null) listener.onRatingChange(this, rating, true);
    }

    private void showRating() {
        for (int i = 0; i < getChildCount(); i++) {
            ((TextView) getChildAt(i)).setTextColor(i < rating ? COLOR_ON : COLOR_OFF);
        }
    }
}
