package app.datahelper;

import android.content.ContentValues;
import android.provider.MediaStore;

import org.robolectric.Robolectric;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/** The "media" provider for tests: empty media tables, and the images a test adds (real files). */
public final class FakeMediaStore {
    private static FakeProvider media;

    public static void install() {
        media = Robolectric.setupContentProvider(FakeProvider.class, MediaStore.AUTHORITY);
        for (String table : new String[]{"images", "video", "audio", "file"}) {
            media.db.execSQL("CREATE TABLE " + table + " (" + FakeProvider.MEDIA + ")");
        }
    }

    /** Writes an image file of the given size into dir and lists it in bucket dir. */
    public static File addImage(File dir, String name, int size) throws IOException {
        dir.mkdirs();
        File file = new File(dir, name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(new byte[size]);
        }
        ContentValues row = new ContentValues();
        row.put(MediaStore.Images.Media.BUCKET_ID, String.valueOf(dir.getPath().hashCode()));
        row.put(MediaStore.Images.Media.BUCKET_DISPLAY_NAME, dir.getName());
        row.put(MediaStore.Images.Media.DATA, file.getPath());
        row.put(MediaStore.Images.Media.DISPLAY_NAME, name);
        row.put(MediaStore.Images.Media.SIZE, (long) size);
        row.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
        row.put(MediaStore.Images.Media.DATE_MODIFIED, 1_700_000_000L);
        media.db.insert("images", null, row);
        return file;
    }
}
