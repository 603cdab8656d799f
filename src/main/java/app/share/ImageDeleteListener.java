/*
 * Handles the confirm button of an image delete dialog: it removes the image from the media index
 * and from disk, then closes the preview screen.
 */
package app.share;

import android.content.DialogInterface;
import android.widget.Toast;

import com.ralrovo.smartswitch.clonephone.datacopy.sharedata.transferfiles.R;
import com.evdadex.share.activity.ImagePriview;

import app.filebrowser.MediaStoreUtil;

import java.io.File;

public final class ImageDeleteListener implements DialogInterface.OnClickListener {
    public final String path;
    public final ImagePriview priview;

    public ImageDeleteListener(ImagePriview priview, String path) {
        this.priview = priview;
        this.path = path;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        File fldtl = new File(this.path);
        System.out.println("asdf my path is here " + fldtl);
        // Both deletions are attempted: the media index entry first, then the file itself,
        // whatever the first result was.
        boolean deleted = MediaStoreUtil.deleteFromMediaStore(this.priview.getContentResolver(), new File(this.path));
        System.out.println("asdf my path is here01 " + deleted);

        // The toast and finish follow only if one of the deletes succeeded.
        boolean fileDeleted = fldtl.delete();
        if (!deleted && !fileDeleted) {
            return;
        }

        Toast.makeText(this.priview, priview.getResources().getString(R.string.image_delete), Toast.LENGTH_SHORT).show();
        priview.finish();

    }
}
