/*
 * Serves two roles. As an activity-result callback it applies the language chosen in a returned
 * intent, whatever its kind. As an RxJava consumer it uses the kind fixed at construction to pick
 * an effect on StorageHelper or MediaCollector state. The VARIANT constants hold one instance per
 * kind from 0 to 28, and TouchTracker holds VARIANT_0 as its Marker.
 */
package app.compat;

import android.app.Activity;
import android.content.Intent;


import kotlin.jvm.internal.Intrinsics;
import app.datahelper.MediaCollector;
import app.datahelper.StorageHelper;
import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.functions.Consumer;
import locale.LocaleManager;
import androidx.core.os.LocaleListCompat;
import app.permission.BasePermissionActivity;
import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;

public final class SwitchCallback implements TouchTracker.Marker, ActivityResultCallback, Consumer {

    /**
     * Read only by accept; onActivityResult behaves the same for every kind.
     */
    public final int kind;
    /**
     * Kinds other than 25, 26 and 27 all behave as the default branch of accept.
     */
    public static final SwitchCallback VARIANT_0 = new SwitchCallback(0);
    public static final SwitchCallback VARIANT_1 = new SwitchCallback(1);
    public static final SwitchCallback VARIANT_2 = new SwitchCallback(2);
    public static final SwitchCallback VARIANT_3 = new SwitchCallback(3);
    public static final SwitchCallback VARIANT_4 = new SwitchCallback(4);
    public static final SwitchCallback VARIANT_5 = new SwitchCallback(5);
    public static final SwitchCallback VARIANT_6 = new SwitchCallback(6);
    public static final SwitchCallback VARIANT_7 = new SwitchCallback(7);
    public static final SwitchCallback VARIANT_8 = new SwitchCallback(8);
    public static final SwitchCallback VARIANT_9 = new SwitchCallback(9);
    public static final SwitchCallback VARIANT_10 = new SwitchCallback(10);
    public static final SwitchCallback VARIANT_11 = new SwitchCallback(11);
    public static final SwitchCallback VARIANT_12 = new SwitchCallback(12);
    public static final SwitchCallback VARIANT_13 = new SwitchCallback(13);
    public static final SwitchCallback VARIANT_14 = new SwitchCallback(14);
    public static final SwitchCallback VARIANT_15 = new SwitchCallback(15);
    public static final SwitchCallback VARIANT_16 = new SwitchCallback(16);
    public static final SwitchCallback VARIANT_17 = new SwitchCallback(17);
    public static final SwitchCallback VARIANT_18 = new SwitchCallback(18);
    public static final SwitchCallback VARIANT_19 = new SwitchCallback(19);
    public static final SwitchCallback VARIANT_20 = new SwitchCallback(20);
    public static final SwitchCallback VARIANT_21 = new SwitchCallback(21);
    public static final SwitchCallback VARIANT_22 = new SwitchCallback(22);
    public static final SwitchCallback VARIANT_23 = new SwitchCallback(23);
    public static final SwitchCallback VARIANT_24 = new SwitchCallback(24);
    public static final SwitchCallback VARIANT_25 = new SwitchCallback(25);
    public static final SwitchCallback VARIANT_26 = new SwitchCallback(26);
    public static final SwitchCallback VARIANT_27 = new SwitchCallback(27);
    public static final SwitchCallback VARIANT_28 = new SwitchCallback(28);

    @Override
    public final void onActivityResult(Object obj) {
        ActivityResult activityResult = (ActivityResult) obj;
        // A null result throws NullPointerException here, before the result code is read.
        Intrinsics.checkNotNullParameter(activityResult, "result");
        // A cancelled or failed result leaves the locale unchanged.
        if (activityResult.getResultCode() == Activity.RESULT_OK) {
            Intent intent = activityResult.getData();
            // A missing intent and a missing language_code extra both fall back to en, so an OK
            // result always applies some locale.
            String languageCode = intent != null ? intent.getStringExtra("language_code") : null;
            if (languageCode == null) {
                languageCode = "en";
            }
            // forLanguageTags accepts a comma-separated list of tags; a single code such as en
            // yields a one-entry list for applyLocale.
            LocaleListCompat forLanguageTags = LocaleListCompat.forLanguageTags(languageCode);
            Intrinsics.checkNotNullExpressionValue(forLanguageTags, "forLanguageTags(languageCountyCode)");
            LocaleManager.applyLocale(forLanguageTags);
        }
    }

    public SwitchCallback(int kind) {
        this.kind = kind;
    }

    @Override
    public final void accept(Object obj) {
        switch (this.kind) {
            case 25:
                // Kind 25 only checks that the argument is a Disposable and otherwise does
                // nothing.
                Disposable disposable = (Disposable) obj;
                StorageHelper storageHelper = StorageHelper.INSTANCE;
                return;
            case 26:
                // setValue requires the main thread, so accept must be called there for this kind.
                StorageHelper.messageLive.setValue((String) obj);
                return;
            case 27:
                Throwable error = (Throwable) obj;
                // The message is read and discarded; clearing contactsFetching and setting
                // contactsDone records the failed load as finished.
                MediaCollector mediaCollector = MediaCollector.INSTANCE;
                error.getMessage();
                MediaCollector.contactsFetching = false;
                MediaCollector.contactsDone = true;
                return;
            // Every kind other than 25, 26 and 27 lands here and treats the argument as a
            // Throwable from the apps load.
            default:
                // A non-Throwable argument reaching this branch, for example through kind 0,
                // throws ClassCastException.
                Throwable failure = (Throwable) obj;
                MediaCollector mediaCollector2 = MediaCollector.INSTANCE;
                failure.getMessage();
                // Does the same as kind 27, but for the apps flags.
                MediaCollector.appsFetching = false;
                MediaCollector.appsDone = true;
                return;
        }
    }
}
