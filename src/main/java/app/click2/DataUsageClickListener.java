package app.click2;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.evdadex.share.activity.ReceiverShareActivity;

/**
 * The receiver screen's data-usage prompt: opens the system data-usage settings.
 */
public final class DataUsageClickListener implements View.OnClickListener {
    public final Object target;

    public DataUsageClickListener(Object obj) {
        this.target = obj;
    }

    @Override
    public final void onClick(View view) {
                Context context = (ReceiverShareActivity) this.target;
                try {
                    Intent intent2 = new Intent();
                    // This names the settings activity explicitly. A device without it throws,
                    // which leads to the fallback.
                    intent2.setComponent(new ComponentName("com.android.settings", "com.android.settings.Settings$DataUsageSummaryActivity"));
                    context.startActivity(intent2);
                    return;
                } catch (Exception e) {
                    e.printStackTrace();
                    // The fallback opens general settings and sits outside any try, so its failure
                    // reaches the caller.
                    context.startActivity(new Intent("android.settings.SETTINGS"));
                    return;
                }
    }
}
