/*
 * Enables a button only while its rating bar shows a rating above zero: for example, 0.5 stars
 * enables it and 0 disables it.
 */
package app.engine;

import android.content.Context;
import android.widget.Button;
import android.widget.RatingBar;

import com.ralrovo.smartswitch.clonephone.datacopy.sharedata.transferfiles.R;

public final class RatingChangeListener implements RatingBar.OnRatingBarChangeListener {
    public final Button button;
    public final Context context;

    public RatingChangeListener(Button button, Context context) {
        this.button = button;
        this.context = context;
    }

    @Override
    // android.widget.RatingBar.OnRatingBarChangeListener
    public final void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
        // Reads the bar's current rating rather than the rating argument; the text color is white
        // in both branches, so only the enabled state differs.
        if (ratingBar.getRating() > 0.0f) {
            this.button.setTextColor(this.context.getResources().getColor(R.color.white));
            this.button.setEnabled(true);
        } else {
            this.button.setTextColor(this.context.getResources().getColor(R.color.white));
            this.button.setEnabled(false);
        }
    }
}
