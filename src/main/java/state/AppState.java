package state;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

/**
 * Process-wide state: the application context, the open ChatBoard screen and its tracker, whether
 * a running transfer may go on (false while paused), and the engine's debug log.
 */
public final class AppState {
    public static Context appContext;
    public static Activity chatActivity;
    public static Object chatTracker;
    public static volatile boolean transferRunning = true;

    public static void log(String message) {
        Log.d("AppState", String.valueOf(message));
    }
}
