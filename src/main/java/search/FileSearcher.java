/*
 * Walks a directory tree, matches file names against query without regard to case, and inserts one
 * row per match into the content provider at uri. The columns depend on which provider uri is.
 * count, uri, query and the limits are shared by every recursive call, so query and uri must be
 * set before indexFiles runs. count carries over between searches unless the caller resets it.
 */
package search;

import android.content.ContentValues;
import android.content.Context;
import android.net.Uri;
import android.os.Environment;

import com.ralrovo.smartswitch.clonephone.datacopy.sharedata.transferfiles.R;
import com.evdadex.share.search.SearchResultsProvider;

import java.io.File;
import java.io.FilenameFilter;

public final class FileSearcher {

    public File externalRoot = Environment.getExternalStorageDirectory();
    public android.net.Uri uri;
    public int count = 0;
    /**
     * limit and timeLimit are active only when positive, and the defaults of -1 disable both.
     */
    public int limit = -1;
    public long timeLimit = -1L;
    public String query;
    public final class NameFilter implements FilenameFilter {

        @Override
        public final boolean accept(File dir, String fileName) {
            boolean matches = false;
            // With no query no file matches, and the walk only descends into folders.
            if (FileSearcher.this.query != null) {
                String name = fileName.toLowerCase();
                String lowerCase = FileSearcher.this.query.toLowerCase();
                // This is a substring match, so the query "img" accepts "IMG_01.jpg". Folders
                // whose names match are accepted too.
                return name.contains(lowerCase);
            }
            return matches;
        }

    }

    public search.FileSearcher.NameFilter filter = new NameFilter();
    public android.content.Context context;


    public FileSearcher(Context context) {

        this.context = context;
    }

    // Inserts every matching file below dir into the provider behind uri, then walks readable subfolders.
    public final void indexFiles(File dir) {
        if (dir != null && dir.listFiles() != null) {
            for (File file : dir.listFiles(this.filter)) {
                ++this.count;
                ContentValues values = new ContentValues();
                Uri uri = this.uri;
                // This is an identity comparison: uri must be one of the two CONTENT_URI constants
                // itself, or empty ContentValues are inserted.
                if (uri == SearchResultsProvider.CONTENT_URI) {
                    values.put("NAME", file.getName());
                    values.put("PATH", file.getAbsolutePath());
                } else if (uri == SearchSuggestProvider.CONTENT_URI) {
                    values.put("suggest_icon_1",
                            Integer.valueOf(file.isDirectory() ? R.drawable.fmanager_ic_launcher_folder
                            : R.drawable.fmanager_ic_launcher_file));
                    values.put("suggest_text_1", file.getName());
                    values.put("suggest_text_2", file.getAbsolutePath());
                    values.put("suggest_intent_data", file.getAbsolutePath());
                }
                this.context.getContentResolver().insert(this.uri, values);
                int limit = this.limit;
                // Reaching the result or time limit ends the whole search.
                if (limit > 0 && this.count >= limit || this.timeLimit > 0L && System.nanoTime() - 0L > this.timeLimit) {
                    return;
                }
            }
        }

        if (dir != null && dir.listFiles() != null) {
            File[] files = dir.listFiles();
            int length = files.length;
            for (int i = 0; i < length; i++) {
                File child = files[i];
                // Skips the root and any folder whose path is a prefix of the root's path. With
                // root /storage/emulated/0, the child /storage/emulated is never entered.
                if (child.isDirectory() && child.canRead() && !this.externalRoot.getAbsolutePath().startsWith(child.getAbsolutePath())) {
                    // A subfolder that throws is printed and skipped, and its siblings are still
                    // walked.
                    try {
                        this.indexFiles(child);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // Checking the count again after each subfolder lets a result cap reached deep
                    // in the tree unwind every level.
                    if (this.limit > 0 && this.count >= this.limit) {
                        return;
                    }
                }
            }
        }

        // After walking a configured root that is not the device's external storage directory,
        // that directory is walked too, with the same count and limits.
        if (dir.equals(this.externalRoot) && !this.externalRoot.equals(Environment.getExternalStorageDirectory())) {
            this.indexFiles(Environment.getExternalStorageDirectory());
        }
    }

}
