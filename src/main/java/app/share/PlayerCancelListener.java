/*
 * Dialog button handler that cancels the dialog and resumes playback in the player's video layout.
 */
package app.share;

import android.content.DialogInterface;

import com.evdadex.share.activity.VideoPlayer;

public final class PlayerCancelListener implements DialogInterface.OnClickListener {
    public final VideoPlayer player;

    public PlayerCancelListener(VideoPlayer player) {
        this.player = player;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {

        dialog.cancel();
        player.videoLayout.start();

    }
}
