/*
 * Base for rows stored behind content providers: each subclass supplies its URI through the
 * ContentUri annotation, fromCursor to read a row and toContentValues to write one. Lookups,
 * updates and inserts all go through a ContentResolver, and rowId ties an instance to its _id.
 */
package com.seltatra.sen.app.data;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;

import com.seltatra.sen.app.App;
import com.seltatra.sen.app.data.provider.ConversationDbHelper;

import java.io.Serializable;

public abstract class DataModel implements Serializable {


    protected long rowId;

    /**
     * Reads the URI from the ContentUri annotation on the concrete subclass; a subclass without
     * the annotation fails here at runtime on every query or write.
     */
    protected final Uri contentUri() {

        if(!this.getClass().isAnnotationPresent(ContentUri.class)) {

            throw new UnsupportedOperationException(this.getClass() + " must be annotated with " + ContentUri.class);
        }

        return Uri.parse(this.getClass().getAnnotation(ContentUri.class).value());
    }

    public DataModel findById(long id) {
        return findFirst("_id", id, null);
    }

    public abstract DataModel fromCursor(Cursor cursor);

    /**
     * Returns only the first matching row, in the given order (null for the provider default),
     * built through fromCursor. Returns null when nothing matches or the query throws.
     */
    protected DataModel findFirst(String column, long value, String order) {

        Cursor cursor = null;
        try {
            String selection = ConversationDbHelper.equalsCondition(column, value);
            ContentResolver contentResolver = App.getInstance().getContentResolver();
            cursor = contentResolver.query(contentUri(), null, selection, null, order);
            if (cursor.moveToFirst()) {
                return fromCursor(cursor);
            }
        } catch (Exception ignored) {
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        return null;
    }

    /**
     * Updates the row whose _id equals the current rowId. When rowId is not yet positive it then
     * queries the same selection for the _id, so rowId reflects the saved row.
     */
    public boolean save(ContentResolver resolver) {
        ContentValues values = toContentValues();
        String selection = ConversationDbHelper.equalsCondition("_id", getRowId());
        boolean isSaved = resolver.update(contentUri(), values, selection, null) > 0;
        if (isSaved && getRowId() <= 0) {
            Cursor cursor = null;
            try {
                String[] projection = {"_id"};
                cursor = resolver.query(contentUri(), projection, selection, null, null);
                if (cursor.moveToFirst()) {
                    setRowId(cursor.getLong(cursor.getColumnIndex("_id")));
                }
            } finally {
                cursor.close();
            }
        }

        return isSaved;
    }

    public long getRowId() {
        return rowId;
    }

    /**
     * Only adopts the id parsed from the returned URI when rowId is not already set, so an
     * existing rowId is never overwritten.
     */
    public Uri insert(ContentResolver resolver) {
        ContentValues values = toContentValues();
        Uri insert = resolver.insert(contentUri(), values);
        if (insert != null && getRowId() <= 0) {
            setRowId(ContentUris.parseId(insert));
        }

        return insert;
    }

    public void setRowId(long rowId) {
        this.rowId = rowId;
    }

    public abstract ContentValues toContentValues();


    /**
     * An insert is attempted only when the update changed no rows; with a rowId of 0 the update
     * matches nothing, so the row is inserted.
     */
    public boolean saveOrInsert(ContentResolver resolver) {
        return save(resolver) || (insert(resolver) != null);
    }
}
