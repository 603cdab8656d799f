/*
 * An RxJava action with two jobs picked by mode: mode 0 dismisses the ProgressDialog given as
 * payload, and any other mode empties the CategoryData payload's folder list and passes that
 * category to MediaCollector.scanDirectory for the external storage root path. The payload's type
 * must match the mode, or the cast throws ClassCastException.
 */
package app.datahelper;

import io.reactivex.rxjava3.functions.Action;

import android.app.ProgressDialog;
import android.os.Environment;

import com.example.transferdatamodel.models.CategoryData;

import kotlin.jvm.internal.Intrinsics;

import java.util.ArrayList;

public final class ExternalStorageScanTask implements Action {
    public final int mode;
    public final Object payload;

    public ExternalStorageScanTask(Object payload, int mode) {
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
                // The old folder list is replaced with an empty one before the scan of the storage
                // root starts.
                categoryData.setFolderList(new ArrayList<>());
                String filePath = Environment.getExternalStorageDirectory().getPath();
                Intrinsics.checkNotNullExpressionValue(filePath, "getExternalStorageDirectory().path");
                MediaCollector.INSTANCE.scanDirectory(filePath, categoryData);
                break;
        }
    }

}
