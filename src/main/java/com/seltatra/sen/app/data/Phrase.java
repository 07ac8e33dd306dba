/*
 * Model for one phrase row behind PhraseProvider, linked to its category by categoryId.
 * Neighbouring phrases are found by _id arithmetic, and the first or last phrase of a category by
 * ordering on _id. Score is read only from cursors that carry it, such as the scored phrase view,
 * and is never written.
 */
package com.seltatra.sen.app.data;

import android.content.ContentValues;
import android.database.Cursor;

import com.seltatra.sen.app.util.StringUtil;

@ContentUri("content://com.seltatra.sen.app.data.provider.PhraseProvider/Phrase")
public class Phrase extends DataModel {

    private long categoryId;
    private String text;
    private int score;

    @Override
    public DataModel findById(long id) {
        return findPhraseById(id);
    }

    @Override
    public DataModel fromCursor(Cursor cursor) {
        return populate(cursor);
    }

    public void setText(String text) {
        this.text = text;
    }

    public Phrase populate(Cursor cursor) {
        int rowIdCI = cursor.getColumnIndex("_id");
        int categoryIdCI = cursor.getColumnIndex("category_id");
        int textCI = cursor.getColumnIndex("text");
        int scoreCI = cursor.getColumnIndex("score");

        setRowId(cursor.getLong(rowIdCI));
        setCategoryId(cursor.getLong(categoryIdCI));
        setText(cursor.getString(textCI));

        // Plain phrase cursors have no score column (index -1), so score falls back to 0.
        score = (scoreCI > 0) ? cursor.getInt(scoreCI) : 0;

        return this;
    }

    @Override
    public ContentValues toContentValues() {
        ContentValues values = new ContentValues();
        values.put("category_id", categoryId);
        values.put("text", text);

        return values;
    }

    public void setCategoryId(long categoryId) {
        this.categoryId = categoryId;
    }

    public long getCategoryId() {
        return categoryId;
    }

    public Phrase findPhraseById(long id) {
        return (Phrase) super.findById(id);
    }

    public String getText() {
        return text;
    }

    public int getScore() {
        return score;
    }

    public Category getCategory() {
        return new Category().findCategoryById(getCategoryId());
    }

    public Record getRecord() {
        return new Record().findByPhraseId(getRowId());
    }

    /**
     * Prefixes an underscore to the lowercased result of StringUtil.sanitize on the phrase text.
     */
    public String getFileKey() {
        return String.format("_%s", StringUtil.sanitize(getText()).toLowerCase());
    }

    /**
     * Looks up the row with _id one higher, which can belong to another category; returns null
     * when no such row exists.
     */
    public Phrase getNextPhrase() {
        return new Phrase().findPhraseById(getRowId() + 1);
    }

    public Phrase getPreviousPhrase() {
        return new Phrase().findPhraseById(getRowId() - 1);
    }

    /**
     * Compares this phrase with the category's phrase of highest _id, found with a descending
     * order; isFirstInCategory mirrors this with ascending order.
     */
    public boolean isLastInCategory() {
        Phrase phrase = (Phrase) new Phrase().findFirst("category_id", getCategoryId(), "_id DESC");
        return getRowId() == phrase.getRowId();
    }

    public boolean isFirstInCategory() {
        Phrase phrase = (Phrase) new Phrase().findFirst("category_id", getCategoryId(), "_id ASC");
        return getRowId() == phrase.getRowId();
    }
}
