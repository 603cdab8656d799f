/*
 * Closes the activity's hotspot reservation if there is one and sets the field to null, so running
 * this again does nothing.
 */
package app.share;

import com.evdadex.share.activity.ReceiverShareActivity;

public final class HotspotStopTask implements Runnable {
    public final ReceiverShareActivity activity;

    public HotspotStopTask(ReceiverShareActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        if (activity.hotspotReservation != null) {
            activity.hotspotReservation.close();
        }
        activity.hotspotReservation = null;
    }
}
