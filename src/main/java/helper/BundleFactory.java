package helper;

import android.content.Context;
import android.os.Bundle;

/**
 * Builds the one-entry message Bundles of the transfer protocol, logs a built message, and tells
 * whether a category name is the given string resource.
 */
public final class BundleFactory {
    public static Bundle create(String key, String value) {
        Bundle bundle = new Bundle();
        bundle.putString(key, value);
        return bundle;
    }

    public static void log(StringBuilder builder, Object value, String tag) {
        DebugLog.print(builder.append(value).toString(), tag);
    }

    public static boolean matches(Context context, int stringId, String name) {
        return context.getString(stringId).equals(name);
    }
}
