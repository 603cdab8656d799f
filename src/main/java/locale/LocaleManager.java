package locale;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Build;
import android.os.LocaleList;

import androidx.core.os.LocaleListCompat;

import java.util.Locale;

import state.AppState;

/**
 * Applies the language the user picked to the whole app: from API 33 as the system's per-app
 * language (which also survives a restart), below that as the process default locale and the
 * application's resource configuration.
 */
public final class LocaleManager {
    private LocaleManager() {
    }

    public static void applyLocale(LocaleListCompat locales) {
        Context context = AppState.appContext;
        if (locales.isEmpty()) {
            return;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU && context != null) {
            context.getSystemService(android.app.LocaleManager.class).setApplicationLocales((LocaleList) locales.unwrap());
            return;
        }
        Locale locale = locales.get(0);
        Locale.setDefault(locale);
        if (context != null) {
            Configuration configuration = new Configuration(context.getResources().getConfiguration());
            configuration.setLocale(locale);
            context.getResources().updateConfiguration(configuration, context.getResources().getDisplayMetrics());
        }
    }
}
