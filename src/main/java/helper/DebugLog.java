package helper;

import android.util.Log;

/**
 * Debug messages with a tag.
 */
public final class DebugLog {
    public static void print(String message, String tag) {
        Log.d(tag, String.valueOf(message));
    }
}
