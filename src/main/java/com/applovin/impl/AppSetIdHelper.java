/*
 * Stores collected device info in two holders, then asks Google Play services for the app set ID
 * and attaches a success listener; init runs this on the caller's thread.
 */
package com.applovin.impl;

import android.content.Context;

import com.applovin.impl.sdk.DeviceInfoCache;
import com.applovin.impl.sdk.DeviceInfoHolder;
import com.google.android.gms.appset.AppSet;
import com.google.android.gms.appset.AppSetIdClient;
import com.google.android.gms.appset.AppSetIdInfo;
import com.google.android.gms.tasks.Task;

public abstract class AppSetIdHelper {
    public static void initInBackground(final Context context) {
        Thread thread = new Thread(new ContextRunnable(context, 2));
        thread.start();
    }

    private static void fetchAppSetId(Context context) {
        DeviceInfoProvider.DeviceInfo deviceInfo = DeviceInfoProvider.collect(context);
        DeviceInfoHolder.setDeviceInfo(deviceInfo);
        DeviceInfoCache.setDeviceInfo(deviceInfo);

        // Skips the AppSet calls when that library is absent, which leaves the stored device info
        // in place.
        if (!ReflectionUtils.isClassAvailable("com.google.android.gms.appset.AppSet")) {
            return;
        }
        // Any throwable is swallowed, so a failed request just leaves no ID.
        try {
            AppSetIdClient appSetIdClient = AppSet.getClient(context);
            Task<AppSetIdInfo> tasks = appSetIdClient.getAppSetIdInfo();
            tasks.addOnSuccessListener(new AppSetIdListener());
        } catch (Throwable th) {
            //Noop
        }
    }

    /**
     * Returns once the task is set up, and the ID arrives later through the listener.
     */
    public static void init(Context context) {
        fetchAppSetId(context);
    }

}
