package app.startup;

import android.app.Dialog;
import android.util.Log;

import listener.RewardedListener;

/**
 * Only failures are handled, and only by logging. No UI state changes.
 */
public final class RewardedCallback implements RewardedListener
{
    public final RewardHandler handler;
    public final Dialog dialog;
    
    public RewardedCallback(final RewardHandler handler, final Dialog dialog) {
        this.handler = handler;
        this.dialog = dialog;
    }
    
    @Override
    public final void onRewardedFailed(final String str) {
        final StringBuilder message = new StringBuilder("onRewardedFailed: ");
        message.append(str);
        Log.d("RewardedUtils", message.toString());
    }
}
