package search;

import android.app.SearchManager;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.ArrayList;

/**
 * Search suggestions for file names: FileSearcher inserts one row per matching file under
 * CONTENT_URI, and a query returns the rows whose name contains the searched text. The rows live
 * as long as the provider's process.
 */
public final class SearchSuggestProvider extends ContentProvider {
    /**
     * FileSearcher matches its uri against this exact object by reference, not by value.
     */
    public static final Uri CONTENT_URI = Uri.parse("content://share.search.suggest");

    private static final String[] COLUMNS = {"_id", SearchManager.SUGGEST_COLUMN_ICON_1, SearchManager.SUGGEST_COLUMN_TEXT_1,
            SearchManager.SUGGEST_COLUMN_TEXT_2, SearchManager.SUGGEST_COLUMN_INTENT_DATA};

    private final ArrayList<Object[]> rows = new ArrayList<>();

    public final synchronized int delete(@NonNull Uri uri, @Nullable String selection, @Nullable String[] selectionArgs) {
        int count = rows.size();
        rows.clear();
        return count;
    }

    @Nullable
    public final String getType(@NonNull Uri uri) {
        return SearchManager.SUGGEST_MIME_TYPE;
    }

    @Nullable
    public final synchronized Uri insert(@NonNull Uri uri, @Nullable ContentValues values) {
        if (values == null) {
            return null;
        }
        long id = rows.size() + 1;
        rows.add(new Object[]{id, values.get(COLUMNS[1]), values.get(COLUMNS[2]), values.get(COLUMNS[3]), values.get(COLUMNS[4])});
        return ContentUris.withAppendedId(CONTENT_URI, id);
    }

    public final boolean onCreate() {
        return true;
    }

    /**
     * The searched text is the first selection argument or, from the search framework, the last
     * path segment; without one every row is returned.
     */
    @Nullable
    public final synchronized Cursor query(@NonNull Uri uri, @Nullable String[] projection, @Nullable String selection, @Nullable String[] selectionArgs, @Nullable String sortOrder) {
        String text = selectionArgs != null && selectionArgs.length > 0 ? selectionArgs[0] : uri.getLastPathSegment();
        if (SearchManager.SUGGEST_URI_PATH_QUERY.equals(text)) {
            text = null;
        }
        MatrixCursor cursor = new MatrixCursor(COLUMNS);
        for (Object[] row : rows) {
            if (text == null || String.valueOf(row[2]).toLowerCase().contains(text.toLowerCase())) {
                cursor.addRow(row);
            }
        }
        return cursor;
    }

    public final int update(@NonNull Uri uri, @Nullable ContentValues values, @Nullable String selection, @Nullable String[] selectionArgs) {
        return 0;
    }
}
