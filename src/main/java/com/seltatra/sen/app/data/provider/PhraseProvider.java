package com.seltatra.sen.app.data.provider;

import android.net.Uri;

/**
 * Phrases: phraseUri gives the plain rows, withScoreUri each phrase with the best score of its
 * records, NULL when it has none.
 */
public class PhraseProvider extends TableProvider {
    public static final Uri phraseUri =
            Uri.parse("content://com.seltatra.sen.app.data.provider.PhraseProvider/Phrase");
    public static final Uri withScoreUri =
            Uri.parse("content://com.seltatra.sen.app.data.provider.PhraseProvider/PhraseWithScore");

    public PhraseProvider() {
        // Phrase changes are announced on both phrase URIs and on categories, whose totals count
        // phrases.
        super("Phrase", phraseUri, withScoreUri, CategoryProvider.categoryUri);
    }

    @Override
    String source(Uri uri) {
        if (withScoreUri.equals(uri)) {
            // MAX skips NULL scores, so a phrase whose records all lack a score also gets NULL.
            return "(SELECT Phrase.*, (SELECT MAX(Record.score) FROM Record WHERE Record.phrase_id = Phrase._id)"
                    + " AS score FROM Phrase)";
        }
        return "Phrase";
    }
}
