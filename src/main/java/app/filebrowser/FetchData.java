/*
 * Finds files on a background thread and delivers them to a listener on the main thread, ready for
 * a grid split into days. The single code passed to runTask picks the source in doInBackground:
 * 1001 runs a storage search and reads the hits back from a content provider, and any other code
 * walks mediaDirectory. Both sources end as MediaInfo records sorted newest first. onPostExecute
 * then cuts that sorted list into runs of one calendar day and calls onListReady before
 * onGroupsReady.
 */
package app.filebrowser;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.os.AsyncTask;

import com.evdadex.share.search.SearchResultsProvider;
import com.evdadex.share.util.FileUtils;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import search.FileSearcher;

/**
 * Loads files for the sectioned grids, newest first and grouped by day. Code 1003 lists the files
 * of one media type under mediaDirectory; code 1001 searches storage for names containing the
 * query, through FileSearcher and SearchResultsProvider.
 */
public final class FetchData extends AsyncTask<Integer, Void, List<MediaInfo>> {

    public interface GroupResultListener {
        /** Every file found, newest first. */
        void onListReady(List<MediaInfo> files);

        /** Day titles such as "Monday  Dec 16, 2024  (3)", and the files of each day in the same order. */
        void onGroupsReady(List<String> headers, List<List<MediaInfo>> groups);
    }

    /**
     * The application context is kept, so a running task holds no reference to the calling screen.
     */
    public final Context context;
    public final GroupResultListener listener;
    /**
     * Stays -1 with the search constructor, and collect compares each file's media type against
     * it.
     */
    public int mediaType = -1;
    public String mediaDirectory;
    public String query;

    public FetchData(Context context, GroupResultListener listener, int mediaType, String mediaDirectory) {
        this.context = context.getApplicationContext();
        this.listener = listener;
        this.mediaType = mediaType;
        this.mediaDirectory = mediaDirectory;
    }

    public FetchData(Context context, GroupResultListener listener, String query) {
        this.context = context.getApplicationContext();
        this.listener = listener;
        this.query = query;
    }

    /**
     * An AsyncTask executes only once, so each load needs a new FetchData; a second call throws
     * IllegalStateException.
     */
    public void runTask(int code) {
        execute(code);
    }

    @Override
    protected List<MediaInfo> doInBackground(Integer... params) {
        ArrayList<File> files = new ArrayList<>();
        // Any code other than 1001 falls to the folder walk, which finds nothing when
        // mediaDirectory is null.
        if (params[0] == 1001) {
            // Each search replaces the results of the previous one.
            ContentResolver resolver = context.getContentResolver();
            // Emptying the table before indexing means the cursor below reads only rows added by
            // this run.
            resolver.delete(SearchResultsProvider.CONTENT_URI, null, null);
            FileSearcher searcher = new FileSearcher(context);
            searcher.uri = SearchResultsProvider.CONTENT_URI;
            searcher.query = query;
            searcher.indexFiles(searcher.externalRoot);
            try (Cursor cursor = resolver.query(SearchResultsProvider.CONTENT_URI, new String[]{SearchResultsProvider.PATH}, null, null, null)) {
                while (cursor != null && cursor.moveToNext()) {
                    File file = new File(cursor.getString(0));
                    // Rows that name folders, or paths gone since indexing, are dropped.
                    if (file.isFile()) {
                        files.add(file);
                    }
                }
            }
        } else if (mediaDirectory != null) {
            collect(new File(mediaDirectory), files);
        }
        ArrayList<MediaInfo> result = new ArrayList<>();
        for (File file : files) {
            result.add(toMediaInfo(file));
        }
        // The arguments are reversed to give descending order, so a file at 2000 ms comes before
        // one at 1000 ms; the sort is stable, so files with equal times keep the order they were
        // found in.
        Collections.sort(result, (a, b) -> Long.compare(b.dateModified, a.dateModified));
        return result;
    }

    @Override
    protected void onPostExecute(List<MediaInfo> files) {
        // Uses the device locale and time zone, so day names follow the user's language and a
        // file's day is its local date.
        SimpleDateFormat day = new SimpleDateFormat("EEEE  MMM dd, yyyy");
        ArrayList<String> headers = new ArrayList<>();
        List<List<MediaInfo>> groups = new ArrayList<>();
        String lastDay = null;
        for (MediaInfo info : files) {
            String title = day.format(new Date(info.dateModified));
            // This works only because the list is sorted: files of one day are next to each other,
            // so each new title starts a new group. For example, Monday 10:00, Monday 08:00 and
            // Sunday 22:00 give two groups, of 2 and 1.
            if (!title.equals(lastDay)) {
                headers.add(title);
                groups.add(new ArrayList<>());
                lastDay = title;
            }
            groups.get(groups.size() - 1).add(info);
        }
        // Counts are added afterwards because a group's size is known only once its day has ended;
        // headers stay index-aligned with groups.
        for (int i = 0; i < headers.size(); i++) {
            headers.set(i, headers.get(i) + "  (" + groups.get(i).size() + ")");
        }
        // An empty result still reaches the listener, as an empty list and two empty group lists.
        listener.onListReady(files);
        listener.onGroupsReady(headers, groups);
    }

    /** Files of mediaType below dir, subfolders included. */
    private void collect(File dir, List<File> out) {
        File[] children = dir.listFiles();
        // listFiles gives null for an unreadable folder or a path that is not a folder, so that
        // branch adds nothing.
        if (children == null) {
            return;
        }
        for (File child : children) {
            if (child.isDirectory()) {
                // The walk is depth first; the order within a folder is whatever listFiles
                // returns, and the later sort overrides it.
                collect(child, out);
            } else if (FileUtils.getMediaType(child) == mediaType) {
                out.add(child);
            }
        }
    }

    private static MediaInfo toMediaInfo(File file) {
        MediaInfo info = new MediaInfo();
        info.mediaPath = file.getAbsolutePath();
        info.mediaTitle = file.getName();
        info.displayName = file.getName();
        info.mediaType = FileUtils.getMediaType(file);
        info.mediaMimeType = FileUtils.getMimeType(info.mediaPath);
        info.mediaSize = file.length();
        // lastModified is 0 when the time cannot be read, which sorts the file last and files it
        // under the epoch day.
        info.dateModified = file.lastModified();
        return info;
    }
}
