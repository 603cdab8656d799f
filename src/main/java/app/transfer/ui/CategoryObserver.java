/*
 * Forwards each observed value into one of three MutableLiveData fields of an AppsViewModel,
 * chosen by kind: 0 sends a String to categoryText, 1 sends a HashMap to categoryMap, and any
 * other kind sends a String to categoryInfoText. Each branch casts the value first, so a value of
 * the wrong type throws ClassCastException. When the target field is null, the value is dropped
 * without error.
 */
package app.transfer.ui;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;

import kotlin.jvm.internal.Intrinsics;
import com.example.transferdatamodel.models.CategoryData;

import java.util.HashMap;

public final class CategoryObserver implements Observer {
    // Selects which view model value the observed data is forwarded to.
    public final int kind;
    public final AppsViewModel owner;

    public CategoryObserver(AppsViewModel owner, int kind) {
        this.kind = kind;
        this.owner = owner;
    }

    @Override
    public final void onChanged(Object obj) {
		switch (this.kind) {
            case 0:
                AppsViewModel appsViewModel = this.owner;
                String str = (String) obj;
                // Throws when owner was null at construction, before any field of it is read.
                Intrinsics.checkNotNullParameter(appsViewModel, "this$0");
                MutableLiveData<String> categoryTextLive = appsViewModel.categoryText;
                if (categoryTextLive != null) {
                    // LiveData calls onChanged on the main thread, which is the thread setValue
                    // requires.
                    categoryTextLive.setValue(str);
                    return;
                }
                return;
            case 1:
                AppsViewModel appsViewModel2 = this.owner;
                HashMap hashMap = (HashMap) obj;
                Intrinsics.checkNotNullParameter(appsViewModel2, "this$0");
                MutableLiveData<HashMap<String, CategoryData>> categoryMapLive = appsViewModel2.categoryMap;
                if (categoryMapLive != null) {
                    categoryMapLive.setValue(hashMap);
                    return;
                }
                return;
            default:
				AppsViewModel appsViewModel3 = this.owner;
				String str2 = (String) obj;
				Intrinsics.checkNotNullParameter(appsViewModel3, "this$0");
				MutableLiveData<String> categoryInfoTextLive = appsViewModel3.categoryInfoText;
				if (categoryInfoTextLive != null) {
					categoryInfoTextLive.setValue(str2);
					return;
				}
				return;
		}
    }
}
