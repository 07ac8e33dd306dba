/*
 * Binds a category cursor to list rows. The base SimpleCursorAdapter copies the name column into
 * the row's name text, and the overrides add progress, average score and an icon. newView looks up
 * those extra views once and keeps them in a CategoryViewHolder tag, so bindView, which runs every
 * time a row is reused, avoids repeating the lookups.
 */
package com.seltatra.sen.app.adapter;

import android.content.Context;
import android.database.Cursor;
import android.support.v4.widget.SimpleCursorAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.seltatra.sen.app.App;
import com.seltatra.sen.app.R;
import com.seltatra.sen.app.data.Category;
import com.seltatra.sen.app.util.FontAwesomeText;
import com.seltatra.sen.app.util.PhraseSeeder;
import com.seltatra.sen.app.util.ScoreView;

public class CategoryListAdapter extends SimpleCursorAdapter {
    public CategoryListAdapter(Context context, Cursor c) {
        super(context, R.layout.item_category, c,
                new String[] {"name"},
                new int[] {R.id.text_category_name},
                FLAG_REGISTER_CONTENT_OBSERVER);
    }

    @Override
    public View newView(Context context, Cursor cursor, ViewGroup parent) {
        View view = super.newView(context, cursor, parent);

        CategoryViewHolder holder = new CategoryViewHolder();
        holder.finishedPerTotal = (TextView) view.findViewById(R.id.text_category_finished_per_total);
        holder.averageScore = (ScoreView) view.findViewById(R.id.score_view_category_avarage_score);
        holder.icon = (FontAwesomeText) view.findViewById(R.id.category_icon);

        view.setTag(holder);
        return view;
    }

    /**
     * Returns the Category model for the specified position
     *
     * @param i the index
     * @return a category object
     */
    public Category getCategory(int i) {
        // Moves the adapter's own cursor to position i. The result is null when there is no
        // cursor, the cursor is closed, or i is out of range.
        if (getCursor() == null || getCursor().isClosed() || !getCursor().moveToPosition(i)) {
            return null;
        }

        return new Category().populate(getCursor());
    }

    @Override
    public void bindView(View view, Context context, Cursor cursor) {
        super.bindView(view, context, cursor);
        CategoryViewHolder holder = (CategoryViewHolder) view.getTag();
        Category category = new Category().populate(cursor);
        if (category != null) {
            // Example: progress 3 and total 10 render as 3/10.
            holder.finishedPerTotal.setText(String.format("%s/%s", category.getProgress(), category.getTotal()));
            holder.averageScore.setRating(category.getAverageScore(), context);
            holder.icon.setTypeface(App.getInstance().getTypeface());
            // The icon glyph is chosen by category name and drawn with the app's shared typeface.
            holder.icon.setText(PhraseSeeder.iconFor(category.getName()));
        }
    }
}
