/*
 * Runnable that asks h_2.C for a string array using the stored context and, when it gets exactly
 * two elements with a non-empty first one, passes that first element to the collector's a under
 * "gaid" and the second, parsed as a Boolean, under "lat". Exceptions raised in that work are
 * caught and ignored, and afterwards set(false) is called on the collector's b whether or not any
 * values were recorded.
 */
package app.advertising;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;

import com.ironsource.environment.h_2;
import com.ironsource.environment.c.a_2;

public final class AdvertisingIdTask implements Runnable {
    public a_2 collector;
    public Context context;

    public AdvertisingIdTask(a_2 t, Context e) {
        this.collector = t;
        this.context = e;
    }

    @SuppressLint({"NewApi"})
    @Override
    public void run() {
        try {
            String gaid = null;
            Boolean lat = null;
            Context e = this.context;
            if (e != null) {
                String[] infoData = h_2.C(e);
                // A null result or any other length leaves gaid null, so nothing is recorded.
                // Boolean.valueOf gives true only for "true" in any letter case, false for
                // anything else including null.
                if (infoData != null && infoData.length == 2) {
                    gaid = infoData[0];
                    lat = Boolean.valueOf(infoData[1]);
                }
            }
            // TextUtils.isEmpty treats null and "" alike; lat is passed even when it parsed to
            // false.
            if (!TextUtils.isEmpty(gaid)) {
                collector.a("gaid", gaid);
                collector.a("lat", lat);
            }
        } catch (Exception e) {
        }
        this.collector.b.set(false);
    }
}
