/*
 * Plays a received video and shares a copy of one, driving the VideoPlayer screen inside
 * Robolectric. Each test writes a 2048-byte zero-filled file under the emulated external storage
 * and registers it with ShadowMediaPlayer. It then starts the screen with the file's path in the
 * "video" extra. The first test hands the screen a surface by calling its SurfaceHolder callbacks
 * and runs the main looper so playback can begin. The second test only clicks share and then
 * inspects the copy the screen records in savePath and copiedFiles.
 */
package com.evdadex.share.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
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

/** The received-video player starts the video, and its play button pauses it. */
@RunWith(RobolectricTestRunner.class)
public class VideoPlayerTest {
    /**
     * The single Application instance, used both to build the launching intents and to turn file
     * paths into ShadowMediaPlayer data sources.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void playsTheVideoAndPausesIt() throws Exception {
        File dir = new File(Environment.getExternalStorageDirectory(), "Clone Phone/Videos");
        dir.mkdirs();
        File video = new File(dir, "clip.mp4");
        // The bytes are all zero because only the length matters; the share test later expects the
        // copy to be exactly 2048 bytes long.
        Files.write(video.toPath(), new byte[2048]);
        // The DataSource must be built from the same absolute path that goes into the intent, so
        // the shadow player matches the screen's source; MediaInfo(60000, 0) gives a 60000 ms
        // duration and no preparation delay.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(app, Uri.parse(video.getAbsolutePath())),
                new ShadowMediaPlayer.MediaInfo(60000, 0));

        // setup() takes the activity through create, start and resume; "timedate" carries the
        // file's modification time alongside the path.
        VideoPlayer activity = Robolectric.buildActivity(VideoPlayer.class, new Intent(app, VideoPlayer.class)
                .putExtra("video", video.getAbsolutePath()).putExtra("timedate", video.lastModified())).setup().get();
        // The system hands the player its drawing surface.
        SurfaceView surface = findSurface(activity.videoLayout);
        // Robolectric never creates a real surface, so the test calls surfaceCreated on every
        // callback the screen registered on the fake holder.
        for (SurfaceHolder.Callback callback : shadowOf(surface).getFakeSurfaceHolder().getCallbacks()) {
            callback.surfaceCreated(surface.getHolder());
        }
        // Runs the work posted to the main thread by the surface callback, so the player has
        // started before the assertions run.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("clip.mp4", ((TextView) activity.findViewById(R.id.fileName)).getText().toString());
        assertTrue(activity.videoLayout.isPlaying());
        // The same button toggles playback, so one click on a playing video must leave it paused.
        activity.findViewById(R.id.vcv_img_play).performClick();
        assertFalse(activity.videoLayout.isPlaying());
    }

    @Test
    public void sharesACopyOfAVideoWithAHashInItsName() throws Exception {
        File dir = new File(Environment.getExternalStorageDirectory(), "Clone Phone/Videos");
        dir.mkdirs();
        // The '#' in the name checks that the copy keeps the name exactly; the expected copy path
        // is built with the same "clip#1.mp4".
        File video = new File(dir, "clip#1.mp4");
        Files.write(video.toPath(), new byte[2048]);
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(app, Uri.parse(video.getAbsolutePath())),
                new ShadowMediaPlayer.MediaInfo(60000, 0));
        VideoPlayer activity = Robolectric.buildActivity(VideoPlayer.class, new Intent(app, VideoPlayer.class)
                .putExtra("video", video.getAbsolutePath())).setup().get();

        activity.findViewById(R.id.share_video).performClick();

        File copy = new File(activity.savePath, "clip#1.mp4");
        // Equal lengths (2048) show that the whole file was copied, and copiedFiles must hold
        // exactly that one path.
        assertEquals(2048, copy.length());
        assertEquals(copy.getPath(), activity.copiedFiles.get(0));
        assertEquals(1, activity.copiedFiles.size());
    }

    /**
     * Only direct children of the group are checked, and the first SurfaceView wins; throwing
     * AssertionError fails the test with a message rather than a NullPointerException later.
     */
    private static SurfaceView findSurface(android.view.ViewGroup group) {
        for (int i = 0; i < group.getChildCount(); i++) {
            if (group.getChildAt(i) instanceof SurfaceView) {
                return (SurfaceView) group.getChildAt(i);
            }
        }
        throw new AssertionError("no surface");
    }
}
