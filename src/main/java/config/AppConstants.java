package config;

import android.content.Context;

import java.io.InputStream;
import java.util.Scanner;

/**
 * Launch count of this run (set by the splash from "_applaunch_count_3") and the master ads
 * response bundled in assets, used until the engine server has answered.
 */
public final class AppConstants {
    public static final String DEFAULT_RESPONSE_ASSET = "default_ads_response.json";
    public static int launchCount = 1;

    public final Context context;

    public AppConstants(Context context) {
        this.context = context;
    }

    /** The bundled master response, or "{}" when the asset is missing. */
    public String getDefaultResponse() {
        try (InputStream in = context.getAssets().open(DEFAULT_RESPONSE_ASSET);
             Scanner scanner = new Scanner(in, "UTF-8").useDelimiter("\\A")) {
            return scanner.hasNext() ? scanner.next() : "{}";
        } catch (Exception e) {
            return "{}";
        }
    }
}
