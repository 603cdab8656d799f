package app.compat;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.applovin.impl.be_2;
import com.applovin.impl.c9_2;
import com.applovin.impl.dh;
import com.applovin.impl.ei;
import com.applovin.impl.i8_2;
import com.applovin.impl.k1_2;
import com.applovin.impl.k6_2;
import com.applovin.impl.kf;
import com.applovin.impl.m2_2;
import com.applovin.impl.m8_2;
import com.applovin.impl.od_2;
import com.applovin.impl.p4_2;
import com.applovin.impl.ql;
import com.applovin.impl.qo;
import com.applovin.impl.y6_2;
import com.applovin.impl.yq;
import com.applovin.impl.z6_2;
import com.google.android.gms.tasks.Continuation;
import com.google.android.gms.tasks.SuccessContinuation;
import com.google.android.gms.tasks.Task;
import com.google.firebase.FirebaseCommonRegistrar;
import com.google.firebase.messaging.FcmBroadcastProcessor;
import com.google.firebase.platforminfo.LibraryVersionComponent;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.firebase.remoteconfig.internal.ConfigFetchHandler;

import common.KotlinChecks;
import app.datahelper.MediaCollector;
import app.datahelper.StorageHelper;
import disposables.Disposable;
import functions.Consumer;
import listener.ResultListener;
import locale.LocaleManager;
import outcome.LanguageTag;
import app.permission.BasePermissionActivity;
import result.ActivityResult;
import result.ValueListener;

/**
 * One class serves many unrelated callback interfaces. The kind value picks the branch inside each
 * method, so an instance only works through the interface its kind was chosen for. A kind with no
 * case of its own falls to the default branch of each switch. The casts there throw
 * ClassCastException if the argument has a different type.
 */
public final class SwitchCallback implements TouchTracker.Marker, ResultListener, m8_2, m2_2.a_2, p4_2, z6_2.b_2, LibraryVersionComponent.VersionExtractor, Continuation, SuccessContinuation, ValueListener, Consumer {

    /**
     * Fixed at construction. The VARIANT_n constants hold kinds 0 to 28, one shared instance each.
     */
    public final int kind;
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
    public final void onResult(Object obj) {
        int defaultFlags = BasePermissionActivity.DEFAULT_FLAGS;
        ActivityResult activityResult = (ActivityResult) obj;
        KotlinChecks.checkNotNullParameter(activityResult, "result");
        // -1 is Activity.RESULT_OK. A cancelled or failed result leaves the locale unchanged.
        if (activityResult.resultCode == -1) {
            Intent intent = activityResult.data;
            String languageCode = intent != null ? intent.getStringExtra("language_code") : null;
            // Null both when the result carries no Intent and when the Intent lacks the
            // language_code extra. Either way English is applied.
            if (languageCode == null) {
                languageCode = "en";
            }
            LanguageTag forLanguageTags = LanguageTag.forLanguageTags(languageCode);
            // Throws if the lookup yields null, before applyLocale is reached.
            KotlinChecks.checkNotNullExpressionValue(forLanguageTags, "forLanguageTags(languageCountyCode)");
            LocaleManager.applyLocale(forLanguageTags);
        }
    }

    public SwitchCallback(int kind) {
        this.kind = kind;
    }

    @Override
    public final void accept(Object obj) {
        switch (this.kind) {
            case 18:
                ((y6_2.a_2) obj).c();
                return;
            case 25:
                Disposable disposable = (Disposable) obj;
                StorageHelper storageHelper = StorageHelper.instance;
                return;
            case 26:
                StorageHelper.messageLive.j((String) obj);
                return;
            case 27:
                Throwable error = (Throwable) obj;
                MediaCollector mediaCollector = MediaCollector.instance;
                error.getMessage();
                // A failed contacts load ends with fetching false and done true, the same flags a
                // finished load leaves.
                MediaCollector.contactsFetching = false;
                MediaCollector.contactsDone = true;
                return;
            // Every kind other than 18, 25, 26 and 27 lands here and treats the argument as a
            // Throwable from the apps load.
            default:
                Throwable failure = (Throwable) obj;
                MediaCollector mediaCollector2 = MediaCollector.instance;
                failure.getMessage();
                // Like the contacts case, failure still marks the apps load as done.
                MediaCollector.appsFetching = false;
                MediaCollector.appsDone = true;
                return;
        }
    }

    @Override
    public final void a_6() {
        z6_2.b_2.d();
    }

    @Override
    public final i8_2[] a() {
        // Kinds not listed, 0 included, return the l_2 array.
        switch (this.kind) {
            case 2:
                return c9_2.e();
            case 4:
                return ei.c();
            case 5:
                return com.applovin.impl.i_2.c();
            case 6:
                return com.applovin.impl.j0_2.c();
            case 9:
                return kf.h();
            default:
                return com.applovin.impl.l_2.c();
        }
    }

    @Override
    public final m2_2 a(Bundle bundle) {
        // Kinds not listed, 0 included, return yq.b(bundle).
        switch (this.kind) {
            case 3:
                return dh.d(bundle);
            case 7:
                return k1_2.b(bundle);
            case 8:
                return k6_2.f_2.b(bundle);
            case 11:
                return od_2.f_2.b(bundle);
            case 12:
                return qo.b(bundle);
            case 17:
                return com.applovin.impl.u_2.b(bundle);
            default:
                return yq.b(bundle);
        }
    }

    @Override
    public final Object apply(Object obj) {
        // Any kind other than 1, 13, 14 and 15 maps to H.
        switch (this.kind) {
            case 1:
                return be_2.s((ql) obj);
            case 13:
                return com.applovin.impl.sdk.ad.b_2.I((ql) obj);
            case 14:
                return com.applovin.impl.sdk.ad.b_2.Q((ql) obj);
            case 15:
                return com.applovin.impl.sdk.ad.b_2.x((ql) obj);
            default:
                return com.applovin.impl.sdk.ad.b_2.H((ql) obj);
        }
    }

    @Override
    public final String extract(Object obj) {
        return FirebaseCommonRegistrar.b((Context) obj);
    }

    @Override
    public final Task then(Object obj) {
        return FirebaseRemoteConfig.a((ConfigFetchHandler.FetchResponse) obj);
    }

    @Override
    public final Object then(Task task) {
        return FcmBroadcastProcessor.b(task);
    }
}
