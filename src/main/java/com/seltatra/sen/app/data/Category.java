/*
 * Model for one category row served by CategoryProvider: populate copies a cursor row into the
 * fields, and toContentValues writes name, photo, availability and update time back. Static
 * helpers go straight to the app's ContentResolver to set rows available or to count them. Average
 * score, progress and total are only read, and only from cursors that carry those columns; they
 * are never written back. findPhrase chooses the phrase to show for this category, preferring one
 * that has no score yet.
 */
package com.seltatra.sen.app.data;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;

import com.seltatra.sen.app.App;
import com.seltatra.sen.app.data.provider.CategoryProvider;
import com.seltatra.sen.app.data.provider.ConversationDbHelper;
import com.seltatra.sen.app.data.provider.PhraseProvider;

@ContentUri("content://com.seltatra.sen.app.data.provider.CategoryProvider/Category")
public class Category extends DataModel {

    private String name;
    private String photo;
    private boolean available;
    private long updatedAt;
    private int averageScore;
    private int progress;
    private int total;

    /**
     * Sets available to true on the single row whose _id equals rowId; returns false when no row
     * matched.
     */
    public static boolean makeAvailable (long rowId) {
        String selection = ConversationDbHelper.equalsCondition("_id", rowId);
        ContentValues values = new ContentValues();
        values.put("available", true);

        return App.getInstance().getContentResolver().update(CategoryProvider.categoryUri,
                values, selection, null) > 0;
    }


    /**
     * With a null selection the update touches every category row; returns true if at least one
     * row changed.
     */
    public static boolean makeAllAvailable() {
        ContentValues values = new ContentValues();
        values.put("available", true);

        return App.getInstance().getContentResolver().update(CategoryProvider.categoryUri,
                values, null, null) > 0;
    }

    @Override
    public DataModel findById(long id) {
        return findCategoryById(id);
    }

    @Override
    public DataModel fromCursor(Cursor cursor) {
        return populate(cursor);
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setAvailable(boolean available) {
        this.available = available;
    }

    /**
     * Mutates and returns this instance, so callers can write new Category().populate(cursor); the
     * cursor must already be positioned on a row.
     */
    public Category populate(Cursor cursor) {
        int rowIdColumnIndex = cursor.getColumnIndex("_id");
        int nameColumnIndex = cursor.getColumnIndex("name");
        int photoColumnIndex = cursor.getColumnIndex("photo");
        int updatedAtColumnIndex = cursor.getColumnIndex("updated_at");
        int averageScoreColumnIndex = cursor.getColumnIndex("average_score");
        int progressColumnIndex = cursor.getColumnIndex("progress");
        int totalColumnIndex = cursor.getColumnIndex("total");
        int availabilityColumnIndex = cursor.getColumnIndex("available");

        setRowId(cursor.getLong(rowIdColumnIndex));
        setName(cursor.getString(nameColumnIndex));
        setUpdatedAt(cursor.getLong(updatedAtColumnIndex));
        setPhoto(cursor.getString(photoColumnIndex));
        setAvailable(cursor.getInt(availabilityColumnIndex) > 0);

        // These statistic columns are optional: when the cursor lacks one, getColumnIndex gives -1
        // and the field is set to 0 instead of being read.
        averageScore = (averageScoreColumnIndex > 0) ? cursor.getInt(averageScoreColumnIndex) : 0;
        progress = (progressColumnIndex > 0) ? cursor.getInt(progressColumnIndex) : 0;
        total = (totalColumnIndex > 0) ? cursor.getInt(totalColumnIndex) : 0;

        return this;
    }

    public void setPhoto(String photo) {
        this.photo = photo;
    }

    @Override
    public ContentValues toContentValues() {
        ContentValues values = new ContentValues();
        values.put("name", name);
        values.put("photo", photo);
        values.put("available", available);

        // An updatedAt of 0 means it was never set, so the write is stamped with the current time;
        // otherwise the stored time is kept.
        long timestamp = getUpdatedAt() == 0 ? System.currentTimeMillis() : getUpdatedAt();
        values.put("updated_at", timestamp);

        return values;
    }

    public void setUpdatedAt(long updatedAt) {
        this.updatedAt = updatedAt;
    }

    public Category findCategoryById(long id) {
        return (Category) super.findById(id);
    }

    public String getName() {
        return name;
    }

    public long getUpdatedAt() {
        return updatedAt;
    }

    public boolean isAvailable() {
        return available;
    }

    /**
     * Counts every category row; any failure, including a null cursor from the query, yields 0
     * instead of an exception.
     */
    public static int count () {
        Cursor cursor = null;
        try {
            cursor = App.getInstance().getContentResolver().query(CategoryProvider.categoryUri, null, null, null, null);
            return cursor.getCount();
        } catch (Exception ignored) {
            return 0;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    public int getAverageScore() {
        return averageScore;
    }

    public int getProgress() {
        return progress;
    }

    public int getTotal() {
        return total;
    }

    /**
     * Tries the first phrase of this category whose score is still NULL in the scored view; a
     * category that is not available skips this and uses its first phrase regardless of score.
     * Returns null if neither query yields a row or anything throws.
     */
    public Phrase findPhrase() {

        Cursor cursor = null;
        try {
            String condition = " category_id = " + getRowId() + " AND score IS NULL ";
            ContentResolver contentResolver = App.getInstance().getContentResolver();
            cursor = contentResolver.query(PhraseProvider.withScoreUri, null, condition, null, null);
            // isAvailable is checked after the query has run, so the first cursor is opened even
            // for unavailable categories and must be closed before it is replaced.
            if (!isAvailable() || !cursor.moveToFirst()) {
                // Falls back to the first phrase of the category
                if (cursor != null) {
                    cursor.close();
                }
                String categoryCondition = ConversationDbHelper.equalsCondition("category_id", getRowId());
                cursor = contentResolver.query(PhraseProvider.phraseUri, null, categoryCondition, null, null);
            }
            if (cursor.moveToFirst()) {
                return new Phrase().populate(cursor);
            }
        } catch (Exception ignored) {
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return null;
    }
}
