/*
 * Stateless dialog button listener that cancels its dialog, so one shared INSTANCE can serve every
 * dialog.
 */
package dialogs;

import android.content.DialogInterface;

import com.ralrovo.phoneswitch.ui.activities.preview.ImagePreview;

public final class ImageCancelListener implements DialogInterface.OnClickListener {
    public static final ImageCancelListener INSTANCE = new ImageCancelListener();

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        dialogInterface.cancel();
    }
}
