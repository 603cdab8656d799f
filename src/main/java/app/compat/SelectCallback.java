/*
 * Acts as an RxJava consumer whose effect is picked by the kind fixed at construction. It feeds
 * results into the static LiveData and loading flags of StorageHelper, MediaCollector and
 * ObservableLauncher. Each kind expects its own argument type, so a mismatched value throws
 * ClassCastException. The VARIANT constants hold one instance per kind from 0 to 12, and
 * TouchTracker holds VARIANT_0 as its Sink.
 */
package app.compat;


import androidx.lifecycle.LiveData;

import com.evdadex.share.util.FileUtils;

import java.util.HashMap;

import kotlin.jvm.internal.Intrinsics;
import app.datahelper.MediaCollector;
import app.datahelper.ObservableLauncher;
import app.datahelper.StorageHelper;
import io.reactivex.rxjava3.functions.Consumer;
import kotlin.Unit;

/**
 * Same pattern as SwitchCallback: kind selects the branch in accept.
 */
public final class SelectCallback implements TouchTracker.Sink, Consumer {

    /**
     * Chooses the branch in accept; values without their own case, such as 0 to 3 and 12, take the
     * default branch.
     */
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
    public final void accept(Object obj) {
        int kind = this.kind;
        String str = null;
        switch (kind) {
            // LiveData.setValue must run on the main thread, so cases 4 through 7 and 10 need
            // accept to be called there.
            case 4:
                StorageHelper.folderLive.setValue((String) obj);
                return;
            case 5:
                // Cases 5, 6 and 7 do the same work. A null size throws NullPointerException;
                // otherwise the total and elapsed time are updated from it before the category map
                // is republished.
                Long size = (Long) obj;
                Intrinsics.checkNotNullExpressionValue(size, "it");
                StorageHelper.setTotalDataSize(size);
                StorageHelper.updateElapsedTime(size);
                StorageHelper.categoryLive.setValue(StorageHelper.categoryMap);
                return;
            case 6:
                Long size2 = (Long) obj;
                Intrinsics.checkNotNullExpressionValue(size2, "it");
                StorageHelper.setTotalDataSize(size2);
                StorageHelper.updateElapsedTime(size2);
                StorageHelper.categoryLive.setValue(StorageHelper.categoryMap);
                return;
            case 7:
                Long size3 = (Long) obj;
                Intrinsics.checkNotNullExpressionValue(size3, "it");
                StorageHelper.setTotalDataSize(size3);
                StorageHelper.updateElapsedTime(size3);
                StorageHelper.categoryLive.setValue(StorageHelper.categoryMap);
                return;
            case 8:
                // The error is cast and otherwise ignored, so this kind has no effect beyond the
                // type check.
                Throwable error = (Throwable) obj;
                StorageHelper storageHelper7 = StorageHelper.INSTANCE;
                return;
            case 9:
                Throwable failure = (Throwable) obj;
                MediaCollector mediaCollector = MediaCollector.INSTANCE;
                failure.getMessage();
                // After a failure, hiddenLoading is cleared and otherLoading is set; the message
                // is read and discarded.
                MediaCollector.hiddenLoading = false;
                MediaCollector.otherLoading = true;
                return;
            case 10:
                HashMap hashMap = (HashMap) obj;
                ObservableLauncher observableLauncher = ObservableLauncher.INSTANCE;
                StorageHelper.categoryLive.setValue(hashMap);
                // Joins lastCheckTime, a bar separator and lastUpdateTime formatted as a file
                // size. postValue lets this step run off the main thread, unlike the setValue
                // calls around it.
                String summary = ObservableLauncher.lastCheckTime + " | " + FileUtils.formatFileSize(ObservableLauncher.lastUpdateTime);
                androidx.lifecycle.MutableLiveData<String> stateMessage = ObservableLauncher.stateMessage;
                if (stateMessage != null) {
                    stateMessage.postValue(summary);
                }
                androidx.lifecycle.MutableLiveData<Boolean> selectionUpdated = ObservableLauncher.selectionUpdated;
                if (selectionUpdated != null) {
                    selectionUpdated.setValue(Boolean.TRUE);
                }
                return;
            case 11:
                Unit unit = (Unit) obj;
                // Case 11 and the default build a message from the current state text, which is
                // null when stateMessage is unset, and only pass that message to a non-null check.
                StringBuilder sb3 = new StringBuilder("selectSingleFile totalSelectedSize ");
                LiveData liveData = ObservableLauncher.stateMessage;
                if (liveData != null) {
                    str = (String) liveData.getValue();
                }
                sb3.append(str);
                Intrinsics.checkNotNullParameter(sb3.toString(), "logMsg");
                return;
            default:
                Unit unit2 = (Unit) obj;
                StringBuilder sb4 = new StringBuilder("selectSingleFolderByDate totalSelectedSize ");
                LiveData liveData2 = ObservableLauncher.stateMessage;
                if (liveData2 != null) {
                    str = (String) liveData2.getValue();
                }
                sb4.append(str);
                Intrinsics.checkNotNullParameter(sb4.toString(), "logMsg");
                return;
        }
    }
}
