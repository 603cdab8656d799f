/*
 * Stores search results as NAME and PATH rows in one SQLite table and serves them through the
 * content provider interface. onCreate opens a writable database through DatabaseHelper, which
 * creates the table on first use; insert, delete and query then all work on that single table
 * whatever URI is passed, and notify observers so cursors from query refresh. Updates change
 * nothing.
 */
package com.evdadex.share.search;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.database.sqlite.SQLiteQueryBuilder;
import android.net.Uri;

public class SearchResultsProvider extends ContentProvider {
    public static final Uri contentUri = Uri.parse("content://phoneshare.search");
    /** The same object as contentUri, the name FileSearcher compares against. */
    public static final Uri CONTENT_URI = contentUri;
    public static final String _ID = "_id";
    public static final String NAME = "NAME";
    public static final String PATH = "PATH";

    private static final String TABLE_NAME = "search_results";

    private static final String DATABASE_NAME = "phoneshare_search.db";
    private static final int DATABASE_VERSION = 1;

    /**
     * Expands to CREATE TABLE search_results (_id integer primary key autoincrement, NAME text not
     * null, PATH text not null); so an insert missing NAME or PATH fails.
     */
    public static final String createTableStatement = String.format(
            "CREATE TABLE %s ("
                    + "%s integer primary key autoincrement, "
                    + "%s text not null, "
                    + "%s text not null"
                    + ");",
            TABLE_NAME, _ID, NAME, PATH);

    public static final class DatabaseHelper extends SQLiteOpenHelper {

        public DatabaseHelper(Context context) {
            super(context, DATABASE_NAME, null, DATABASE_VERSION);
        }

        @Override
        public final void onCreate(SQLiteDatabase db) {
            db.execSQL(createTableStatement);
        }

        @Override
        public final void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            // Any version change drops every stored result and recreates an empty table.
            db.execSQL("DROP TABLE IF EXISTS " + TABLE_NAME);
            onCreate(db);
        }
    }

    public DatabaseHelper dbHelper;
    public SQLiteDatabase database;

    @Override
    public final int delete(Uri uri, String selection, String[] selectionArgs) {
        int count = 0;
        // A null selection removes every row, as SQLiteDatabase.delete does with no where clause.
        count = database.delete(TABLE_NAME, selection, selectionArgs);

        getContext().getContentResolver().notifyChange(uri, null);
        return count;
    }

    @Override
    public final Uri insert(Uri uri, ContentValues values) {
        // SQLiteDatabase.insert returns the new row id, or -1 on failure; a row id of 7 yields
        // contentUri with /7 appended.
        long rowID = database.insert(TABLE_NAME, "", values);

        // If record is added successfully
        if (rowID > 0) {
            Uri _uri = ContentUris.withAppendedId(contentUri, rowID);

            getContext().getContentResolver().notifyChange(_uri, null);
            return _uri;
        }

        throw new SQLException("Failed to insert row into " + uri);
    }

    @Override
    public final boolean onCreate() {
        dbHelper = new DatabaseHelper(getContext());
        // Opens or creates the database file here, running DatabaseHelper.onCreate on first use,
        // so the other methods may use database directly.
        database = dbHelper.getWritableDatabase();

        return (dbHelper == null) ? false : true;
    }

    @Override
    public final Cursor query(Uri uri, String[] projection, String selection,
                              String[] selectionArgs, String sortOrder) {
        SQLiteQueryBuilder sqlBuilder = new SQLiteQueryBuilder();

        sqlBuilder.setTables(TABLE_NAME);
        // Without a caller sort order, rows come back by _id, which follows insertion order.
        String sortorder = _ID;
        if (sortOrder != null && !sortOrder.isEmpty()) {
            sortorder = sortOrder;
        }
        Cursor c = sqlBuilder.query(database, projection, selection, selectionArgs, null, null,
                sortorder);
        c.setNotificationUri(getContext().getContentResolver(), uri);
        return c;
    }

    @Override
    public final int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        // Rows are never changed here; callers always get 0.
        return 0;
    }

    @Override
    public final String getType(Uri uri) {
        return "vnd.android.cursor.item/vnd.openintents.search_result";
    }

}
