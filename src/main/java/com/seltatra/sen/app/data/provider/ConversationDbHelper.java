/*
 * Creates and opens the app's SQLite database at schema version 1. SQLiteOpenHelper calls onCreate
 * only when the database file does not exist yet, and it builds three tables chained by foreign
 * keys: each Phrase belongs to a Category, and each Record to a Phrase.
 */
package com.seltatra.sen.app.data.provider;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The app's SQLite database of categories, their phrases and the user's records, which the three
 * providers serve.
 */
public class ConversationDbHelper extends SQLiteOpenHelper {
    private static final String DATABASE_NAME = "conversation.db";
    private static final int DATABASE_VERSION = 1;

    ConversationDbHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    /**
     * The selection "column = value".
     */
    public static String equalsCondition(String column, long value) {
        // The value is a long, so it is joined directly without quoting: equalsCondition("_id", 5)
        // gives "_id = 5".
        return column + " = " + value;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // available defaults to 0, so a new category counts as unavailable until a row update sets
        // it.
        db.execSQL("CREATE TABLE Category (_id INTEGER PRIMARY KEY AUTOINCREMENT, name TEXT NOT NULL, "
                + "photo TEXT, available INTEGER NOT NULL DEFAULT 0, updated_at INTEGER)");
        db.execSQL("CREATE TABLE Phrase (_id INTEGER PRIMARY KEY AUTOINCREMENT, "
                + "category_id INTEGER NOT NULL REFERENCES Category(_id), text TEXT NOT NULL)");
        db.execSQL("CREATE TABLE Record (_id INTEGER PRIMARY KEY AUTOINCREMENT, "
                + "phrase_id INTEGER NOT NULL REFERENCES Phrase(_id), score INTEGER, text TEXT, "
                + "audio_file TEXT, record_created_at INTEGER)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
