/*
 * Column lists passed as projections in MediaStore queries for audio, images, video and general
 * files. A cursor from such a query returns its columns in array order, so any code that reads
 * columns by fixed index depends on the order here.
 */
package app.filebrowser;

import android.provider.MediaStore;

public abstract class MediaProjections {
    public static String[] AUDIO_PROJECTION = {MediaStore.MediaColumns._ID, MediaStore.MediaColumns.TITLE, MediaStore.MediaColumns.DATA,MediaStore.MediaColumns.SIZE,MediaStore.MediaColumns.DATE_ADDED,MediaStore.MediaColumns.DATE_MODIFIED,
            MediaStore.Audio.Media.ARTIST,MediaStore.MediaColumns.DISPLAY_NAME, MediaStore.Audio.Media.DURATION,MediaStore.Audio.Media.MIME_TYPE,MediaStore.Audio.Media.ALBUM_ID};

    /**
     * Images and videos also carry DATE_TAKEN and the bucket id and bucket display name, which
     * give each item its containing folder.
     */
    public static String[] IMAGE_PROJECTION = {MediaStore.Images.Media._ID,MediaStore.Images.Media.DISPLAY_NAME, MediaStore.Images.Media.DATA, MediaStore.Images.Media.SIZE, MediaStore.Images.Media.DATE_TAKEN, MediaStore.Images.Media.MIME_TYPE,
            MediaStore.Images.Media.BUCKET_ID, MediaStore.Images.Media.DATE_ADDED,MediaStore.Images.Media.DATE_MODIFIED, MediaStore.Images.Media.BUCKET_DISPLAY_NAME};

    public static String[] VIDEO_PROJECTION = {MediaStore.Video.Media._ID,MediaStore.Video.Media.DATA,MediaStore.Video.Media.DISPLAY_NAME,MediaStore.Video.Media.SIZE, MediaStore.Video.Media.DURATION,MediaStore.Video.Media.DATE_TAKEN ,MediaStore.Video.Media.DATE_ADDED,MediaStore.Video.Media.DATE_MODIFIED,
            MediaStore.Video.Media.DATA,MediaStore.Video.Media.MIME_TYPE,MediaStore.Video.Media.BUCKET_ID, MediaStore.Video.Media.BUCKET_DISPLAY_NAME};

    /**
     * This list has no _ID column, so rows from it are identified only by their DATA path.
     */
    public static String[] FILE_PROJECTION = {MediaStore.Files.FileColumns.TITLE,MediaStore.Files.FileColumns.DATA,MediaStore.Files.FileColumns.MIME_TYPE,MediaStore.Files.FileColumns.DATE_ADDED,MediaStore.Files.FileColumns.DATE_MODIFIED,MediaStore.Files.FileColumns.SIZE};

}
