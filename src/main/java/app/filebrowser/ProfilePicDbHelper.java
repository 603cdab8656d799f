/*
 * Opens profilepic.db at version 1. On first creation it makes one table of auto-numbered rows,
 * each holding a picture as a BLOB.
 */
package app.filebrowser;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public final class ProfilePicDbHelper extends SQLiteOpenHelper {

    public static final int DATABASE_VERSION = 1;
    public static final String DATABASE_NAME = "profilepic.db";

    public ProfilePicDbHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public final void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE profilepic (id INTEGER PRIMARY KEY AUTOINCREMENT,pic BLOB)");
    }

    /**
     * Upgrades do nothing, so raising DATABASE_VERSION leaves the existing table and data
     * unchanged.
     */
    @Override
    public final void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }


}
