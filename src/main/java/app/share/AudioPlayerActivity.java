/*
 * Plays a list of local audio files one at a time, with a seek bar, elapsed and total time labels,
 * and album art. onCreate builds the playlist in one of two ways: from a serialized media list in
 * the intent, or by scanning an audio folder recursively. It keeps only the files MediaPlayer can
 * open, sorts them newest first and picks the start track by the path given in the intent.
 * playTrack loads a track into the one shared player and posts progressUpdater, which refreshes
 * the screen every 100 ms until its callbacks are removed. Listener classes step through the
 * playlist by changing currentIndex and calling playTrack.
 */
package app.share;

import android.content.Context;
import android.database.Cursor;
import android.graphics.PorterDuff;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.util.Log;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.ralrovo.smartswitch.clonephone.datacopy.sharedata.transferfiles.R;
import com.evdadex.share.views.CircleImageView;

import app.click.ChatBoardClickListener;
import app.click.ClickHandler;
import app.click.DialogDismissClickListener;
import app.filebrowser.DeviceUtils;
import app.filebrowser.MediaInfo;
import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;
import player.AppState;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.Iterator;
import java.util.Objects;

public final class AudioPlayerActivity extends BaseShareActivity implements MediaPlayer.OnCompletionListener, SeekBar.OnSeekBarChangeListener {
    public static final int START_POSITION = 0;
    /**
     * A single MediaPlayer is reused for every track: playTrack resets it before loading the next
     * file, and onDestroy releases it.
     */
    public MediaPlayer player = null;
    public AppState timeHelper;
    public Handler handler;
    /**
     * Filled only by addAudio, which appends a file and its duration together, then reordered by
     * the sort in onCreate.
     */
    public ArrayList<File> files;
    public ArrayList<Integer> durations;
    public ImageButton playButton;
    public ImageView previousButton;
    public ImageView nextButton;
    public TextView startTimeView;
    public TextView endTimeView;
    public SeekBar seekBar;
    /**
     * -1 means no playlist entry matched the requested path, and onCreate closes the screen in
     * that case; afterwards it must stay a valid index into files.
     */
    public int currentIndex = -1;
    /**
     * Raw candidates from the folder scan; a file reaches files only after addAudio has opened it
     * successfully.
     */
    public ArrayList<File> audioFiles;
    public SimpleDateFormat dateFormat;
    public String dateText;

    public AudioPlayerActivity() {
        // The no-argument Handler binds to the thread that builds the activity, the main thread,
        // so posted updates can touch views directly.
        handler = new Handler();
        files = new ArrayList<>();
        durations = new ArrayList<>();
    }

    // Refreshes the time labels, seek bar and track details every 100 ms
    public Runnable progressUpdater = new Runnable() {

        // Reads the live position and duration from the shared player, so it must only run while
        // player is not released; onDestroy removes it first for that reason.
        public void run() {
            long totalDuration = player.getDuration();
            long currentDuration = player.getCurrentPosition();
            String totalDurationText = "" + timeHelper.formatTime(totalDuration);
            String currentDurationText = "" + timeHelper.formatTime(currentDuration);
            endTimeView.setText(totalDurationText);
            startTimeView.setText(currentDurationText);
            // The seek bar works in percent because playTrack sets its maximum to 100, so the
            // progress here is a share of the track and not milliseconds.
            int progress = timeHelper.getProgressPercentage(currentDuration, totalDuration);
            seekBar.setProgress(progress);
            File file = files.get(currentIndex);

            dateText = dateFormat.format(new Date(file.lastModified()));

            ((TextView) findViewById(R.id.audio_name)).setText(files.get(currentIndex).getName());
            ((TextView) findViewById(R.id.audio_time)).setText(dateText);
            ((TextView) findViewById(R.id.audio_size)).setText(timeHelper.formatTime(durations.get(currentIndex)) + " | " + DeviceUtils.formatDurationLong(AudioPlayerActivity.this, durations.get(currentIndex)));
            // The runnable reposts itself, so one post starts a loop that continues until
            // handler.removeCallbacks is called with it.
            handler.postDelayed(this, 100);
        }
    };

    @Override
    public void onCompletion(MediaPlayer mp) {
        // Only the button state changes: the selected state marks playback as running, and the
        // updater keeps posting after the track ends.
        playButton.setSelected(false);
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        // Stops the periodic updates while the user drags, so they do not pull the thumb back to
        // the playing position.
        handler.removeCallbacks(progressUpdater);
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        handler.removeCallbacks(progressUpdater);
        int totalDuration = player.getDuration();
        AppState timeHelper = this.timeHelper;
        int progress = seekBar.getProgress();
        Objects.requireNonNull(timeHelper);
        // Converts the percentage to a position rounded down to whole seconds
        int currentPosition = (int) (progress / 100.0 * (totalDuration / 1000)) * 1000;
        player.seekTo(currentPosition);
        // Restarts the update loop that was stopped when the drag began.
        handler.postDelayed(progressUpdater, 100);
    }

    /**
     * Appends a file to the playlist only if it is a regular file that MediaPlayer can open;
     * directories and missing paths return at once.
     */
    public void addAudio(File file) {
        if (!file.isFile()) {
            return;
        }
        // MediaPlayer.create returns null when the file cannot be prepared, so this call both
        // checks that the file plays and gives its duration.
        MediaPlayer mediaPlayer = MediaPlayer.create(this, Uri.fromFile(file));
        if (mediaPlayer != null) {
            int duration = mediaPlayer.getDuration();
            // The temporary player is released right away because only its duration is kept; the
            // shared player is created later for playback.
            mediaPlayer.release();
            files.add(file);
            durations.add(Integer.valueOf(duration));
        } else {
            Log.e("", file.toString());
        }
    }

    /**
     * The delete button's confirmation: Yes deletes the current track's file and closes the player.
     */
    public final Runnable backPressListener = () -> new AlertDialog.Builder(this)
            .setTitle(R.string.delete_audio)
            .setMessage(R.string.photo_delete_msg)
            .setPositiveButton(R.string.yes, new ActionClickListener(this, files.get(currentIndex), 1))
            .setNegativeButton(android.R.string.no, new DialogCancelListener())
            .show();


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_player);

        // A non-empty media list from the caller defines the playlist exactly; without one, the
        // screen falls back to scanning the audio folder.
        ArrayList<MediaInfo> flowerList = (ArrayList<MediaInfo>) getIntent().getSerializableExtra("key_media_list");
        if (flowerList == null || flowerList.isEmpty()) {
            File sdDir = DeviceUtils.getFolder("Audios");
            audioFiles = new ArrayList<>();
            File[] filesList = sdDir.listFiles();
            if (filesList != null) {
                for (File file : filesList) {
                    if (file.isDirectory()) {
                        scanDirectory(file);
                    } else if (file.length() > 0) {
                        // Each name is lower-cased and checked for a dot plus an entry from the
                        // extension array; for example "Song.MP3" becomes "song.mp3" and matches
                        // an entry "mp3".
                        String[] extensions = this.getResources().getStringArray(R.array.encodings_values);
                        String fileNameLowerCase = file.getName().toLowerCase();

                        for (String extension : extensions) {
                            if (fileNameLowerCase.endsWith("." + extension)) {
                                audioFiles.add(file);
                            }
                        }
                    }
                }
            }
            // Every scanned candidate goes through addAudio, so files that cannot be opened drop
            // out here.
            Iterator iterator = audioFiles.iterator();
            while (iterator.hasNext()) {
                addAudio((File) iterator.next());
            }
        } else {
            for (MediaInfo mediaInfo : flowerList) {
                addAudio(new File(mediaInfo.mediaPath));
            }
        }
        // Newest first; because currentIndex is looked up after this sort, it points into the
        // sorted order.
        Collections.sort(files, new ModifiedTimeComparator());
        for (File file : files) {
            // The start track is the playlist entry whose path equals the path passed by the
            // caller.
            if (getIntent().getStringExtra("key_file_path").equals(file.getPath())) {
                currentIndex = files.indexOf(file);
                System.out.println("<<<PlayerActivity.scan " + currentIndex + " " + file.getPath());
            }
        }

        findViewById(R.id.iv_back).setOnClickListener(new NavClickListener(this, 0));


        startTimeView = (TextView) findViewById(R.id.recording_player_start);
        endTimeView = (TextView) findViewById(R.id.recording_player_end);
        seekBar = (SeekBar) findViewById(R.id.recording_player_seek);

        playButton = (ImageButton) findViewById(R.id.recording_player_play);
        nextButton = (ImageView) findViewById(R.id.recording_next);

        previousButton = (ImageView) findViewById(R.id.recording_previous);
        player = new MediaPlayer();
        timeHelper = new AppState();
        dateFormat = new SimpleDateFormat("dd/MM/yyyy | HH.mm aaa");

        // The chosen file is not among the playable ones (or none is): there is nothing to play.
        if (currentIndex == -1) {
            // Returning here skips the rest of the setup, so no listeners are attached and no
            // playback starts.
            finish();
            return;
        }
        // Fills the track header once before the first update tick, so it is not blank for the
        // first 100 ms.
        dateText = dateFormat.format(new Date(files.get(currentIndex).lastModified()));
        ((TextView) findViewById(R.id.audio_name)).setText(files.get(currentIndex).getName());
        ((TextView) findViewById(R.id.audio_time)).setText(dateText);
        ((TextView) findViewById(R.id.audio_size)).setText(timeHelper.formatTime(durations.get(currentIndex)) + " | " + DeviceUtils.formatDurationLong(this, durations.get(currentIndex)));

        this.seekBar.setOnSeekBarChangeListener(this);
        this.player.setOnCompletionListener(this);

        // Starts playback before the control listeners are attached; playTrack also posts the
        // first progress update.
        playTrack(currentIndex);
        findViewById(R.id.iv_delete).setOnClickListener(new DialogDismissClickListener(this, 4));
        playButton.setOnClickListener(new ChatBoardClickListener(this, 6));

        previousButton.setOnClickListener(new ClickHandler(this, 12));
        // Next wraps from the last track back to the first (see NavClickListener); the back button
        // at the top uses the same class with type 0.
        nextButton.setOnClickListener(new NavClickListener(this, 1));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Callbacks are removed before release so a pending update cannot query a released player.
        handler.removeCallbacks(progressUpdater);
        player.release();
    }

    @Override
    public void setTitle(CharSequence title) {
        super.setTitle(title);
        ((TextView) findViewById(R.id.audio_name)).setText(title);
    }

    /**
     * Walks a folder tree depth first and appends matching audio files to audioFiles, which
     * onCreate creates before the scan starts. listFiles returns null for unreadable folders, and
     * that case is skipped.
     */
    public void scanDirectory(File directory) {
        File[] listFiles = directory.listFiles();
        if (listFiles != null && listFiles.length > 0) {
            for (File file : listFiles) {
                if (file.isDirectory()) {
                    scanDirectory(file);
                } else if (file.length() > 0) {
                    String[] strArr = this.getResources().getStringArray(R.array.encodings_values);
                    String fileName = file.getName().toLowerCase();
                    int length = strArr.length;
                    for (int i10 = 0; i10 < length; i10++) {
                        if (fileName.endsWith("." + strArr[i10])) {
                            this.audioFiles.add(file);
                        }
                    }
                }
            }
        }
    }

    /**
     * Plays files[index] from the start. The order reset, setDataSource, prepare, start follows
     * the MediaPlayer state rules: reset returns the player to idle even when it is playing. An
     * empty playlist does nothing.
     */
    public void playTrack(int index) {
        if (files.size() > 0) {
            try {
                player.reset();
                player.setDataSource(files.get(index).getAbsolutePath());
                player.prepare();
                player.start();
                setTitle(files.get(index).getName());
                playButton.setSelected(true);
                seekBar.setProgress(0);
                // The maximum of 100 makes the seek bar a percentage scale, which
                // onStopTrackingTouch and progressUpdater both rely on.
                seekBar.setMax(100);
                // Posts another update loop each time a track is played.
                handler.postDelayed(progressUpdater, 100);
                loadAlbumArt(index);
                nextButton.setColorFilter(ContextCompat.getColor(this, R.color.colorPrimary), PorterDuff.Mode.SRC_IN);
                previousButton.setColorFilter(ContextCompat.getColor(this, R.color.colorPrimary), PorterDuff.Mode.SRC_IN);
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            } catch (IllegalStateException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Pauses only if a track is playing, and clears the play button's selected state to match.
     */
    public void pausePlayback() {
        if (this.player.isPlaying()) {
            MediaPlayer mediaPlayer = this.player;
            if (mediaPlayer != null) {
                mediaPlayer.pause();
                this.playButton.setSelected(false);
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pauses so the audio stops whenever the screen leaves the foreground.
        pausePlayback();
    }

    /**
     * Finds cover art in two MediaStore steps: first the album id of the entry whose stored path
     * equals this file, then that album's art path. If nothing is found, the default music icon is
     * shown.
     */
    public void loadAlbumArt(final int index) {
        Context context = this;

        Cursor cursor;
        String path;
        long album_id;

        File file = files.get(index);
        Uri uri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
        String[] projection = new String[]{
                MediaStore.Audio.Media.ALBUM_ID
        };
        // Only entries marked as music match, so a file indexed as another kind of audio gets the
        // default icon.
        String where = MediaStore.Audio.Media.IS_MUSIC + "=1 AND " + MediaStore.Audio.Media.DATA + " = ?";
        cursor = context.getContentResolver().query(uri, projection, where, new String[]{file.getAbsolutePath()}, null);
        if (cursor != null && cursor.getCount() > 0) {
            cursor.moveToFirst();
            album_id = cursor.getLong(cursor.getColumnIndexOrThrow(MediaStore.Audio.Media.ALBUM_ID));
            cursor.close();
            cursor = context.getContentResolver().query(
                    MediaStore.Audio.Albums.EXTERNAL_CONTENT_URI, new String[]{MediaStore.Audio.AlbumColumns.ALBUM_ART},
                    MediaStore.Audio.Albums._ID + "=?",
                    new String[]{Long.toString(album_id)},
                    null);
            // Stays null if the album row is missing, which also leads to the default icon.
            path = null;
            if (cursor != null) {
                if (cursor.moveToFirst())
                    path = cursor.getString(0);
                cursor.close();
            }
        } else {
            // An empty string stands for "no MediaStore entry for this file".
            path = "";
        }


        try {

            if (path != null && !path.equals("")) {
                ((CircleImageView) findViewById(R.id.imageView)).setImageURI(Uri.parse(path));
            } else {
                ((CircleImageView) findViewById(R.id.imageView))
                        .setImageDrawable(getResources()
                                .getDrawable(R.drawable.fmanager_ic_cat_music_new));
            }
        } catch (Exception e) {
            // Any failure while setting the image, for example a bad art path, falls back to the
            // default icon.
            e.printStackTrace();
            System.out.println("PlayerActivity.addImage " + e.getMessage());

            ((CircleImageView) findViewById(R.id.imageView)).setImageDrawable(getResources().getDrawable(R.drawable.fmanager_ic_cat_music_new));

        }
    }

    /**
     * Orders files by modification time, newest first: for times 2000 and 1000, compare returns
     * -1, so the newer file comes first; equal times return 0.
     */
    public static final class ModifiedTimeComparator implements Comparator {
        @Override
        public final int compare(Object obj, Object obj2) {
            long lastModified = ((File) obj).lastModified();
            long lastModified2 = ((File) obj2).lastModified();
            if (lastModified < lastModified2) {
                return 1;
            }
            return lastModified == lastModified2 ? 0 : -1;
        }
    }
}
