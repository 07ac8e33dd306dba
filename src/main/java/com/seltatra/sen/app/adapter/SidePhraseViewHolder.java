/*
 * Caches each side-list row's score view for use by SidePhraseListAdapter's bindView.
 */
package com.seltatra.sen.app.adapter;

import com.seltatra.sen.app.util.ScoreView;

class SidePhraseViewHolder {
    ScoreView bestScore;
}
