/*
 * Exercises the search-results provider through the application's ContentResolver, so requests
 * reach the provider registered in the manifest under SearchResultsProvider.contentUri. One test
 * inserts rows with NAME and PATH and finds one of them with a LIKE selection on NAME. The other
 * checks that an insert lacking PATH fails with an SQLException.
 */
package com.evdadex.share.search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.SQLException;

import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SearchResultsProviderTest {

    /** The manifest's provider stores results and finds them again by part of their name. */
    @Test
    public void storesAndFindsResultsByName() {
        ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();
        // Two rows, of which only the first has "liday" in its name, so the query below must
        // return exactly one.
        resolver.insert(SearchResultsProvider.contentUri, row("holiday.jpg", "/sdcard/DCIM/holiday.jpg"));
        resolver.insert(SearchResultsProvider.contentUri, row("notes.txt", "/sdcard/Documents/notes.txt"));

        try (Cursor c = resolver.query(SearchResultsProvider.contentUri, null,
                SearchResultsProvider.NAME + " LIKE ?", new String[]{"%liday%"}, null)) {
            assertEquals(1, c.getCount());
            c.moveToFirst();
            assertEquals("/sdcard/DCIM/holiday.jpg", c.getString(c.getColumnIndexOrThrow(SearchResultsProvider.PATH)));
        }
    }

    /** NAME and PATH are required, so a row without a path is refused. */
    @Test
    public void refusesRowWithoutPath() {
        ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();
        ContentValues values = new ContentValues();
        values.put(SearchResultsProvider.NAME, "orphan");
        // The insert is expected to throw instead of returning a null URI, because PATH has no
        // value.
        assertThrows(SQLException.class, () -> resolver.insert(SearchResultsProvider.contentUri, values));
    }

    /**
     * Builds a row holding both required columns.
     */
    private static ContentValues row(String name, String path) {
        ContentValues values = new ContentValues();
        values.put(SearchResultsProvider.NAME, name);
        values.put(SearchResultsProvider.PATH, path);
        return values;
    }
}
