/*
 * Handles confirmed deletion of the previewed video. It resets the preview's state, updates the
 * StorageHelper list entry at the preview's shareKey and positions, deletes the MediaStore entry
 * and the file, shows a toast and finishes with RESULT_OK. The listener holds only the preview and
 * the path. Everything else is read from the preview when the button is clicked, so those fields
 * must be set by then.
 */
package dialogs;

import android.app.Activity;
import android.content.DialogInterface;
import android.widget.Toast;

import com.ralrovo.phoneswitch.ui.activities.preview.VideoPreview;
import com.ralrovo.smartswitch.clonephone.datacopy.sharedata.transferfiles.R;

import java.io.File;

import kotlin.jvm.internal.Intrinsics;
import app.datahelper.StorageHelper;
import app.filebrowser.MediaStoreUtil;

public final class VideoDeleteListener implements DialogInterface.OnClickListener {
    public final String image_path;
    public final VideoPreview videoPreview;

    public VideoDeleteListener(VideoPreview videoPreview, String imagePath) {
        this.videoPreview = videoPreview;
        this.image_path = imagePath;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        VideoPreview videoPreview = this.videoPreview;
        String imagePath = this.image_path;
        // These fail fast with an exception if the constructor got a null preview or path.
        Intrinsics.checkNotNullParameter(videoPreview, "this$0");
        Intrinsics.checkNotNullParameter(imagePath, "$image_path");
        // State is reset before the list update and the deletion run.
        videoPreview.resetState();
        // Mode 3 selects prepareSharing, which also needs the category type, and any other mode
        // uses prepareTransfer. Each checkNotNull throws if its field is null, before the file is
        // deleted.
        if (videoPreview.sharingMode == 3) {
            StorageHelper helper = StorageHelper.INSTANCE;
            String shareKey = videoPreview.shareKey;
            Intrinsics.checkNotNull(shareKey);
            Integer categoryType = videoPreview.categoryType;
            Intrinsics.checkNotNull(categoryType);
            int categoryTypeInt = categoryType;
            Integer folderPosition = videoPreview.folderPosition;
            Intrinsics.checkNotNull(folderPosition);
            int folderPositionInt = folderPosition;
            Integer filePosition = videoPreview.filePosition;
            Intrinsics.checkNotNull(filePosition);

            StorageHelper.prepareSharing(shareKey, categoryTypeInt, folderPositionInt, filePosition, videoPreview);
        } else {
            StorageHelper helper = StorageHelper.INSTANCE;
            String shareKey = videoPreview.shareKey;
            Intrinsics.checkNotNull(shareKey);
            Integer folderPosition = videoPreview.folderPosition;
            Intrinsics.checkNotNull(folderPosition);
            int folderPositionInt = folderPosition;
            Integer filePosition = videoPreview.filePosition;
            Intrinsics.checkNotNull(filePosition);
            StorageHelper.prepareTransfer(shareKey, folderPositionInt, filePosition, videoPreview);
        }

        File file = new File(imagePath);
        String content = "asdf my path is here " + file;
        System.out.println(content);
        content = "asdf my path is here01 " + MediaStoreUtil.deleteFromMediaStore(videoPreview.getContentResolver(), new File(imagePath));
        System.out.println(content);
        // The result of delete is not checked. The MediaStore entry was already removed above, and
        // the toast and RESULT_OK follow regardless.
        file.delete();

        Toast toast = Toast.makeText(
                videoPreview,
                videoPreview.getResources().getString(R.string.image_delete), Toast.LENGTH_SHORT
        );
        toast.show();
        videoPreview.setResult(Activity.RESULT_OK);
        videoPreview.finish();
    }
}
