package billing.timer;

import android.app.Activity;
import android.media.MediaPlayer;

/**
 * The premium page's header video plays in a loop, muted.
 */
public final class VideoPreparedListener implements MediaPlayer.OnPreparedListener {
    public final Activity activity;

    public VideoPreparedListener(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onPrepared(MediaPlayer player) {
        player.setLooping(true);
        player.setVolume(0f, 0f);
    }
}
