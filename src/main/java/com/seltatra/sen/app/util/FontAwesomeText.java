package com.seltatra.sen.app.util;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import com.seltatra.sen.app.App;

public class FontAwesomeText extends TextView {

    public FontAwesomeText(Context context) {
        super(context, null);
        if (!this.isInEditMode())
            this.setTypeface(App.getInstance().getTypeface());
    }

    public FontAwesomeText(Context context, AttributeSet attrs) {
        // The second constructor passes the text view style as TextView's own does; the typeface
        // is skipped in the layout editor, where the app instance may not exist.
        super(context, attrs, android.R.attr.textViewStyle);
        if (!this.isInEditMode())
            this.setTypeface(App.getInstance().getTypeface());
    }

    public FontAwesomeText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        if (!this.isInEditMode())
            this.setTypeface(App.getInstance().getTypeface());
    }
}
