/*
 * Keeps one lazily created wrapper around the private AllBackupPreference SharedPreferences and
 * reads the user name from it, empty when unset.
 */
package app.filebrowser;

import android.content.Context;
import android.content.SharedPreferences;

public final class UserPrefs {
    public static UserPrefs prefs;
    public SharedPreferences preferences;

    /**
     * The first caller's context builds the instance; contexts passed later are ignored.
     */
    public static UserPrefs getInstance(Context context) {
        if (prefs == null) {
            prefs = new UserPrefs(context);
        }
        return prefs;
    }

    public UserPrefs(Context context) {
        preferences = context.getSharedPreferences("AllBackupPreference", Context.MODE_PRIVATE);
    }

    public final String getUserName() {
        return preferences.getString("user_name", "");
    }
}
