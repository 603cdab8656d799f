/*
 * Service with no behaviour of its own; onBind returns null, so binding gives callers no
 * interface.
 */
package com.ralrovo.phoneswitch.sms.services;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import androidx.annotation.Nullable;

public class HeadlessSmsSendService extends Service {

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
