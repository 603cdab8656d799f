/*
 * Opens AudioPlayerActivity the way a received-files row does, with a one-item MediaInfo list and
 * the file path as extras, then checks its player and play button. ShadowMediaPlayer has to be
 * told the length of a data source before the player can prepare it. For broken.mp3 no media info
 * is registered, so preparing fails and the activity is expected to close.
 */
package app.share;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.widget.TextView;

import com.ralrovo.smartswitch.clonephone.datacopy.sharedata.transferfiles.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;

import app.filebrowser.MediaInfo;

/** The audio player plays the chosen track and its play button pauses and resumes it; an unplayable one closes it. */
@RunWith(RobolectricTestRunner.class)
public class AudioPlayerActivityTest {
    private final Application app = RuntimeEnvironment.getApplication();

    /** Opens the player as a received-files row does, with the chosen file as its only track. */
    private AudioPlayerActivity open(File chosen) {
        MediaInfo track = new MediaInfo();
        track.mediaPath = chosen.getAbsolutePath();
        ArrayList<MediaInfo> list = new ArrayList<>();
        list.add(track);
        // Both extras point to the same file, so the chosen track is also the only one in the
        // list.
        return Robolectric.buildActivity(AudioPlayerActivity.class, new Intent(app, AudioPlayerActivity.class)
                .putExtra("key_media_list", list).putExtra("key_file_path", chosen.getAbsolutePath())).setup().get();
    }

    @Test
    public void playsTheChosenTrackAndPausesIt() throws Exception {
        File dir = new File(Environment.getExternalStorageDirectory(), "Clone Phone/Audios");
        dir.mkdirs();
        File song = new File(dir, "song.mp3");
        // The bytes are only zeros; the shadow plays from the registered info, not from the file's
        // content.
        Files.write(song.toPath(), new byte[2048]);
        // A 185000 ms duration with no preparation delay.
        ShadowMediaPlayer.MediaInfo length = new ShadowMediaPlayer.MediaInfo(185000, 0);
        // Registered under both the file URI and the plain path so either form of data source the
        // activity uses is known.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(app, Uri.fromFile(song)), length);
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(song.getAbsolutePath()), length);

        AudioPlayerActivity activity = open(song);

        // Playback starts as soon as the activity is set up.
        assertTrue(activity.player.isPlaying());
        assertEquals("song.mp3", ((TextView) activity.findViewById(R.id.audio_name)).getText().toString());
        // The same button pauses and then resumes.
        activity.playButton.performClick();
        assertFalse(activity.player.isPlaying());
        activity.playButton.performClick();
        assertTrue(activity.player.isPlaying());
    }

    /** A chosen file that cannot be played closes the player instead of crashing it. */
    @Test
    public void aTrackThatCannotBePlayedClosesThePlayer() throws Exception {
        File broken = new File(app.getFilesDir(), "broken.mp3");
        // No media info is registered for this file, so the shadow player cannot prepare it.
        Files.write(broken.toPath(), new byte[16]);

        AudioPlayerActivity activity = open(broken);

        assertTrue(activity.isFinishing());
    }
}
