package app.transfer.ui;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;

import kotlin.jvm.internal.Intrinsics;

import java.util.ArrayList;

import kotlin.jvm.internal.Ref;

/**
 * kind 0 forwards an ArrayList and any other kind an Integer, both into the MutableLiveData held by source.
 */
public final class ListObserver implements Observer {
    // Selects whether the sharing list or the progress value is forwarded.
    public final int kind;
    public final Ref.ObjectRef source;

    public ListObserver(Ref.ObjectRef source, int kind) {
        this.kind = kind;
        this.source = source;
    }

    @Override
    public final void onChanged(Object obj) {
		int i = this.kind;
		switch (i) {
            // source.element is read on each delivery, so replacing it redirects later values; a
            // null value throws NullPointerException.
            case 0:
                Ref.ObjectRef filePathHolder = this.source;
                ArrayList arrayList = (ArrayList) obj;
                Intrinsics.checkNotNullParameter(filePathHolder, "$sharingList");
                ((MutableLiveData) filePathHolder.element).setValue(arrayList);
                return;
            default:
				Ref.ObjectRef filePathHolder2 = this.source;
				Integer num = (Integer) obj;
				Intrinsics.checkNotNullParameter(filePathHolder2, "$progress");
				((MutableLiveData) filePathHolder2.element).setValue(num);
				return;
		}
    }
}
