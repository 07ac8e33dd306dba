/*
 * Binds a phrase cursor to side-list rows. The base adapter copies the text column into the phrase
 * label, and newView caches the score view in a SidePhraseViewHolder tag, which bindView reads to
 * show each phrase's best score.
 */
package com.seltatra.sen.app.adapter;

import android.content.Context;
import android.database.Cursor;
import android.support.v4.widget.SimpleCursorAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.seltatra.sen.app.R;
import com.seltatra.sen.app.data.Phrase;
import com.seltatra.sen.app.util.ScoreView;

public class SidePhraseListAdapter extends SimpleCursorAdapter {
    public SidePhraseListAdapter(Context context, Cursor c) {
        super(context, R.layout.item_side_phrase, c,
                new String[]{"text"},
                new int[]{R.id.text_phrase},
                FLAG_REGISTER_CONTENT_OBSERVER);
    }

    @Override
    public View newView(Context context, Cursor cursor, ViewGroup parent) {
        View view = super.newView(context, cursor, parent);

        SidePhraseViewHolder holder = new SidePhraseViewHolder();
        holder.bestScore = (ScoreView) view.findViewById(R.id.score_view_side_phrase_best_score);

        view.setTag(holder);
        return view;
    }

    /**
     * Returns the Phrase model for the specified position
     *
     * @param i the index
     * @return a phrase object
     */
    public Phrase getPhrase(int i) {
        // Moves the adapter's own cursor to position i. The result is null when there is no
        // cursor, the cursor is closed, or i is out of range.
        if (getCursor() == null || getCursor().isClosed() || !getCursor().moveToPosition(i)) {
            return null;
        }

        return new Phrase().populate(getCursor());
    }

    @Override
    public void bindView(View view, Context context, Cursor cursor) {
        super.bindView(view, context, cursor);
        SidePhraseViewHolder holder = (SidePhraseViewHolder) view.getTag();
        Phrase phrase = new Phrase().populate(cursor);
        // The phrase is rebuilt from the cursor row being bound, so the score always matches that
        // row.
        holder.bestScore.setRating(phrase.getScore(), context);
    }
}
