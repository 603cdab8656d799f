/*
 * Serializable record of one item read from the device: MediaStore-style fields for type, id, MIME
 * type, title, path, artist, cover, size, dates and duration, plus an ApplicationInfo and a label.
 */
package app.filebrowser;

import android.content.pm.ApplicationInfo;

import java.io.Serializable;

public final class MediaInfo implements Serializable {

    public int mediaType;
    public long mediaId;
    public String mediaMimeType;
    public String mediaTitle;
    public String mediaPath;
    public String artistName;

    public String mediaCoverPath;
    public long mediaSize;
    public long dateAdded;
    public long dateModified;
    public long duration;
    public String displayName;
    /**
     * transient keeps the ApplicationInfo out of Java serialization, so a deserialized copy has it
     * as null.
     */
    public transient ApplicationInfo appInfo;
    public String label;


    @Override
    public final String toString() {
        // The text always starts with a fixed status : false and leaves out appInfo and label.
        return  "status : false," +
                "mediaType : " + mediaType +
                ",mediaId : " + mediaId +
                ",mediaMimeType : " + mediaMimeType +
                ",mediaTitle : " + mediaTitle +
                ",mediaPath : " + mediaPath +
                ",artistName : " + artistName +
                ",mediaCoverPath : " + mediaCoverPath +
                ",mediaSize : " + mediaSize +
                ",dateAdded : " + dateAdded +
                ",dateModified : " + dateModified +
                ",duration : " + duration +
                ",displayName : " + displayName;
    }
}
