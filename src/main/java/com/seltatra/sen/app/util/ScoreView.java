/*
 * Shows a rating as a row of five star text views, drawn in the app typeface. The views are built
 * once, and setRating then colors the filled stars pink and the rest gray.
 */
package com.seltatra.sen.app.util;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.seltatra.sen.app.App;
import com.seltatra.sen.app.R;

public class ScoreView extends LinearLayout {

    TextView[] stars = new TextView[5];

    public ScoreView(Context context) {
        super(context);
    }

    /**
     * Only this constructor fills the stars array, and only outside the layout editor. Otherwise
     * its entries stay null.
     */
    public ScoreView(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (!isInEditMode()) {
            for (int i = 0; i < 5; i++) {
                TextView star = (TextView) inflate(context, R.layout.star_dark, null);
                star.setTypeface(App.getInstance().getTypeface());
                addView(star);
                stars[i] = star;
            }
        }
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public ScoreView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * The rating must be 0 to 5. For example, a rating of 3 colors stars 0 to 2 pink and stars 3
     * and 4 gray.
     */
    public void setRating(int rating, Context ctx) {
        for (int i = 0; i < rating; i++) {
            stars[i].setTextColor(ctx.getResources().getColor(R.color.sen_pink));
        }
        for (int i = rating; i < 5; i++) {
            stars[i].setTextColor(ctx.getResources().getColor(R.color.sen_gray));
        }
    }
}
