/*
 * Forwards an observed value into an AppsViewModel: kind 0 writes a String to folderText, and any
 * other kind writes a FoldersData to foldersData. The cast in each branch throws
 * ClassCastException when the type does not match, and a null target field leaves the value
 * undelivered.
 */
package app.transfer.ui;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;

import kotlin.jvm.internal.Intrinsics;
import com.example.transferdatamodel.models.FoldersData;

public final class FoldersObserver implements Observer {
    // Selects which view model value the observed data is forwarded to.
    public final int kind;
    public final AppsViewModel owner;

    public FoldersObserver(AppsViewModel owner, int kind) {
        this.kind = kind;
        this.owner = owner;
    }

    @Override
    public final void onChanged(Object obj) {
		// Every kind other than 0, negative values included, takes the FoldersData path.
		switch (this.kind) {
            case 0:
                AppsViewModel appsViewModel = this.owner;
                String str = (String) obj;
                Intrinsics.checkNotNullParameter(appsViewModel, "this$0");
                MutableLiveData<String> folderTextLive = appsViewModel.folderText;
                if (folderTextLive != null) {
                    folderTextLive.setValue(str);
                    return;
                }
                return;
            default:
				AppsViewModel appsViewModel2 = this.owner;
				FoldersData foldersData = (FoldersData) obj;
				// A null owner is only reported here, on the first delivery, not at construction.
				Intrinsics.checkNotNullParameter(appsViewModel2, "this$0");
				MutableLiveData<FoldersData> foldersDataLive = appsViewModel2.foldersData;
				if (foldersDataLive != null) {
					foldersDataLive.setValue(foldersData);
					return;
				}
				return;
		}
    }
}
