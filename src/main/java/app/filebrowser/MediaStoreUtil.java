/*
 * Removes a file's row from the MediaStore Files table for external storage by matching the _data
 * column to the file's path; the file on disk is not touched.
 */
package app.filebrowser;

import android.content.ContentResolver;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.File;
import java.io.IOException;

public final class MediaStoreUtil {


    public static boolean deleteFromMediaStore(ContentResolver contentResolver, File file) {
        String str = null;


        try {
            // The canonical path resolves links and relative parts, so it can differ from the path
            // stored for the row. When canonicalizing fails, the absolute path is used at once.
            str = file.getCanonicalPath();
        } catch (IOException e) {
            str = file.getAbsolutePath();
        }

        Uri contentUri = MediaStore.Files.getContentUri("external");
        int delete = contentResolver.delete(contentUri, "_data=?", new String[]{str});

        StringBuilder append = new StringBuilder().append("<<<checking GalleryActivity.deleteFileFromMediaStore() ");
        System.out.println(append.append(delete).toString());

        // nothing matched the canonical path, retry with the absolute one
        if (delete == 0) {
            String absolutePath = file.getAbsolutePath();
            if (!absolutePath.equals(str)) {
                int delete2 = contentResolver.delete(contentUri, "_data=?", new String[]{absolutePath});

                StringBuilder append2 = new StringBuilder().append("<<<checking GalleryActivity.deleteFileFromMediaStore() ");
                System.out.println(append2.append(delete2).toString());

                // The retry counts as success only when exactly one row went, while the first
                // attempt accepts any nonzero count.
                if (delete2 == 1) {
                    return true;
                }

            }
            return false;
        }

        return true;
    }
}
