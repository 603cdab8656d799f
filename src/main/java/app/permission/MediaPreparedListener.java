/*
 * Starts playback as soon as a MediaPlayer is prepared and makes it loop, through one shared
 * stateless instance.
 */
package app.permission;

import android.media.MediaPlayer;


public final class MediaPreparedListener implements MediaPlayer.OnPreparedListener {
    public static final MediaPreparedListener INSTANCE = new MediaPreparedListener();

    @Override
    public final void onPrepared(MediaPlayer mp) {
        mp.start();
        mp.setLooping(true);
    }
}
