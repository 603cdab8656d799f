/*
 * Reports every MediaPlayer error as handled by returning true, so the player does not go on to
 * call its completion listener.
 */
package app.permission;

import android.media.MediaPlayer;


public final class MediaErrorListener implements MediaPlayer.OnErrorListener {
    public static final MediaErrorListener INSTANCE = new MediaErrorListener();

    @Override
    public final boolean onError(MediaPlayer mp, int what, int extra) {
        return true;
    }
}
