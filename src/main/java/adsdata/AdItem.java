package adsdata;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Arrays;

import app.engine.ConfigStore;

/**
 * One promoted app of the exit screens: its name, icon and store or web link.
 */
public final class AdItem {
    public String title = "";
    public String icon = "";
    public String link = "";

    /** The promoted apps of the engine's cross-promotion data ("apps"); none while it has none. */
    public static ArrayList<AdItem> fromCrossPromo(Context context) {
        try {
            Gson gson = new Gson();
            JsonObject data = gson.fromJson(new ConfigStore(context).getCrossPromoData(), JsonObject.class);
            return new ArrayList<>(Arrays.asList(gson.fromJson(data.get("apps"), AdItem[].class)));
        } catch (Exception e) {
            return new ArrayList<>();
        }
    }
}
