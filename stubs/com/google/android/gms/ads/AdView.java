package com.google.android.gms.ads;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

/**
 * Stand-in for the ad service's banner (not served): a plain placeholder that says it is an ad. A
 * request "loads" at once and tells the listener on the main thread.
 */
public class AdView extends TextView {
    private AdListener listener;

    public AdView(Context context) {
        this(context, null);
    }

    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setText("Ad");
        setGravity(Gravity.CENTER);
        setMinHeight((int) (50 * context.getResources().getDisplayMetrics().density));
        setBackgroundColor(Color.LTGRAY);
        setTextColor(Color.BLACK);
    }

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    /**
     * Needs no ad size or unit, unlike the real AdView.
     */
    public void loadAd(AdRequest request) {
        post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onAdLoaded();
                }
            }
        });
    }
}
