package app.startup;

import android.app.Dialog;
import android.util.Log;

import listener.RewardedListener;

/**
 * A failure is only logged. An earned reward counts toward today's limit, closes the prompt and
 * lets the feature go on.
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

    @Override
    public final void onRewarded() {
        final prefs.AppPreferences counter = handler.host.limitCounter;
        counter.editor.putInt(prefs.AppPreferences.todayKey(), counter.getTodayCount() + 1).commit();
        dialog.dismiss();
        handler.listener.onProceed();
    }
}
