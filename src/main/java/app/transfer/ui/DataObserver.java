/*
 * Relays updates into an AppsViewModel. The owner and a kind fixed at construction decide which
 * MutableLiveData field of the owner receives each value passed to onChanged. A branch whose
 * target field is null returns without writing anything.
 */
package app.transfer.ui;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;

import kotlin.jvm.internal.Intrinsics;
import app.datahelper.StorageHelper;
import com.example.transferdatamodel.models.CategoryData;
import com.example.transferdatamodel.models.FileData;

import java.util.HashMap;

/**
 * kind 0 refreshes categoryMap, 1 forwards to categoryProgress, any other value to fileData. obj is
 * cast per branch, so a wrong type throws ClassCastException.
 */
public final class DataObserver implements Observer {
    // Selects which view model value the observed data is forwarded to.
    public final int kind;
    public final AppsViewModel owner;

    public DataObserver(AppsViewModel owner, int kind) {
        this.kind = kind;
        this.owner = owner;
    }

    @Override
    public final void onChanged(Object obj) {
		switch (this.kind) {
            case 0:
                AppsViewModel appsViewModel = this.owner;
                // The delivered object is still cast, so a non-HashMap throws. The value written,
                // however, is read from StorageHelper.categoryLive at this moment, so it can be
                // null if that LiveData has not been set yet.
                HashMap hashMap = (HashMap) obj;
                // Fails fast on a null owner, before the field read below.
                Intrinsics.checkNotNullParameter(appsViewModel, "this$0");
                MutableLiveData categoryMapLive = appsViewModel.categoryMap;
                if (categoryMapLive != null) {
                    StorageHelper storageHelper = StorageHelper.INSTANCE;
                    categoryMapLive.setValue(StorageHelper.categoryLive.getValue());
                    return;
                }
                return;
            case 1:
                AppsViewModel appsViewModel2 = this.owner;
                CategoryData categoryData = (CategoryData) obj;
                Intrinsics.checkNotNullParameter(appsViewModel2, "this$0");
                MutableLiveData<CategoryData> categoryProgressLive = appsViewModel2.categoryProgress;
                if (categoryProgressLive != null) {
                    // setValue notifies the target's own observers at once, on the same main
                    // thread that LiveData uses to deliver this call.
                    categoryProgressLive.setValue(categoryData);
                    return;
                }
                return;
            default:
				AppsViewModel appsViewModel3 = this.owner;
				FileData fileData = (FileData) obj;
				Intrinsics.checkNotNullParameter(appsViewModel3, "this$0");
				MutableLiveData<FileData> fileDataLive = appsViewModel3.fileData;
				if (fileDataLive != null) {
					// A null fileData field leaves this FileData undelivered without any error.
					fileDataLive.setValue(fileData);
					return;
				}
				return;
		}
    }
}
