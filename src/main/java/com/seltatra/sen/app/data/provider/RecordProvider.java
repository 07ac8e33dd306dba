package com.seltatra.sen.app.data.provider;

import android.net.Uri;

/**
 * The user's records; a change shows in the phrases' best scores and the categories' progress too.
 */
public class RecordProvider extends TableProvider {
    public static final Uri recordUri =
            Uri.parse("content://com.seltatra.sen.app.data.provider.RecordProvider/Record");

    public RecordProvider() {
        // Records feed the phrases' best score and the categories' progress and average, so those
        // URIs are notified too.
        super("Record", recordUri, PhraseProvider.withScoreUri, CategoryProvider.categoryUri);
    }

    @Override
    String source(Uri uri) {
        return "Record";
    }
}
