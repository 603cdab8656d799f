/*
 * Provides two shared LiveData observers, picked by kind. Kind 0 takes Boolean values and throws
 * if one is null. Any other kind forwards each FileData it receives into StorageHelper's
 * sharing-file LiveData. The two static instances fix kinds 0 and 1, so callers can register them
 * without building new observers.
 */
package app.transfer.folders;

import androidx.lifecycle.Observer;

import com.ralrovo.phoneswitch.quadania.ui.activities.MainActivity;
import com.evdadex.share.models.FileData;

import app.datahelper.StorageHelper;
import kotlin.jvm.internal.Intrinsics;

public final class SimpleObserver implements Observer {
    public final int kind;
    public static final SimpleObserver booleanInstance = new SimpleObserver(0);
    public static final SimpleObserver fileInstance = new SimpleObserver(1);

    public SimpleObserver(int i) {
        this.kind = i;
    }

    @Override
    public final void onChanged(Object obj) {
        switch (this.kind) {
            case 0:
                Boolean it = (Boolean) obj;
                Intrinsics.checkNotNullExpressionValue(it, "it");
                it.booleanValue();
                return;
            default:
                FileData sendingFileData = (FileData) obj;
                // Passes the file being sent to StorageHelper.sharingFileLive unchanged.
                StorageHelper.INSTANCE.getSharingFileLive().setValue(sendingFileData);
                return;
        }
    }
}
