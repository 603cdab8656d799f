/*
 * On a player error the header video view is hidden, and the default image is given the in-app
 * background and shown in its place.
 */
package billing.timer;

import android.app.Activity;
import android.media.MediaPlayer;
import android.view.View;

import com.ralrovo.smartswitch.clonephone.datacopy.sharedata.transferfiles.R;

/**
 * A header video that can't play is hidden, and the page's default image shows instead.
 */
public final class VideoErrorListener implements MediaPlayer.OnErrorListener {
    public final Activity activity;

    public VideoErrorListener(Activity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onError(MediaPlayer player, int what, int extra) {
        activity.findViewById(R.id.videoPlay).setVisibility(View.GONE);
        View image = activity.findViewById(R.id.defaultImage);
        image.setBackgroundResource(R.drawable.ic_inapp_bg);
        image.setVisibility(View.VISIBLE);
        // Returning true marks the error as handled, so the player does not go on to call its
        // completion listener.
        return true;
    }
}
