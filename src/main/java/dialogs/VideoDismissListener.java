/*
 * Dialog button listener that cancels its dialog. The DISMISS and CANCEL instances differ only in
 * type, and both types cancel.
 */
package dialogs;

import android.content.DialogInterface;

import com.ralrovo.phoneswitch.ui.activities.preview.VideoPreview;
import com.evdadex.share.activity.ReceivedFilesActivityNew;

public final class VideoDismissListener implements DialogInterface.OnClickListener {

    public final int type;
    public static final VideoDismissListener DISMISS = new VideoDismissListener(1);
    public static final VideoDismissListener CANCEL = new VideoDismissListener(0);

    public VideoDismissListener(int type) {
        this.type = type;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // Case 0 and the default both call cancel, so type does not change the behaviour.
        switch (type) {
            case 0: {
                dialog.cancel();
                break;
            }
            default: {
                dialog.cancel();
                break;
            }
        }
    }
}
