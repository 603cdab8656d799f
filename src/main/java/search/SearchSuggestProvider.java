package search;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * Every operation returns 0 or null, so rows that FileSearcher inserts under CONTENT_URI are not
 * stored by this provider.
 */
public final class SearchSuggestProvider extends ContentProvider {
    /**
     * FileSearcher matches its uri against this exact object by reference, not by value.
     */
    public static final Uri CONTENT_URI = Uri.parse("content://share.search.suggest");

    public final int delete(@NonNull Uri uri, @Nullable String selection, @Nullable String[] selectionArgs) {
        return 0;
    }

    @Nullable
    public final String getType(@NonNull Uri uri) {
        return null;
    }

    @Nullable
    public final Uri insert(@NonNull Uri uri, @Nullable ContentValues values) {
        return null;
    }

    public final boolean onCreate() {
        // Returning false reports to Android that the provider did not load successfully.
        return false;
    }

    @Nullable
    public final Cursor query(@NonNull Uri uri, @Nullable String[] projection, @Nullable String selection, @Nullable String[] selectionArgs, @Nullable String sortOrder) {
        return null;
    }

    public final int update(@NonNull Uri uri, @Nullable ContentValues values, @Nullable String selection, @Nullable String[] selectionArgs) {
        return 0;
    }
}
