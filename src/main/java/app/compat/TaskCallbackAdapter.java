package app.compat;

import com.ralrovo.phoneswitch.engine.TransLaunchFullAdsActivity;
import com.ralrovo.phoneswitch.ui.activities.splash.SplashActivity;

import app.apps.BaseFragment;
import kotlin.jvm.internal.Intrinsics;
import app.datahelper.StorageHelper;
import io.reactivex.rxjava3.functions.Consumer;
import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;

/**
 * target is cast to a different type in each method, so it must match the interface the adapter is
 * used through. For example, it must be a SplashActivity for onActivityResult with a kind other
 * than 7. A mismatch throws ClassCastException.
 */
public final class TaskCallbackAdapter implements ActivityResultCallback, Consumer {

    public final int kind;
    public final Object target;

    public TaskCallbackAdapter(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onActivityResult(Object obj) {
        switch (this.kind) {
            case 7:
                TransLaunchFullAdsActivity transLaunchFullAdsActivity = (TransLaunchFullAdsActivity) this.target;
                ActivityResult launchResult = (ActivityResult) obj;
                transLaunchFullAdsActivity.showAfterSplashInapp();
                return;
            default:
                // Every kind other than 7 is treated as the splash result. The result code is
                // never consulted, so the launch ad opens even when the result is a cancel.
                SplashActivity splashActivity = (SplashActivity) this.target;
                ActivityResult activityResult = (ActivityResult) obj;
                Intrinsics.checkNotNullParameter(splashActivity, "this$0");
                Intrinsics.checkNotNullParameter(activityResult, "result");
                splashActivity.openLaunchAd(TransLaunchFullAdsActivity.class);
                return;
        }
    }

    @Override
    public final void accept(Object obj) {
        BaseFragment baseFragment = (BaseFragment) this.target;
        Long size = (Long) obj;
        StorageHelper storageHelper = StorageHelper.INSTANCE;
        Intrinsics.checkNotNullParameter(baseFragment, "$fragment");
        // The dialog is dismissed before the size totals and category map update.
        baseFragment.dismissDialog2();
        StorageHelper storageHelper2 = StorageHelper.INSTANCE;
        Intrinsics.checkNotNullExpressionValue(size, "it");
        StorageHelper.setTotalDataSize(size);
        StorageHelper.updateElapsedTime(size);
        StorageHelper.categoryLive.setValue(StorageHelper.categoryMap);
    }
}
