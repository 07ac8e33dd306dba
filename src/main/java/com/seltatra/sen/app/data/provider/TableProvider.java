package com.seltatra.sen.app.data.provider;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteQueryBuilder;
import android.net.Uri;

/**
 * A provider over one table of ConversationDbHelper: queries read what source() names for the
 * URI, inserts and updates write the table, and every change is announced on the URIs that show
 * the table's rows.
 */
abstract class TableProvider extends ContentProvider {
    private final String table;
    private final Uri[] changedUris;
    private ConversationDbHelper helper;

    /**
     * Each URI in changedUris is notified after every insert and after every update that changed
     * rows. A URI left out never refreshes its cursors.
     */
    TableProvider(String table, Uri... changedUris) {
        this.table = table;
        this.changedUris = changedUris;
    }

    /**
     * The table, or a subquery in parentheses, that a query of this URI reads.
     */
    abstract String source(Uri uri);

    @Override
    public boolean onCreate() {
        helper = new ConversationDbHelper(getContext());
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        SQLiteQueryBuilder builder = new SQLiteQueryBuilder();
        // setTables takes a parenthesized subquery as the FROM clause, so selection and sortOrder
        // may name its derived columns, such as score.
        builder.setTables(source(uri));
        Cursor cursor = builder.query(helper.getReadableDatabase(),
                projection, selection, selectionArgs, null, null, sortOrder);
        // Cursors requery when a notification reaches this URI, which only changedUris receive.
        cursor.setNotificationUri(getContext().getContentResolver(), uri);
        return cursor;
    }

    @Override
    public String getType(Uri uri) {
        // Every URI of a provider gets the same directory type.
        return "vnd.android.cursor.dir/vnd.com.seltatra.sen.app." + table;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        // insert returns -1 on failure; then the caller gets null and nothing is announced.
        long id = helper.getWritableDatabase().insert(table, null, values);
        if (id < 0) {
            return null;
        }
        notifyChanged();
        // The new id is appended to the request URI: row 12 gives ".../Record/12".
        return ContentUris.withAppendedId(uri, id);
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        // The URI does not narrow the update; only selection does, and a null selection updates
        // every row.
        int count = helper.getWritableDatabase()
                .update(table, values, selection, selectionArgs);
        if (count > 0) {
            notifyChanged();
        }
        return count;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        throw new UnsupportedOperationException("The app deletes no " + table);
    }

    private void notifyChanged() {
        for (Uri changed : changedUris) {
            getContext().getContentResolver().notifyChange(changed, null);
        }
    }
}
