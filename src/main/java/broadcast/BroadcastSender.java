/*
 * Thin wrapper over LocalBroadcastManager whose send, register and unregister pass straight
 * through, so receivers registered here or directly on the manager see the same intents.
 */
package broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

/**
 * In-app broadcasts between the transfer screens ("Sharing-initialized", "Receiver-Paused", ...),
 * over LocalBroadcastManager like the screens that register for them directly.
 */
public final class BroadcastSender {
    private final LocalBroadcastManager manager;

    private BroadcastSender(Context context) {
        manager = LocalBroadcastManager.getInstance(context);
    }

    /**
     * Builds a new wrapper on every call, but each one wraps the single per-process
     * LocalBroadcastManager, so any wrapper reaches the same receivers.
     */
    public static BroadcastSender getInstance(Context context) {
        return new BroadcastSender(context);
    }

    public void send(Intent intent) {
        manager.sendBroadcast(intent);
    }

    public void register(BroadcastReceiver receiver, IntentFilter filter) {
        manager.registerReceiver(receiver, filter);
    }

    public void unregister(BroadcastReceiver receiver) {
        manager.unregisterReceiver(receiver);
    }
}
