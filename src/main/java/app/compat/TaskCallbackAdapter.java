package app.compat;

import com.google.android.datatransport.runtime.scheduling.jobscheduling.WorkInitializer;
import com.google.android.datatransport.runtime.synchronization.SynchronizationGuard;
import com.google.android.gms.tasks.Continuation;
import com.google.android.gms.tasks.SuccessContinuation;
import com.google.android.gms.tasks.Task;
import com.google.firebase.crashlytics.AnalyticsDeferredProxy;
import com.google.firebase.crashlytics.internal.CrashlyticsNativeComponentDeferredProxy;
import com.google.firebase.crashlytics.internal.breadcrumbs.BreadcrumbHandler;
import com.google.firebase.crashlytics.internal.breadcrumbs.BreadcrumbSource;
import com.google.firebase.crashlytics.internal.common.Utils;
import com.google.firebase.inject.Deferred;
import com.google.firebase.inject.Provider;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.firebase.remoteconfig.internal.ConfigContainer;
import com.google.firebase.remoteconfig.internal.ConfigFetchHandler;
import com.ralrovo.phoneswitch.engine.TransLaunchFullAdsActivity;
import com.ralrovo.phoneswitch.ui.activities.splash.SplashActivity;
import com.ralrovo.smartswitch.clonephone.datacopy.sharedata.transferfiles.R;
import com.evdadex.share.activity.ReceiverShareActivity;
import com.evdadex.share.models.PauseData;

import java.util.Objects;
import java.util.concurrent.CountDownLatch;

import app.apps.BaseFragment;
import common.KotlinChecks;
import app.datahelper.StorageHelper;
import app.filebrowser.PauseDataListener;
import functions.Consumer;
import result.ActivityResult;
import result.ValueListener;
import app.share.ReceiverExitListener;
import app.transfer.TransferViewModel;

/**
 * target is cast to a different type in each method, so it must match the interface the adapter is
 * used through. For example, it must be a SplashActivity for onResult with a kind other than 7,
 * and a CountDownLatch for then(Task) with kind 4. A mismatch throws ClassCastException.
 */
public final class TaskCallbackAdapter implements SynchronizationGuard.CriticalSection, BreadcrumbSource, Deferred.DeferredHandler, Continuation, SuccessContinuation, ValueListener, Consumer, PauseDataListener {

    public final int kind;
    public final Object target;

    public TaskCallbackAdapter(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onResult(Object obj) {
        switch (this.kind) {
            case 7:
                TransLaunchFullAdsActivity transLaunchFullAdsActivity = (TransLaunchFullAdsActivity) this.target;
                ActivityResult launchResult = (ActivityResult) obj;
                int index = TransLaunchFullAdsActivity.defaultIndex;
                transLaunchFullAdsActivity.showAfterSplashInapp();
                return;
            default:
                // Every kind other than 7 is treated as the splash result. The result code is
                // never consulted, so the launch ad opens even when the result is a cancel.
                SplashActivity splashActivity = (SplashActivity) this.target;
                ActivityResult activityResult = (ActivityResult) obj;
                int state = SplashActivity.INITIAL_STATE;
                KotlinChecks.checkNotNullParameter(splashActivity, "this$0");
                KotlinChecks.checkNotNullParameter(activityResult, "result");
                splashActivity.openLaunchAd(TransLaunchFullAdsActivity.class);
                return;
        }
    }

    @Override
    public final void accept(Object obj) {
        BaseFragment baseFragment = (BaseFragment) this.target;
        Long size = (Long) obj;
        StorageHelper storageHelper = StorageHelper.instance;
        KotlinChecks.checkNotNullParameter(baseFragment, "$fragment");
        // The dialog is dismissed before the size totals and category map update.
        baseFragment.dismissDialog2();
        StorageHelper storageHelper2 = StorageHelper.instance;
        KotlinChecks.checkNotNullExpressionValue(size, "it");
        StorageHelper.setTotalDataSize(size);
        StorageHelper.updateElapsedTime(size);
        StorageHelper.categoryLive.j(StorageHelper.categoryMap);
    }

    @Override
    public final Task then(Object obj) {
        return ConfigFetchHandler.d((ConfigFetchHandler.FetchResponse) this.target, (ConfigContainer) obj);
    }

    @Override
    public final Object execute() {
        WorkInitializer workInitializer = (WorkInitializer) this.target;
        return WorkInitializer.a(workInitializer);
    }

    @Override
    public final Object then(Task task) {
        switch (this.kind) {
            case 4:
                return Utils.c((CountDownLatch) this.target, task);
            default:
                // Kinds other than 4 expect target to be a Task.
                return FirebaseRemoteConfig.h((Task) this.target, task);
        }
    }

    @Override
    public final void handle(Provider provider) {
        CrashlyticsNativeComponentDeferredProxy.a((CrashlyticsNativeComponentDeferredProxy) this.target, provider);
    }

    @Override
    public final void registerBreadcrumbHandler(BreadcrumbHandler breadcrumbHandler) {
        AnalyticsDeferredProxy.c((AnalyticsDeferredProxy) this.target, breadcrumbHandler);
    }

    @Override
    public final void onPauseDataLoaded(PauseData pauseData) {
        ReceiverShareActivity receiverShareActivity = (ReceiverShareActivity) this.target;
        int position = ReceiverShareActivity.DEFAULT_POSITION;
        Objects.requireNonNull(receiverShareActivity);
        TransferViewModel.appContext = receiverShareActivity;
        TransferViewModel transferViewModel = TransferViewModel.instance;
        transferViewModel.setCategoryMap(pauseData.getTransferMap());
        // Cleared first so a reload never keeps files from an earlier pause.
        receiverShareActivity.selectedFiles.clear();
        // Null and empty lists both show the error. The file data list is still set afterwards,
        // and is then empty.
        if (pauseData.getFileList() == null || pauseData.getFileList().size() <= 0) {
            receiverShareActivity.showErrorDialogById(R.string.file_not_exist, R.string.retry, new ReceiverExitListener(receiverShareActivity));
        } else {
            // get(0) is only reached here, where the list has at least one entry.
            receiverShareActivity.selectedFiles.addAll(pauseData.getFileList());
            receiverShareActivity.selectedFiles.get(0).getEstimateTime();
        }
        // appContext is set again before the second TransferViewModel call.
        TransferViewModel.appContext = receiverShareActivity;
        transferViewModel.setFileDataList(receiverShareActivity.selectedFiles);
    }
}
