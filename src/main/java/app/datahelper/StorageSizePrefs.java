/*
 * Reads and writes a few flags and size strings in the app's default SharedPreferences through one
 * editor made in the constructor. Each setter calls commit, which writes synchronously, so the
 * value is stored when the setter returns.
 */
package app.datahelper;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

public final class StorageSizePrefs {
    public SharedPreferences preferences;
    public SharedPreferences.Editor editor;

    public StorageSizePrefs(Context context) {
        preferences = PreferenceManager.getDefaultSharedPreferences(context);
        editor = preferences.edit();
    }

    public final void setImportPending(boolean isPending) {
        editor.putBoolean("import_pending", isPending);
        editor.commit();
    }

    public final void setFaqQueryButtonClick(boolean isClick) {
        editor.putBoolean("FaqQuaryButtonClick", isClick);
        editor.commit();
    }

    public final boolean isFaqQueryButtonClick() {
        return preferences.getBoolean("FaqQuaryButtonClick", false);
    }

    /**
     * Sizes are kept as strings; both getters return "0" when the key is absent.
     */
    public final String getVideosUsedSize() { return preferences.getString("media_videos_used_size", "0"); }

    public final String getImagesUsedSize() { return preferences.getString("media_images_used_size", "0"); }

}
