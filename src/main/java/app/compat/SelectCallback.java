package app.compat;

import android.content.Context;

import androidx.lifecycle.LiveData;

import com.applovin.impl.ql;
import com.google.android.gms.tasks.SuccessContinuation;
import com.google.android.gms.tasks.Task;
import com.google.firebase.FirebaseCommonRegistrar;
import com.google.firebase.platforminfo.LibraryVersionComponent;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.firebase.remoteconfig.internal.ConfigContainer;
import com.evdadex.share.util.FileUtils;

import java.util.HashMap;

import common.KotlinChecks;
import common.LogBuilder;
import app.datahelper.MediaCollector;
import app.datahelper.ObservableLauncher;
import app.datahelper.StorageHelper;
import functions.Consumer;
import listener.ResultListener;
import unit.Unit;

/**
 * Same pattern as SwitchCallback: kind selects the branch in accept, while apply, extract and then
 * behave the same for every kind.
 */
public final class SelectCallback implements TouchTracker.Sink, ResultListener, LibraryVersionComponent.VersionExtractor, SuccessContinuation, Consumer {

    public final int kind;
    public static final SelectCallback VARIANT_0 = new SelectCallback(0);
    public static final SelectCallback VARIANT_1 = new SelectCallback(1);
    public static final SelectCallback VARIANT_2 = new SelectCallback(2);
    public static final SelectCallback VARIANT_3 = new SelectCallback(3);
    public static final SelectCallback VARIANT_4 = new SelectCallback(4);
    public static final SelectCallback VARIANT_5 = new SelectCallback(5);
    public static final SelectCallback VARIANT_6 = new SelectCallback(6);
    public static final SelectCallback VARIANT_7 = new SelectCallback(7);
    public static final SelectCallback VARIANT_8 = new SelectCallback(8);
    public static final SelectCallback VARIANT_9 = new SelectCallback(9);
    public static final SelectCallback VARIANT_10 = new SelectCallback(10);
    public static final SelectCallback VARIANT_11 = new SelectCallback(11);
    public static final SelectCallback VARIANT_12 = new SelectCallback(12);

    public SelectCallback(int kind) {
        this.kind = kind;
    }

    @Override
    public final Object apply(Object obj) {
        return com.applovin.impl.sdk.ad.b_2.K((ql) obj);
    }

    @Override
    public final void accept(Object obj) {
        int kind = this.kind;
        // Starts null so that, when stateMessage is null, the built text ends in the literal
        // "null", e.g. "selectSingleFile totalSelectedSize null".
        String str = null;
        switch (kind) {
            // Kinds 0 to 3 have no case here and fall to the default branch, which casts the
            // argument to Unit.
            case 4:
                StorageHelper.folderLive.j((String) obj);
                return;
            case 5:
                // Kinds 5, 6 and 7 run identical steps. A null size throws in the check before any
                // StorageHelper state changes. The total is stored and elapsed time updated before
                // the category map is published.
                Long size = (Long) obj;
                StorageHelper storageHelper = StorageHelper.instance;
                KotlinChecks.checkNotNullExpressionValue(size, "it");
                StorageHelper.setTotalDataSize(size);
                StorageHelper.updateElapsedTime(size);
                StorageHelper.categoryLive.j(StorageHelper.categoryMap);
                return;
            case 6:
                Long size2 = (Long) obj;
                StorageHelper storageHelper3 = StorageHelper.instance;
                KotlinChecks.checkNotNullExpressionValue(size2, "it");
                StorageHelper.setTotalDataSize(size2);
                StorageHelper.updateElapsedTime(size2);
                StorageHelper.categoryLive.j(StorageHelper.categoryMap);
                return;
            case 7:
                Long size3 = (Long) obj;
                StorageHelper storageHelper5 = StorageHelper.instance;
                KotlinChecks.checkNotNullExpressionValue(size3, "it");
                StorageHelper.setTotalDataSize(size3);
                StorageHelper.updateElapsedTime(size3);
                StorageHelper.categoryLive.j(StorageHelper.categoryMap);
                return;
            case 8:
                Throwable error = (Throwable) obj;
                StorageHelper storageHelper7 = StorageHelper.instance;
                return;
            case 9:
                Throwable failure = (Throwable) obj;
                MediaCollector mediaCollector = MediaCollector.instance;
                failure.getMessage();
                // A hidden-media failure clears hiddenLoading and sets otherLoading.
                MediaCollector.hiddenLoading = false;
                MediaCollector.otherLoading = true;
                return;
            case 10:
                HashMap hashMap = (HashMap) obj;
                ObservableLauncher observableLauncher = ObservableLauncher.instance;
                StorageHelper storageHelper8 = StorageHelper.instance;
                // The map is published first. The summary is then built from ObservableLauncher's
                // last check time and formatted last update time, joined by " | ".
                StorageHelper.categoryLive.j(hashMap);
                String summary = ObservableLauncher.lastCheckTime + " | " + FileUtils.format(ObservableLauncher.lastUpdateTime);
                androidx.lifecycle.s<String> stateMessage = ObservableLauncher.stateMessage;
                // Both targets may still be null. Each update is skipped on its own, so a missing
                // stateMessage does not stop selectionUpdated.
                if (stateMessage != null) {
                    stateMessage.k(summary);
                }
                androidx.lifecycle.s<Boolean> selectionUpdated = ObservableLauncher.selectionUpdated;
                if (selectionUpdated != null) {
                    selectionUpdated.j(Boolean.TRUE);
                }
                return;
            case 11:
                Unit unit = (Unit) obj;
                ObservableLauncher observableLauncher2 = ObservableLauncher.instance;
                StringBuilder sb3 = LogBuilder.begin("selectSingleFile totalSelectedSize ");
                LiveData liveData = ObservableLauncher.stateMessage;
                if (liveData != null) {
                    str = (String) liveData.d();
                }
                sb3.append(str);
                KotlinChecks.checkNotNullParameter(sb3.toString(), "logMsg");
                return;
            default:
                Unit unit2 = (Unit) obj;
                ObservableLauncher observableLauncher3 = ObservableLauncher.instance;
                StringBuilder sb4 = LogBuilder.begin("selectSingleFolderByDate totalSelectedSize ");
                LiveData liveData2 = ObservableLauncher.stateMessage;
                if (liveData2 != null) {
                    str = (String) liveData2.d();
                }
                sb4.append(str);
                KotlinChecks.checkNotNullParameter(sb4.toString(), "logMsg");
                return;
        }
    }

    @Override
    public final String extract(Object obj) {
        return FirebaseCommonRegistrar.a((Context) obj);
    }

    @Override
    public final Task then(Object obj) {
        return FirebaseRemoteConfig.e((ConfigContainer) obj);
    }
}
