/*
 * Plays one video whose path arrives in the "video" extra, shows its file name and optional
 * timestamp, and lets the user share it, delete it or toggle its selection. onCreate sets up the
 * Livideo folders under external storage and starts autoplay; savePath ends up on the hidden
 * subfolder. Sharing sets sharePending, copies the video into savePath through copyRecursive and
 * copyFile, which record each destination in copiedFiles, then sends the first recorded copy
 * through a chooser. onResume clears sharePending, onBackPressed returns the selection state to
 * the caller, and onDestroy deletes the whole savePath tree, so shared copies last only as long as
 * the screen.
 */
package com.evdadex.share.activity;

import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.FileProvider;

import com.github.rtoshiro.view.video.FullscreenVideoLayout;
import com.github.rtoshiro.view.video.FullscreenVideoView;
import com.ralrovo.smartswitch.clonephone.datacopy.sharedata.transferfiles.R;

import app.share.BaseShareActivity;
import app.share.PlayerCancelListener;
import app.share.VideoDeleteListener;
import ads.AdFlags;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.channels.FileChannel;
import java.text.SimpleDateFormat;
import java.util.ArrayList;

public class VideoPlayer extends BaseShareActivity {
    /**
     * The "timedate" long extra kept as a decimal string, or null when the extra is absent;
     * onCreate parses it back to show the date.
     */
    public String timestamp;
    /**
     * Month abbreviation, two-digit day and year, two spaces, then 12-hour time with an AM/PM
     * marker; format receives epoch milliseconds.
     */
    public static final SimpleDateFormat dateFormat = new SimpleDateFormat("MMM dd, yyyy  hh:mm a");

    public TextView dateView;
    public FullscreenVideoLayout videoLayout;
    public Uri videoUri;
    public CheckBox selectionBox;
    /**
     * folderPath is overwritten by each folder setup step in onCreate, and savePath takes its
     * final value, the hidden subfolder.
     */
    public String savePath, folderPath;
    /**
     * Destination paths written while a share is pending; the share handler sends only the first
     * entry, and any copy error empties the list.
     */
    public ArrayList<String> copiedFiles;
    public File livideoDir;
    public File tempFile;
    public LinearLayout shareButton, deleteButton;
    /**
     * True from a share click until the next onResume; only then does copyFile record destination
     * paths.
     */
    public boolean sharePending = false;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = this.getIntent();
        videoUri = Uri.parse(getIntent().getStringExtra("video"));
        boolean booleanVideoGallery = this.getIntent().getExtras().getBoolean("boolean_videogallery");
        copiedFiles = new ArrayList<>();

        // Stored as a string so the later null check tells "no extra" apart from a real value of
        // 0.
        timestamp = intent.hasExtra("timedate") ? String.valueOf(intent.getLongExtra("timedate", 0L)) : null;
        if (String.valueOf(videoUri).equalsIgnoreCase("0")) {
            finish();
        }
        this.setContentView(R.layout.videofragment_video_player);

        androidx.appcompat.widget.Toolbar toolbar = (androidx.appcompat.widget.Toolbar) findViewById(R.id.toolbar_main_video);

        toolbar.setTitle("Video Stroy");
        toolbar.setTitleTextColor(Color.WHITE);
        this.setSupportActionBar(toolbar);
        dateView = this.findViewById(R.id.date);
        ((ImageView) this.findViewById(R.id.back)).setOnClickListener(v -> onBackPressed());

        File f = new File(this.getIntent().getStringExtra("video"));
        ((TextView) this.findViewById(R.id.fileName)).setText(f.getName());


        videoLayout = (FullscreenVideoLayout)
                this.findViewById(R.id.videoview);
        FullscreenVideoLayout mVideoLayout;
        mVideoLayout = new FullscreenVideoLayout(this);
        final SeekBar seekBar = (SeekBar) this.findViewById(R.id.vcv_seekbar);
        final LinearLayout videoBannerLayout = (LinearLayout) this.findViewById(R.id.video_banner_ads);
        final ImageButton ibFullscreen = (ImageButton) this.findViewById(R.id.vcv_img_fullscreen);
        final ImageButton btnPlay = (ImageButton) this.findViewById(R.id.vcv_img_play);
        final TextView txtTotal = (TextView) this.findViewById(R.id.vcv_txt_total);
        final TextView txtElapsed = (TextView) this.findViewById(R.id.vcv_txt_elapsed);
        shareButton = this.findViewById(R.id.share_video);
        deleteButton = this.findViewById(R.id.delete_video);
        selectionBox = this.findViewById(R.id.rb_selection);


        if (this.getIntent().getExtras().getBoolean("isSelected")) {
            selectionBox.setChecked(true);
        }

        videoLayout.setActivity(this);

        // mkdir below creates only this one level; the story subfolder itself is created later by
        // copyFile's mkdirs when a copy is written.
        File folder = new File(Environment.getExternalStorageDirectory(), "/Livideo/");

        if (folder.exists()) {

            livideoDir = new File(folder, "WhatsApp story livideo/");
            folderPath = livideoDir.getAbsolutePath();
            // Ensures the Livideo parent exists; livideoDir itself is not created here.
            livideoDir.getParentFile().mkdirs();

            // Runs right after folderPath is set because the scan reads that field, which the next
            // block overwrites.
            scanVisibleFolder();
        } else {

            folder.mkdir();

            livideoDir = new File(folder, "WhatsApp story livideo/");

            folderPath = livideoDir.getAbsolutePath();
            System.out.println("my file saved path " + folderPath);
            scanVisibleFolder();
        }

        // Repeats the setup for the dot-prefixed subfolder; since it runs second, folderPath and
        // savePath end on this hidden folder.
        File folder2 = new File(Environment.getExternalStorageDirectory(), "/Livideo/");

        if (folder2.exists()) {

            livideoDir = new File(folder2, ".WhatsApp story livideo/");
            folderPath = livideoDir.getAbsolutePath();
            livideoDir.getParentFile().mkdirs();
            scanHiddenFolder();

        } else {

            folder2.mkdir();

            livideoDir = new File(folder2, ".WhatsApp story livideo/");

            folderPath = livideoDir.getAbsolutePath();
            System.out.println("my file saved path " + folderPath);
            scanHiddenFolder();
        }


        // Fixes the copy target for sharing and the folder that onDestroy deletes.
        savePath = folderPath;


        videoLayout.hideControls();


        try {

            final Uri videoUri = this.videoUri;
            Log.d("VideoActivity", "Test onUriPlayingMode.." + videoUri);
            videoLayout.setVideoURI(videoUri);
            // Playback starts by itself once preparation ends; onResume skips its own start while
            // the view is still preparing.
            videoLayout.setShouldAutoplay(true);
        } catch (IOException e) {
            Log.d("VideoActivity", "Hello onCreate catch " + e.getMessage());

            e.printStackTrace();
            finish();
        }

        // The sharePending flag must be set before copying so that copyFile records destinations.
        // Pausing keeps the video still while the chooser is open.
        shareButton.setOnClickListener(v -> {
            sharePending = true;
            videoLayout.pause();

            if (videoUri != null && savePath != null) {

                // For a file /x/clip.mp4 and savePath S, the copy goes to S/clip.mp4 and that path
                // lands in copiedFiles.
                copyRecursive(getIntent().getStringExtra("video"), savePath);
                // An empty list means the copy threw and copyRecursive cleared it, so nothing is
                // shared.
                if (copiedFiles != null && !copiedFiles.isEmpty()) {
                    Log.d("VideoActivity", "Hello onClick  " + copiedFiles.size());
                    // Shares the first recorded destination path through the app's FileProvider.
                    Uri uri = FileProvider.getUriForFile(this, getPackageName() + ".provider", new File(copiedFiles.get(0)));
                    // Turns the shared static ad flag off before leaving for the chooser.
                    AdFlags.enabled = false;
                    Intent shareIntent = new Intent(Intent.ACTION_SEND);
                    shareIntent.setType("text/plain");
                    shareIntent.putExtra(Intent.EXTRA_TEXT,
                            "Download this cool app from https://play.google.com/store/apps/details?id=" + getPackageName());
                    // The later setType replaces "text/plain", so the chooser is offered a video
                    // stream together with the text extra.
                    shareIntent.setType("video/*");
                    shareIntent.putExtra(Intent.EXTRA_STREAM, uri);
                    startActivity(Intent.createChooser(shareIntent, "Share Image"));

                }
            }
        });
        if (timestamp != null) {
            long utcTime = Long.parseLong(timestamp);
            dateView.setText(dateFormat.format(utcTime));

        }

        deleteButton.setOnClickListener(v -> {
            System.out.println("my uri is here delete " + videoUri);
            videoLayout.pause();
            deleteVideo(this);
        });


    }


    /**
     * Copies src into des byte for byte, creating des's parent folders and des itself when
     * missing, and recording des while a share is pending. I/O errors propagate to copyRecursive.
     */
    public final void copyFile(File src, File des) throws IOException {
        if (!des.getParentFile().exists()) {
            des.getParentFile().mkdirs();
        }
        System.out.println("MY LOG CHECK 01");

        if (sharePending) {
            // This adds the path during a share; the contains check below therefore finds it
            // already present and keeps one entry per copy.
            copiedFiles.add(des.getPath());
        }

        if (!des.exists()) {
            des.createNewFile();

            System.out.println("MY LOG CHECK 02 ggfahsdgfahj " + des.getPath());

            if (sharePending && !copiedFiles.contains(des.getPath())) {
                copiedFiles.add(des.getPath());
            }
        } else {
            System.out.println("MY LOG CHECK override");
        }


        FileChannel inChannel = null;
        FileChannel outChannel = null;
        try {
            System.out.println("MY LOG CHECK 03");
            inChannel = new FileInputStream(src).getChannel();
            // Opening the output stream truncates an existing des, so a repeated share overwrites
            // the earlier copy instead of appending.
            outChannel = new FileOutputStream(des).getChannel();

            // Copies the whole source size starting at position 0 of the destination.
            outChannel.transferFrom(inChannel, 0, inChannel.size());

        } finally {
            // Each channel is closed separately in finally, so a failure in transferFrom still
            // releases whichever channels were opened.
            if (inChannel != null) {
                inChannel.close();
                System.out.println("MY LOG CHECK 04");
            }
            if (outChannel != null) {
                System.out.println("MY LOG CHECK 05");
                outChannel.close();
            }
        }

    }

    /**
     * Mirrors src under dest, keeping its name. A directory /a/d containing f is copied to
     * dest/d/f. Any exception is printed and swallowed, and the recorded copy paths are cleared.
     */
    public final void copyRecursive(String src, String dest) {
        try {
            File file1 = new File(src);
            File file2 = new File(dest, file1.getName());
            if (file1.isDirectory()) {
                // If list() returns null, the loop throws, and the catch below empties
                // copiedFiles.
                String[] files = file1.list();
                for (String file : files) {
                    String srcFile = new File(file1, file).getPath();
                    // Every child gets file2 as its destination folder, so the directory's
                    // contents end up nested under dest/<dirname>.
                    String desFile = file2.getPath();
                    copyRecursive(srcFile, desFile);
                    System.out.println("my video dir if " + srcFile + " " + desFile);

                }
            } else {
                copyFile(file1, file2);
                System.out.println("my video dir else " + file1.getPath() + " " + file2.getPath());

            }

        } catch (Exception e) {
            System.out.println("qsdafqhakj " + e);
            e.printStackTrace();
            copiedFiles.clear();
        }
    }

    /**
     * Returns false for a null or missing file. Otherwise it deletes children depth-first and then
     * the item itself, returning true only if every single delete succeeded.
     */
    public final boolean deleteRecursive(File file) {
        System.out.println("");
        if ((file == null) || (!file.exists())) {
            return false;
        }
        boolean flag = true;
        if (file.isDirectory()) {
            // If listFiles returns null, reading its length throws.
            File[] children = file.listFiles();
            int i = children.length;
            for (int j = 0; ; j++) {
                if (j >= i) {
                    // The directory is deleted only after all of its children, because delete
                    // fails on a non-empty directory.
                    flag &= file.delete();
                    break;
                }
                flag &= deleteRecursive(children[j]);
            }
        }
        // A directory that was just removed no longer counts as a file, so this branch only
        // applies to plain files.
        if (file.isFile()) {
            flag &= file.delete();
        }
        return flag;
    }

    @Override
    public final void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    /**
     * Asks the media scanner to index the current folderPath as MP4; scanFile works
     * asynchronously. When the scan completes, the returned Uri is broadcast as a scan-file
     * intent.
     */
    public final void scanHiddenFolder() {
        MediaScannerConnection.scanFile(this, new String[]{folderPath}, new String[]{"video/mp4"},
                new MediaScannerConnection.OnScanCompletedListener() {
                    public void onScanCompleted(String path, Uri uri) {
                        System.out.println("completed");
                        Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                        mediaScanIntent.setData(uri);
                        sendBroadcast(mediaScanIntent);

                    }
                });

    }

    @Override
    public final void onBackPressed() {
        // Gives the caller the checkbox state and the original path so it can update its selection
        // for this video.
        Intent data = new Intent();
        data.putExtra("is_selected", selectionBox.isChecked());
        data.putExtra("file_selected", getIntent().getStringExtra("video"));
        setResult(RESULT_OK, data);
        finish();
    }


    /**
     * Asks for confirmation before deleting the video.
     */
    private void deleteVideo(VideoPlayer activity) {
        // Yes hands over to VideoDeleteListener and No to PlayerCancelListener, each given this
        // activity.
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setTitle(activity.getResources().getString(R.string.delete_video));
        builder
                .setMessage(activity.getResources().getString(R.string.video_delete_msg))
                .setPositiveButton(activity.getResources().getString(R.string.yes), new VideoDeleteListener(activity))
                .setNegativeButton(activity.getResources().getString(android.R.string.no), new PlayerCancelListener(activity));
        AlertDialog dialog = builder.create();
        dialog.show();
    }

    /**
     * Same scan as scanHiddenFolder, called while folderPath still points at the visible
     * subfolder.
     */
    public final void scanVisibleFolder() {
        MediaScannerConnection.scanFile(this, new String[]{folderPath}, new String[]{"video/mp4"},
                new MediaScannerConnection.OnScanCompletedListener() {
                    public void onScanCompleted(String path, Uri uri) {
                        System.out.println("completed");
                        Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                        mediaScanIntent.setData(uri);
                        sendBroadcast(mediaScanIntent);

                    }
                });

    }

    @Override
    public final void onPause() {
        super.onPause();
        System.out.println("on pause");
    }

    @Override
    public final void onRestart() {
        super.onRestart();
        System.out.println("on restart");

    }

    @Override
    public final void onResume() {
        super.onResume();
        // Returning from the share chooser lands here, so later copies are no longer recorded as
        // shares.
        sharePending = false;
        System.out.println("on resume");
        System.out.println("on resume my uri is here delete " + videoUri);
        // A view still preparing starts on its own through autoplay; any other state is restarted
        // here.
        if (videoLayout.getCurrentState() != FullscreenVideoView.State.PREPARING) videoLayout.start();

    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        if (savePath != null) {
            // Removes the whole hidden save folder, including every copy made for sharing and
            // anything else stored in it.
            deleteRecursive(new File(savePath));
            Log.d("VideoActivity", "Hello onDestroy " + "copy path " + copiedFiles.size());
        }
        // Called outside the null check, since onCreate always creates the list.
        copiedFiles.clear();
        Log.d("VideoActivity", "Hello onDestroy " + " " + copiedFiles.size());

    }
}
