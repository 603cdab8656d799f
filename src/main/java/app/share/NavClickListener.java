/*
 * Handles two kinds of buttons on the audio player: type 0 acts as back, and every other type
 * moves to the next track.
 */
package app.share;

import android.view.View;

public final class NavClickListener implements View.OnClickListener {
    public final int type;
    public final AudioPlayerActivity activity;

    public NavClickListener(AudioPlayerActivity audioPlayerActivity, int type) {
        this.type = type;
        this.activity = audioPlayerActivity;
    }

    @Override
    public final void onClick(View view) {
        switch (this.type) {
            case 0:
                activity.onBackPressed();
                break;
            default:
                AudioPlayerActivity audioPlayer = this.activity;
                // Wraps around: with three tracks, index 2 goes back to 0; otherwise the index
                // goes up by one.
                if (audioPlayer.currentIndex < audioPlayer.files.size() - 1) {
                    audioPlayer.currentIndex++;
                } else {
                    audioPlayer.currentIndex = 0;
                }
                audioPlayer.playTrack(audioPlayer.currentIndex);
                break;
        }
    }
}
