/*
 * Row views cached by CategoryListAdapter.newView and filled in by bindView, which avoids repeated
 * view lookups.
 */
package com.seltatra.sen.app.adapter;

import android.widget.TextView;

import com.seltatra.sen.app.util.FontAwesomeText;
import com.seltatra.sen.app.util.ScoreView;

class CategoryViewHolder {
    FontAwesomeText icon;
    ScoreView averageScore;
    TextView finishedPerTotal;
}
