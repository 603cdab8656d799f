/*
 * Stands in for a content provider in tests. Queries and inserts go to an in-memory SQLite
 * database, and the table is chosen from the URI path by table. MEDIA is the column list that
 * callers use to create such tables. delete and update change nothing and report 0, and getType
 * reports null.
 */
package app.datahelper;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.CursorWrapper;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.text.TextUtils;

import java.util.ArrayList;

/** A provider over an in-memory database; the URI path, less "external" and "media", names the table. */
public class FakeProvider extends ContentProvider {
    static final String MEDIA = "_id INTEGER PRIMARY KEY, title, _data, _size INTEGER, date_added INTEGER, date_modified INTEGER,"
            + " datetaken INTEGER, artist, _display_name, duration, mime_type, album_id, album, bucket_id, bucket_display_name";
    public final SQLiteDatabase db = SQLiteDatabase.create(null);

    /**
     * ArrayList.remove(Object) drops only the first "external" and the first "media" segment, then
     * the rest are joined with underscores. The path external/images/media gives "images", and
     * external/file gives "file".
     */
    static String table(Uri uri) {
        ArrayList<String> parts = new ArrayList<>(uri.getPathSegments());
        parts.remove("external");
        parts.remove("media");
        return TextUtils.join("_", parts);
    }

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
        // As through a real provider's cursor window, column names match in any case.
        return new CursorWrapper(db.query(table(uri), projection, selection, args, null, null, sort)) {
            @Override
            public int getColumnIndexOrThrow(String name) {
                // Looks for a column name that matches without regard to case, then falls back to
                // the wrapped cursor, which throws if no column matches at all.
                for (int i = 0; i < getColumnCount(); i++) if (getColumnName(i).equalsIgnoreCase(name)) return i;
                return super.getColumnIndexOrThrow(name);
            }
        };
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        // Returns the given URI itself rather than one for the new row, and the row id from insert
        // is dropped.
        db.insert(table(uri), null, values);
        return uri;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] args) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] args) {
        return 0;
    }
}
