package com.evdadex.share.util;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.webkit.MimeTypeMap;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import com.ralrovo.smartswitch.clonephone.datacopy.sharedata.transferfiles.R;

import java.io.File;
import java.net.URLConnection;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import player.AppState;

/**
 * File helpers of the share screens: size and date texts, media types and their icons, and
 * opening a file or an app.
 */
public final class FileUtils {
    /** Media types: 0 other, 1 image, 2 video, 3 audio, 4 app. */
    public static final int TYPE_OTHER = 0, TYPE_IMAGE = 1, TYPE_VIDEO = 2, TYPE_AUDIO = 3, TYPE_APP = 4;

    /** "0 Bytes", "512 B", "1.25 KB", "3.4 GB": value and unit are separated by one space. */
    public static String formatFileSize(long size) {
        if (size <= 0) {
            return "0 Bytes";
        }
        String[] units = {"B", "KB", "MB", "GB", "TB"};
        int group = Math.min((int) (Math.log10(size) / Math.log10(1024)), units.length - 1);
        DecimalFormat format = new DecimalFormat("0.##", DecimalFormatSymbols.getInstance(Locale.US));
        return format.format(size / Math.pow(1024, group)) + " " + units[group];
    }

    /** Date of a file as shown in lists, e.g. "16 Dec 2024". */
    public static String formatDate(long millis) {
        return new SimpleDateFormat("dd MMM yyyy", Locale.getDefault()).format(new Date(millis));
    }

    /** MIME type from the file name; the wildcard type when it is unknown. */
    public static String getMimeType(String path) {
        String name = new File(String.valueOf(path)).getName();
        String extension = name.contains(".") ? name.substring(name.lastIndexOf('.') + 1).toLowerCase(Locale.US) : "";
        String mime = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);
        if (mime == null && extension.equals("apk")) {
            mime = "application/vnd.android.package-archive";
        }
        if (mime == null) {
            mime = URLConnection.guessContentTypeFromName(name);
        }
        return mime != null ? mime : "*/*";
    }

    public static int getMediaType(File file) {
        String mime = getMimeType(file.getAbsolutePath());
        if (mime.startsWith("image")) return TYPE_IMAGE;
        if (mime.startsWith("video")) return TYPE_VIDEO;
        if (mime.startsWith("audio")) return TYPE_AUDIO;
        if (mime.equals("application/vnd.android.package-archive")) return TYPE_APP;
        return TYPE_OTHER;
    }

    /** Placeholder icon of a media type. */
    public static int getMediaTypeIcon(int mediaType) {
        switch (mediaType) {
            case TYPE_IMAGE:
                return R.drawable.fmanager_ic_cat_image;
            case TYPE_VIDEO:
                return R.drawable.fmanager_ic_cat_video;
            case TYPE_AUDIO:
                return R.drawable.fmanager_ic_cat_music_new;
            case TYPE_APP:
                return R.drawable.fmanager_ic_cat_app;
            default:
                return R.drawable.fmanager_ic_launcher_file;
        }
    }

    /** Play length of a media file as "m:ss"; "" when it cannot be read. */
    public static String getFileDuration(String path) {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(path);
            String millis = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
            return millis == null ? "" : new AppState().formatTime(Long.parseLong(millis));
        } catch (Exception e) {
            return "";
        } finally {
            try {
                retriever.release();
            } catch (Exception ignored) {
            }
        }
    }

    /** Opens a file in a viewer app the user picks; mimeType may be null. */
    public static void openFile(Context context, String path, String mimeType) {
        File file = new File(path);
        Uri uri = FileProvider.getUriForFile(context, context.getPackageName() + ".provider", file);
        Intent intent = new Intent(Intent.ACTION_VIEW)
                .setDataAndType(uri, mimeType != null ? mimeType : getMimeType(path))
                .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        try {
            context.startActivity(Intent.createChooser(intent, file.getName())
                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        } catch (ActivityNotFoundException e) {
            Toast.makeText(context, "No app can open this file", Toast.LENGTH_SHORT).show();
        }
    }

    /** Starts an installed app, or offers to install the received APK at path. */
    public static void openApp(Context context, String packageName, String path) {
        Intent launch = packageName != null ? context.getPackageManager().getLaunchIntentForPackage(packageName) : null;
        if (launch != null) {
            context.startActivity(launch.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        } else if (path != null && new File(path).exists()) {
            openFile(context, path, "application/vnd.android.package-archive");
        }
    }
}
