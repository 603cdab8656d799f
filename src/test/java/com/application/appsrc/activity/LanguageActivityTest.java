/*
 * Walks a language change end to end. It opens the language screen from the dashboard's
 * more-options dialog and keeps the intent that opens LanguageActivity. There it picks list
 * position 3 and confirms, then checks the stored preferences and the result handed back. Passing
 * that result to the dashboard must set the application locale through LocaleManager. A dashboard
 * built after the configuration takes that locale must show the receive card in French.
 */
package com.application.appsrc.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.LocaleManager;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ralrovo.phoneswitch.quadania.ui.activities.MainActivity;
import com.ralrovo.smartswitch.clonephone.datacopy.sharedata.transferfiles.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import prefs.AppPreferences;

@RunWith(RobolectricTestRunner.class)
public class LanguageActivityTest {

    @Test
    public void pickingALanguageStoresAndAppliesIt() {
        ShadowEnvironment.addExternalDir("emulated/0");
        MainActivity host = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The default configuration shows the English label, the baseline for the French check at
        // the end.
        assertEquals("Receive Data", receiveCardText(host));
        host.findViewById(R.id.imgMoreOption).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.rlLang).performClick();
        // The language screen is started for a result, so its request intent is kept to hand back
        // later through receiveResult.
        ShadowActivity.IntentForResult opened = shadowOf(host).getNextStartedActivityForResult();

        LanguageActivity language = Robolectric.buildActivity(LanguageActivity.class, opened.intent).setup().get();
        // Idling lets the recycler bind its rows; findViewHolderForAdapterPosition gives null for
        // a position not yet laid out.
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView list = language.findViewById(R.id.language_recycler_view);
        // The same index 3 is what the screen returns as "fr" and stores as the selected position.
        list.findViewHolderForAdapterPosition(3).itemView.performClick();
        language.findViewById(R.id.select_language).performClick();

        // Confirming finishes the screen with RESULT_OK and the code "fr", and AppPreferences
        // records both the lang_pref flag and the chosen position.
        assertTrue(language.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(language).getResultCode());
        assertEquals("fr", shadowOf(language).getResultIntent().getStringExtra("language_code"));
        AppPreferences preferences = new AppPreferences(language);
        assertTrue(preferences.preferences.getBoolean("lang_pref", false));
        assertEquals(3, preferences.preferences.getInt("selected_language_position", -1));

        // Only after the host receives the result does LocaleManager report "fr" as the
        // application locales.
        shadowOf(host).receiveResult(opened.intent, Activity.RESULT_OK, shadowOf(language).getResultIntent());
        assertEquals("fr", host.getSystemService(LocaleManager.class).getApplicationLocales().toLanguageTags());

        // The system applies the stored app language to the configuration; the dashboard opened then shows French.
        RuntimeEnvironment.setQualifiers("+" + host.getSystemService(LocaleManager.class).getApplicationLocales().toLanguageTags());
        // Built after the qualifiers change, this new MainActivity loads its strings under the
        // French configuration.
        MainActivity dashboard = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals("Recevoir des données", receiveCardText(dashboard));
    }

    /**
     * Treats the card's first child as its label TextView; the cast fails if the layout puts
     * another view first.
     */
    private static String receiveCardText(MainActivity dashboard) {
        return ((TextView) ((ViewGroup) dashboard.findViewById(R.id.cardview_receice_data_click)).getChildAt(0)).getText().toString();
    }
}
