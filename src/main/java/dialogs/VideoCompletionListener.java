/*
 * Resets the video preview's player controls when playback completes. The seek bar goes back to 0,
 * the preview's counter is stopped, the button shows the play icon again and isPlaying is cleared.
 */
package dialogs;

import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.SeekBar;

import androidx.core.content.ContextCompat;

import com.ralrovo.phoneswitch.ui.activities.preview.VideoPreview;
import com.ralrovo.smartswitch.clonephone.datacopy.sharedata.transferfiles.R;

import kotlin.jvm.internal.Intrinsics;

public final class VideoCompletionListener implements MediaPlayer.OnCompletionListener {
    public final VideoPreview videoPreview;

    public VideoCompletionListener(VideoPreview videoPreview) {
        this.videoPreview = videoPreview;
    }

    @Override
    public final void onCompletion(MediaPlayer player) {
        VideoPreview videoPreview = this.videoPreview;
        Intrinsics.checkNotNullParameter(videoPreview, "this$0");

        String videoPlayerMessage = "VideoPlayer@@@@@" + player.getCurrentPosition();
        System.out.println(videoPlayerMessage);

        // Nothing is reset when the player reports position 0 at completion.
        if (player.getCurrentPosition() != 0) {
            // The seek bar is used through its ProgressBar base. A missing view is skipped, as is
            // a missing play button below.
            ProgressBar progressBar = ((SeekBar) videoPreview.findCachedView(R.id.recording_player_seek));
            if (progressBar != null) {
                progressBar.setProgress(0);
            }
            videoPreview.stopCounter();
            ImageView imageView = ((ImageView) videoPreview.findCachedView(R.id.recording_player_play));
            if (imageView != null) {
                Drawable drawable = ContextCompat.getDrawable(videoPreview, R.drawable.ic_play_button_arrowhead);
                imageView.setImageDrawable(drawable);
            }
            // isPlaying is cleared even when either view was missing.
            videoPreview.isPlaying = false;
        }
    }
}
