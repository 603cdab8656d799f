package app.transfer.ui;

import androidx.lifecycle.s;
import androidx.lifecycle.t_2;

import util.KotlinChecks;

import java.util.ArrayList;

import lambdas.FilePathHolder;

/**
 * kind 0 forwards an ArrayList and any other kind an Integer, both into the s held by source.
 */
public final class ListObserver implements t_2 {
    // Selects whether the sharing list or the progress value is forwarded.
    public final int kind;
    public final FilePathHolder source;

    public ListObserver(FilePathHolder source, int kind) {
        this.kind = kind;
        this.source = source;
    }

    @Override
    public final void d(Object obj) {
		int i = this.kind;
		switch (i) {
            // source.value is read on each delivery, so replacing it redirects later values; a
            // null value throws NullPointerException.
            case 0:
                FilePathHolder filePathHolder = this.source;
                ArrayList arrayList = (ArrayList) obj;
                KotlinChecks.checkNotNullParameter(filePathHolder, "$sharingList");
                ((s) filePathHolder.value).j(arrayList);
                return;
            default:
				FilePathHolder filePathHolder2 = this.source;
				Integer num = (Integer) obj;
				KotlinChecks.checkNotNullParameter(filePathHolder2, "$progress");
				((s) filePathHolder2.value).j(num);
				return;
		}
    }
}
