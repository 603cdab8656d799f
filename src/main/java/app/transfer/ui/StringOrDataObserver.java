/*
 * Routes observed values into an AppsViewModel by kind: 0 goes to statusText, 1 to sharedFileData,
 * 2 to estimateTime, and any other kind to infoText. Every branch except kind 1 expects a String;
 * kind 1 takes the FileData type from com.evdadex.share.models. Each cast throws
 * ClassCastException on a mismatch.
 */
package app.transfer.ui;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;

import kotlin.jvm.internal.Intrinsics;
import com.evdadex.share.models.FileData;

public final class StringOrDataObserver implements Observer {
    // Selects which view model value the observed data is forwarded to.
    public final int kind;
    public final AppsViewModel owner;

    public StringOrDataObserver(AppsViewModel owner, int kind) {
        this.kind = kind;
        this.owner = owner;
    }

    @Override
    public final void onChanged(Object obj) {
		switch (this.kind) {
            case 0:
                AppsViewModel owner = this.owner;
                String str = (String) obj;
                Intrinsics.checkNotNullParameter(owner, "this$0");
                MutableLiveData<String> statusTextLive = owner.statusText;
                if (statusTextLive != null) {
                    statusTextLive.setValue(str);
                    return;
                }
                return;
            case 1:
                AppsViewModel owner2 = this.owner;
                FileData fileData = (FileData) obj;
                Intrinsics.checkNotNullParameter(owner2, "this$0");
                // sharedFileData is written without a null check, so kind 1 requires that field to
                // be set before any value arrives.
                owner2.sharedFileData.setValue(fileData);
                return;
            case 2:
                AppsViewModel owner3 = this.owner;
                String str2 = (String) obj;
                Intrinsics.checkNotNullParameter(owner3, "this$0");
                MutableLiveData<String> estimateTimeLive = owner3.estimateTime;
                if (estimateTimeLive != null) {
                    estimateTimeLive.setValue(str2);
                    return;
                } else {
                    // Unlike the other branches, a null estimateTime is an error here: the Kotlin
                    // helper throws UninitializedPropertyAccessException, and the throw null after
                    // it only lets the branch end in a throw under Java's flow rules.
                    Intrinsics.throwUninitializedPropertyAccessException("estimateTime");
                    throw null;
                }
            default:
				AppsViewModel owner4 = this.owner;
				String str3 = (String) obj;
				Intrinsics.checkNotNullParameter(owner4, "this$0");
				MutableLiveData<String> infoTextLive = owner4.infoText;
				// A null infoText drops the value without error.
				if (infoTextLive != null) {
					infoTextLive.setValue(str3);
					return;
				}
				return;
		}
    }
}
