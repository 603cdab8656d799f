/*
 * Adapts one target object to three callback interfaces, casting it to the type each entry point
 * needs. An activity result either continues the launch-ad flow on a TransLaunchFullAdsActivity or
 * opens that screen from a SplashActivity. A consumed size closes a fragment dialog and
 * republishes the storage totals. Loaded pause data refills the receiver's selected files and
 * pushes them into the shared TransferViewModel.
 */
package app.compat;

import com.ralrovo.phoneswitch.engine.TransLaunchFullAdsActivity;
import com.ralrovo.phoneswitch.ui.activities.splash.SplashActivity;
import com.ralrovo.smartswitch.clonephone.datacopy.sharedata.transferfiles.R;
import com.evdadex.share.activity.ReceiverShareActivity;
import com.evdadex.share.models.PauseData;

import java.util.Objects;

import app.apps.BaseFragment;
import kotlin.jvm.internal.Intrinsics;
import app.datahelper.StorageHelper;
import app.filebrowser.PauseDataListener;
import io.reactivex.rxjava3.functions.Consumer;
import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import app.share.ReceiverExitListener;
import app.transfer.TransferViewModel;

/**
 * target is cast to a different type in each method, so it must match the interface the adapter is
 * used through. For example, it must be a SplashActivity for onActivityResult with a kind other
 * than 7. A mismatch throws ClassCastException.
 */
public final class TaskCallbackAdapter implements ActivityResultCallback, Consumer, PauseDataListener {

    /**
     * Read only by onActivityResult; accept and onPauseDataLoaded ignore it.
     */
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
                // The result itself is not inspected, so any result code continues the flow.
                transLaunchFullAdsActivity.showAfterSplashInapp();
                return;
            default:
                SplashActivity splashActivity = (SplashActivity) this.target;
                ActivityResult activityResult = (ActivityResult) obj;
                Intrinsics.checkNotNullParameter(splashActivity, "this$0");
                Intrinsics.checkNotNullParameter(activityResult, "result");
                // Also opens the launch-ad screen regardless of the result's code.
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
        // The dialog is dismissed before the totals change. The update matches SelectCallback
        // kinds 5 to 7: the size feeds the total and elapsed time, then the category map is
        // republished.
        baseFragment.dismissDialog2();
        StorageHelper storageHelper2 = StorageHelper.INSTANCE;
        Intrinsics.checkNotNullExpressionValue(size, "it");
        StorageHelper.setTotalDataSize(size);
        StorageHelper.updateElapsedTime(size);
        StorageHelper.categoryLive.setValue(StorageHelper.categoryMap);
    }

    @Override
    public final void onPauseDataLoaded(PauseData pauseData) {
        ReceiverShareActivity receiverShareActivity = (ReceiverShareActivity) this.target;
        int position = ReceiverShareActivity.DEFAULT_POSITION;
        Objects.requireNonNull(receiverShareActivity);
        // The static appContext is set before the shared instance is used, and set again before
        // the file list is pushed.
        TransferViewModel.appContext = receiverShareActivity;
        TransferViewModel transferViewModel = TransferViewModel.instance;
        transferViewModel.setCategoryMap(pauseData.getTransferMap());
        receiverShareActivity.selectedFiles.clear();
        // A null or empty file list shows the file-not-exist dialog with a retry button and leaves
        // selectedFiles empty, so an empty list still reaches the view model below.
        if (pauseData.getFileList() == null || pauseData.getFileList().size() <= 0) {
            receiverShareActivity.showErrorDialogById(R.string.file_not_exist, R.string.retry, new ReceiverExitListener(receiverShareActivity));
        } else {
            receiverShareActivity.selectedFiles.addAll(pauseData.getFileList());
            receiverShareActivity.selectedFiles.get(0).getEstimateTime();
        }
        TransferViewModel.appContext = receiverShareActivity;
        transferViewModel.setFileDataList(receiverShareActivity.selectedFiles);
    }
}
