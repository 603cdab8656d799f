/*
 * Deletes the player's current video by removing its MediaStore entry and then the file itself,
 * then shows a toast and closes the player.
 */
package app.share;

import android.content.DialogInterface;
import android.widget.Toast;

import com.ralrovo.smartswitch.clonephone.datacopy.sharedata.transferfiles.R;
import com.evdadex.share.activity.VideoPlayer;

import java.io.File;

import app.filebrowser.MediaStoreUtil;

public final class VideoDeleteListener implements DialogInterface.OnClickListener {
    public final VideoPlayer player;

    public VideoDeleteListener(VideoPlayer player) {
        this.player = player;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        player.tempFile = new File(player.videoUri.getPath());
        File f = new File(player.videoUri.getPath());
        // The MediaStore result is only printed and does not decide whether the player closes.
        boolean result = MediaStoreUtil.deleteFromMediaStore(player.getContentResolver(), f);
        // Always true here; the toast and finish run only once the file is gone.
        if (player.tempFile != null) {
            System.out.println("delete here on fun " + result);
            // A failed delete still counts if the file no longer exists; if neither holds, no
            // toast is shown and the player stays open.
            if (player.tempFile.delete() || !player.tempFile.exists()) {
                Toast.makeText(player, player.getResources().getString(R.string.video_deleted), Toast.LENGTH_SHORT).show();
                player.finish();
            }
        }
    }
}
