package com.seltatra.sen.app.data.provider;

import android.net.Uri;

/**
 * Categories; a query's rows carry, beside the columns, total (the category's phrases), progress
 * (those with a record) and average_score (of its records, rounded).
 */
public class CategoryProvider extends TableProvider {
    public static final Uri categoryUri =
            Uri.parse("content://com.seltatra.sen.app.data.provider.CategoryProvider/Category");

    /**
     * A phrase recorded twice counts once in progress. For 108 phrases with 3 recorded: total 108,
     * progress 3. average_score is NULL when the category has no records.
     */
    private static final String WITH_PROGRESS = "(SELECT Category.*,"
            + " (SELECT COUNT(*) FROM Phrase WHERE Phrase.category_id = Category._id) AS total,"
            + " (SELECT COUNT(DISTINCT Record.phrase_id) FROM Record JOIN Phrase ON Record.phrase_id = Phrase._id"
            + " WHERE Phrase.category_id = Category._id) AS progress,"
            + " (SELECT ROUND(AVG(Record.score)) FROM Record JOIN Phrase ON Record.phrase_id = Phrase._id"
            + " WHERE Phrase.category_id = Category._id) AS average_score"
            + " FROM Category)";

    public CategoryProvider() {
        super("Category", categoryUri);
    }

    @Override
    String source(Uri uri) {
        // Every URI reads the subquery, so selections may use total, progress and average_score.
        return WITH_PROGRESS;
    }
}
