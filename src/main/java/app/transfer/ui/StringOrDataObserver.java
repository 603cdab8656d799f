package app.transfer.ui;

import androidx.lifecycle.s;
import androidx.lifecycle.t_2;

import util.KotlinChecks;
import com.evdadex.share.models.FileData;

/**
 * kind picks the target: 0 statusText, 1 sharedFileData, 2 estimateTime, any other value infoText.
 * obj is cast to match, so a wrong type throws ClassCastException.
 */
public final class StringOrDataObserver implements t_2 {
    // Selects which view model value the observed data is forwarded to.
    public final int kind;
    public final AppsViewModel owner;

    public StringOrDataObserver(AppsViewModel owner, int kind) {
        this.kind = kind;
        this.owner = owner;
    }

    @Override
    public final void d(Object obj) {
		int i = this.kind;
		switch (i) {
            case 0:
                AppsViewModel owner = this.owner;
                String str = (String) obj;
                KotlinChecks.checkNotNullParameter(owner, "this$0");
                s<String> sVar = owner.statusText;
                // A null statusText drops the value silently.
                if (sVar != null) {
                    sVar.j(str);
                    return;
                }
                return;
            case 1:
                AppsViewModel owner2 = this.owner;
                FileData fileData = (FileData) obj;
                KotlinChecks.checkNotNullParameter(owner2, "this$0");
                // sharedFileData is dereferenced directly, so a null field throws
                // NullPointerException.
                owner2.sharedFileData.j(fileData);
                return;
            case 2:
                AppsViewModel owner3 = this.owner;
                String str2 = (String) obj;
                KotlinChecks.checkNotNullParameter(owner3, "this$0");
                s<String> sVar2 = owner3.estimateTime;
                // Unlike the other branches, a null estimateTime raises an error rather than being
                // skipped. If the helper returned, throw null would still throw.
                if (sVar2 != null) {
                    sVar2.j(str2);
                    return;
                } else {
                    KotlinChecks.throwUninitializedPropertyAccess("estimateTime");
                    throw null;
                }
            default:
				AppsViewModel owner4 = this.owner;
				String str3 = (String) obj;
				KotlinChecks.checkNotNullParameter(owner4, "this$0");
				s<String> sVar3 = owner4.infoText;
				if (sVar3 != null) {
					sVar3.j(str3);
					return;
				}
				return;
		}
    }
}
