package app.transfer.ui;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;

import kotlin.jvm.internal.Intrinsics;
import app.datahelper.StorageHelper;
import com.example.transferdatamodel.models.CategoryData;
import com.example.transferdatamodel.models.FileData;

import java.util.HashMap;

/**
 * kind 0 refreshes categoryMap, 1 forwards to categoryData, any other value to fileData. obj is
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
		int i = this.kind;
		switch (i) {
            case 0:
                AppsViewModel appsViewModel = this.owner;
                HashMap hashMap = (HashMap) obj;
                Intrinsics.checkNotNullParameter(appsViewModel, "this$0");
                // The observed map is not used: categoryMap receives StorageHelper.categoryLive's
                // value as read at delivery time.
                MutableLiveData sVar = appsViewModel.categoryMap;
                if (sVar != null) {
                    StorageHelper storageHelper = StorageHelper.INSTANCE;
                    sVar.setValue(StorageHelper.categoryLive.getValue());
                    return;
                }
                return;
            case 1:
                AppsViewModel appsViewModel2 = this.owner;
                CategoryData categoryData = (CategoryData) obj;
                Intrinsics.checkNotNullParameter(appsViewModel2, "this$0");
                MutableLiveData<CategoryData> sVar2 = appsViewModel2.transferState;
                // A null target field drops the value silently, as in the other branches.
                if (sVar2 != null) {
                    sVar2.setValue(categoryData);
                    return;
                }
                return;
            default:
				AppsViewModel appsViewModel3 = this.owner;
				FileData fileData = (FileData) obj;
				Intrinsics.checkNotNullParameter(appsViewModel3, "this$0");
				MutableLiveData<FileData> sVar3 = appsViewModel3.fileData;
				if (sVar3 != null) {
					sVar3.setValue(fileData);
					return;
				}
				return;
		}
    }
}
