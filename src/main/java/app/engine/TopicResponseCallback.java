/*
 * Handles the JSON response to topic registration, and acts only when its status is "0". It then
 * stores that all topics are registered and the app version this was done for. After that it reads
 * an optional data value of the form id#flag#delay. When the flag is "yes", in any case, it stores
 * the id and calls engine.notifyOnboarding with the delay as a whole number.
 */
package app.engine;

import com.google.gson.Gson;

import config.AdResponseParser;
import prefs.AppPreferences;
import app.payload.TopicData;
import app.payload.TopicResponse;

// package: app.engine
public final class TopicResponseCallback implements AdResponseParser.TopicCallback {
    public final EngineHandler.EngineResponseHandler owner;

    public TopicResponseCallback(EngineHandler.EngineResponseHandler owner) {
        this.owner = owner;
    }

    @Override
    public void onTopicsResponse(String response) {
        EngineHandler engine = owner.engine;
        // Only the data-value handling below is inside a try, so a null or malformed response, or
        // a missing status, throws out of this method.
        TopicResponse topicResponse = new Gson().fromJson(response, TopicResponse.class);
        if (topicResponse.status.equalsIgnoreCase("0")) {
            AppPreferences preferences = engine.preferences;
            preferences.editor.putBoolean("_register_all_topics", true);
            // Each preference write is committed on its own and synchronously, so these two values
            // stay saved even if the value handling below fails.
            preferences.editor.commit();
            AppPreferences versionPreferences = engine.preferences;
            String appVersion = engine.appVersion;
            versionPreferences.editor.putString("key_topic_app_ver", appVersion);
            versionPreferences.editor.commit();
            TopicData data = topicResponse.data;
            if (data != null) {
                try {
                    // Value format: notification id # enabled flag # delay
                    String value = data.value;
                    // Example: "7#yes#30" gives id "7", flag "yes" and a delay of 30. "7#yes" has
                    // only two parts, so split[2] throws, and the catch below prints the error.
                    if (value != null && value.contains("#")) {
                        String[] split = topicResponse.data.value.split("#");
                        String id = split[0];
                        String ok = split[1];
                        String delay = split[2];
                        if (ok != null && ok.equalsIgnoreCase("yes")) {
                            AppPreferences onboardPreferences = engine.preferences;
                            onboardPreferences.editor.putString("key_onboard_noti_id", id);
                            onboardPreferences.editor.commit();
                            // The id is committed before parseInt, so a non-numeric delay leaves
                            // the id stored while no onboarding notification is set up.
                            engine.notifyOnboarding(engine.context, Integer.parseInt(delay));
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
