/*
 * An RxJava action picked by mode: mode 0 dismisses the ProgressDialog payload, and any other mode
 * adds the CategoryData payload to MediaCollector, clears hiddenLoading, sets otherLoading and
 * then calls finishFetch. A payload of the wrong type for the mode makes the cast throw.
 */
package app.datahelper;

import io.reactivex.rxjava3.functions.Action;

import android.app.ProgressDialog;

import com.example.transferdatamodel.models.CategoryData;

import kotlin.jvm.internal.Intrinsics;

public final class ProgressUpdateTask implements Action {
    public final int mode;
    public final Object payload;

    public ProgressUpdateTask(Object payload, int mode) {
        this.mode = mode;
        this.payload=payload;
    }
    @Override
    public final void run() {
        CategoryData categoryData;
        switch (mode) {
            case 0:
                ProgressDialog progressDialog = (ProgressDialog) payload;
                Intrinsics.checkNotNullParameter(progressDialog, "$progressDialog");
                progressDialog.dismiss();
                break;
            default:
                categoryData = (CategoryData) payload;
                Intrinsics.checkNotNullParameter(categoryData, "$categoryData");
                MediaCollector.INSTANCE.addCategoryData(categoryData);
                // The flags change before finishFetch runs, so that call already sees the new
                // values.
                MediaCollector.hiddenLoading = false;
                MediaCollector.otherLoading = true;
                MediaCollector.INSTANCE.finishFetch();
                break;
        }
    }

}
